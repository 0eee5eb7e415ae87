/*
 * Holds a named place with address, city and float latitude and longitude.
 */
package cn.ellator.wofilm.entity;

public final class GoodsInfo {

    public String name;
    public String address;
    public String city;
    public float  latitude;
    public float  longitude;

}
