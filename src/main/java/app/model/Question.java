package app.model;

/** 问题模型：保存问题信息 */
public final class Question extends BaseRecord {
    private int count;
    private String address;
    private String note;
    private boolean active;
    private String tag;

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final String getAddress() {
        return address;
    }

    public final String getNote() {
        return note;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final boolean isActive() {
        return active;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final String getTag() {
        return tag;
    }
}
