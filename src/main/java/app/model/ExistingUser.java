/*
 * Stores one int: the value given to setLevel is the one getUserId returns.
 */
package app.model;

/** 已存在用户模型：保存用户编号 */
public final class ExistingUser extends BaseRecord {
    private int level;

    public final void setLevel(int level) {
        this.level = level;
    }

    public final int getUserId() {
        return level;
    }
}
