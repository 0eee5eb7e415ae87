/*
 * Holds a Banner, an untyped list that starts null, and two int times that start at zero.
 */
package cn.ellator.wofilm.model;

import cn.ellator.wofilm.entity.Banner;

import java.util.List;

public final class ScheduleData {

    public Banner info      = new Banner();
    public List   items;

    public int startTime;
    public int endTime;

}
