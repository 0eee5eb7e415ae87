package app.model;

/** 基础记录模型：模型基础类 */
public class BaseRecord {
    protected String name;
    protected String body;

    protected String created;
    protected String updated;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public final String getCreated() {
        return created;
    }

    public final String getUpdated() {
        return updated;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setCreated(String created) {
        this.created = created;
    }

    public final void setUpdated(String updated) {
        this.updated = updated;
    }
}
