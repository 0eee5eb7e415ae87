package app.codec;

public final class AppConfig {

    public static String baseUrl;

    public static int versionCode;
    public static String channelId;
}
