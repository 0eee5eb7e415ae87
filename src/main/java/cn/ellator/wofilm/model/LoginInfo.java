/*
 * Holds a Banner plus a private code and name; both are set through setters, but only the name has
 * a getter.
 */
package cn.ellator.wofilm.model;

import cn.ellator.wofilm.entity.Banner;

public final class LoginInfo {

    public Banner info = new Banner();
    private String code;
    private String name;

    public final String getName() {
        return this.name;
    }

    /**
     * Stores the reference as given, null included, replacing any earlier code.
     */
    public final void setCode(String string) {
        this.code = string;
    }

    public final void setName(String string) {
        this.name = string;
    }
}
