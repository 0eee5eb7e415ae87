package cn.ellator.wofilm.model.entity;

public final class SeatColumn {

    public String colNo;
    public String colName;
    public int    type;
    public int    status;

}
