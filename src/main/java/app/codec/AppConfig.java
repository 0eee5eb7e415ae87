/*
 * Mutable static holders for the current user's nickname, numeric id and sign.
 */
package app.codec;

public final class AppConfig {

    public static String nickName;

    public static int userId;
    public static String sign;
}
