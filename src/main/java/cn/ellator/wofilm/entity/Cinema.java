package cn.ellator.wofilm.entity;

public final class Cinema {

    public String title;
    public String subtitle;
    public String director;
    public String areaNo;
    public String genre;
    public int    sellFlag;
    public int    duration;
    public String synopsis;
    public String longitude;
    public String latitude;
    public float  score;
    public float  price;

}
