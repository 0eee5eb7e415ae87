package app.model;

/** 等级模型：保存等级设置 */
public final class Level extends BaseRecord {
    private int level;

    public final void setLevel(int level) {
        this.level = level;
    }

    public final int getLevel() {
        return level;
    }
}
