package cn.ellator.wofilm.model;

import cn.ellator.wofilm.entity.Banner;
import cn.ellator.wofilm.entity.ShowInfo;

import java.util.ArrayList;
import java.util.List;

public final class SeatData {

    public Banner info  = new Banner();
    public List<ShowInfo> seats = new ArrayList<ShowInfo>();

}
