/*
 * Plain holder of a code, a name and an untyped list of items, all starting null.
 */
package cn.ellator.wofilm.entity;

import java.util.List;

public final class CinemaGroup {

    public String code;
    public String name;
    public List   items;

}
