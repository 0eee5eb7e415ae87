package cn.ellator.wofilm.model;

import cn.ellator.wofilm.entity.Banner;

import java.util.List;

public final class HallLayout {

    public Banner info = new Banner();
    public String hallName;
    public List<SeatSection> sections;

}
