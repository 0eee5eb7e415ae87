package cn.ellator.wofilm.entity;

import java.util.ArrayList;
import java.util.List;

public final class Area {

    public boolean isOpen;
    public int     count;
    public String  hall;
    public String  name;
    public String  time;
    public List    seats = new ArrayList();

}
