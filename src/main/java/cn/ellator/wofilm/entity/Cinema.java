/*
 * Data holder for a cinema listing on a screening date: area, sell flag, remaining count, address,
 * string coordinates, lowest price and score.
 */
package cn.ellator.wofilm.entity;

public final class Cinema {

    public String cinemaNo;
    public String cinemaName;
    public String screenDate;
    public String areaNo;
    public String areaName;
    public int    sellFlag;
    public int    remainCount;
    public String address;
    public String longitude;
    public String latitude;
    public float  lowestPrice;
    public float  score;

}
