package cn.ellator.wofilm.entity;

public final class SimpleInfo {

    public int    total;
    public int    count;
    public String code;
    public String name;

}
