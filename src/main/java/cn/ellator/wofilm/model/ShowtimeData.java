/*
 * Holds a Banner, the ints total and pageSize starting at zero, and an untyped list starting null.
 */
package cn.ellator.wofilm.model;

import cn.ellator.wofilm.entity.Banner;

import java.util.List;

public final class ShowtimeData {

    public Banner info     = new Banner();
    public int    total;
    public int    pageSize;
    public List   items;

}
