/*
 * Plain holder of two strings, two ints that default to zero and an untyped list that starts null.
 */
package cn.ellator.wofilm.entity;

import java.util.List;

public final class CinemaInfo {

    public String name;
    public String address;
    public int    count;
    public int    distance;
    public List   items;

}
