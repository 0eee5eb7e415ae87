/*
 * Plain mutable holder of four public strings with no behaviour; each field starts null until
 * assigned.
 */
package cn.ellator.wofilm.entity;

public final class Banner {

    public String title;
    public String url;
    public String target;
    public String image;

}
