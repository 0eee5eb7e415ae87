package cn.ellator.wofilm.model;

import cn.ellator.wofilm.model.entity.SeatRow;

import java.util.List;

public final class SeatSection {

    public String sectionNo;
    public String sectionName;
    public List<SeatRow> rows;

}
