/*
 * Holds a Banner and a typed list of Area seating areas. Both start non-null, so areas can be
 * added directly.
 */
package cn.ellator.wofilm.model;

import cn.ellator.wofilm.entity.Banner;
import cn.ellator.wofilm.entity.Area;

import java.util.ArrayList;
import java.util.List;

public final class SeatData {

    public Banner info  = new Banner();
    public List<Area> seats = new ArrayList<Area>();

}
