/*
 * Mutable record for a seating area with an open flag, count, hall and names. Its seats list
 * starts empty rather than null.
 */
package cn.ellator.wofilm.entity;

import java.util.ArrayList;
import java.util.List;

public final class Area {

    public boolean isOpen;
    public int     count;
    public String  hall;
    public String  areaNo;
    public String  areaName;
    public List    seats = new ArrayList();

}
