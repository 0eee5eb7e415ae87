/*
 * Data holder with a Banner, link, cover, titles, score, trailer flag and an untyped items list
 * that starts null.
 */
package cn.ellator.wofilm.model;

import cn.ellator.wofilm.entity.Banner;

import java.util.List;

public final class SeatOrderResult {

    public Banner info  = new Banner();
    public String url;
    public String cover;
    public String title;
    public String subtitle;
    public float  score;
    public boolean hasTrailer;
    public List   items;

}
