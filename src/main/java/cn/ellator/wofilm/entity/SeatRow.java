/*
 * Holds a row number, row name and an untyped items list left null.
 */
package cn.ellator.wofilm.entity;

import java.util.List;

public final class SeatRow {

    public String rowNo;
    public String rowName;
    public List   items;

}
