/*
 * Data holder with type, size, float dimensions, URL and names. info starts as an empty Banner
 * while items stays null.
 */
package cn.ellator.wofilm.entity;

import java.util.List;

public final class OrderInfo {

    public int    type;
    public int    size;
    public float  width;
    public float  height;
    public String url;
    public String name;
    public String title;
    public Banner info = new Banner();
    public List   items;

}
