package cn.ellator.wofilm.entity;

import java.util.List;

public final class SeatRow {

    public String title;
    public String url;
    public List   items;

}
