package app.model;

/** 消息2模型：保存消息信息 */
public final class Message2 extends BaseRecord {
    private int priority;
    private String label;
    private String text;
    private String subtitle;
    private String footer;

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

    public final String getSubtitle() {
        return subtitle;
    }

    @Override
    public final void setBody(String body) {
        this.text = body;
    }

    public final String getFooter() {
        return footer;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setFooter(String footer) {
        this.footer = footer;
    }
}
