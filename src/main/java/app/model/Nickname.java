package app.model;

/** 昵称模型：保存昵称设置 */
public final class Nickname extends BaseRecord {
    private String nickname;

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final String getNickname() {
        return nickname;
    }
}
