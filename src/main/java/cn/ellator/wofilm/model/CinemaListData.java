/*
 * Pairs a Banner, created eagerly so it is not null after construction, with an untyped list that
 * starts null.
 */
package cn.ellator.wofilm.model;

import cn.ellator.wofilm.entity.Banner;

import java.util.List;

public final class CinemaListData {

    public Banner info = new Banner();
    public List   items;

}
