package cn.ellator.wofilm.entity;

public final class Cinema {

    public String title;
    public String subtitle;
    public String director;
    public String actors;
    public String genre;
    public int    year;
    public int    duration;
    public String synopsis;
    public String language;
    public String country;
    public float  score;
    public float  price;

}
