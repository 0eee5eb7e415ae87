/*
 * Plain data holder for one activity entry: cover, title, subtitle, link URL, id, width and
 * height.
 */
package cn.ellator.wofilm.entity;

public class ActivityItem {

    public String cover;
    public int    id;
    public int    height;
    public int    width;
    public String title;
    public String subtitle;
    public String url;

}
