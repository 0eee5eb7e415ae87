/*
 * Holds a version name, a URL string, a boolean flag and a tag, each with a getter and a setter.
 * It adds an int count that has only a setter, on top of BaseRecord's fields.
 */
package app.model;

/** 更新模型：保存版本更新信息 */
public final class UpdateInfo extends BaseRecord {
    /**
     * Defaults to 0 and cannot be read back here.
     */
    private int count;
    private String verName;
    private String softwareUrl;
    /**
     * Defaults to false until setActive is called.
     */
    private boolean active;
    private String tag;

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setVerName(String verName) {
        this.verName = verName;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final String getVerName() {
        return verName;
    }

    public final String getSoftwareUrl() {
        return softwareUrl;
    }

    public final void setSoftwareUrl(String softwareUrl) {
        this.softwareUrl = softwareUrl;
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
