/*
 * Holds a code and name with a total and a count.
 */
package cn.ellator.wofilm.entity;

public final class SeatColumn {

    public int    total;
    public int    count;
    public String code;
    public String name;

}
