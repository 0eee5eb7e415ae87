/*
 * Holds a token and a sign, plus a priority, a label and a text. getBody and setBody are
 * overridden to use the private text field, so they never touch BaseRecord's body field.
 */
package app.model;

/** 口令模型：保存申请到的口令信息 */
public final class TokenInfo extends BaseRecord {
    private int priority;
    /**
     * Priority and label can only be set in this class.
     */
    private String label;
    private String text;
    private String token;
    private String sign;

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    @Override
    public final String getBody() {
        return text;
    }

    public final String getToken() {
        return token;
    }

    @Override
    public final void setBody(String body) {
        this.text = body;
    }

    public final String getSign() {
        return sign;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setSign(String sign) {
        this.sign = sign;
    }
}
