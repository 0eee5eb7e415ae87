package cn.ellator.wofilm.model.entity;

import java.util.List;

public final class SeatRow {

    public String rowNo;
    public String rowName;
    public List<SeatColumn> columns;

}
