/*
 * Stores one string: the value given to setNickname is the one getVerifyCode returns.
 */
package app.model;

/** 验证码模型：保存验证码 */
public final class VerifyCode extends BaseRecord {
    private String nickname;

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final String getVerifyCode() {
        return nickname;
    }
}
