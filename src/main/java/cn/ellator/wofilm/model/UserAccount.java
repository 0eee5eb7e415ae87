/*
 * Extends BaseRecord with a private title that has a getter and setter, and a private count that
 * can only be set.
 */
package cn.ellator.wofilm.model;

import app.model.BaseRecord;

public final class UserAccount extends BaseRecord {

    private String title;
    private int count;

    public final String getTitle() {
        return this.title;
    }

    /**
     * Overwrites the count with no range check, so negative values are stored as given.
     */
    public final void setCount(int cunt) {
        this.count = cunt;
    }

    public final void setTitle(String t) {
        this.title = t;
    }
}
