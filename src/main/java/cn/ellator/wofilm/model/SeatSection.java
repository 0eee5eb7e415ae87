/*
 * Named, coded group whose untyped items list stays null until assigned.
 */
package cn.ellator.wofilm.model;

import java.util.List;

public final class SeatSection {

    public String name;
    public String code;
    public List   items;

}
