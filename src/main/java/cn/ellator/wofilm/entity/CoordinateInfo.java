package cn.ellator.wofilm.entity;

public final class CoordinateInfo {

    public String name;
    public float  latitude;
    public float  longitude;
    public int    zoom;
    public int    type;

}
