/*
 * Holds a Banner, a title and an untyped list; the title and list start null.
 */
package cn.ellator.wofilm.model;

import cn.ellator.wofilm.entity.Banner;

import java.util.List;

public final class SeriesData {

    public Banner info  = new Banner();
    public String title;
    public List   items;

}
