/*
 * Plain mutable holder of three floats, three ints, five strings and an untyped list; numbers
 * start at zero and strings at null.
 */
package cn.ellator.wofilm.entity;

import java.util.ArrayList;
import java.util.List;

public final class SessionInfo {

    public float  width;
    public float  height;
    public float  scale;
    public int    status;
    public int    count;
    public int    level;
    public String hall;
    public String cinema;
    public String title;
    public String subtitle;
    public String time;
    /**
     * Starts as an empty ArrayList, so adding items needs no null check.
     */
    public List   items = new ArrayList();

}
