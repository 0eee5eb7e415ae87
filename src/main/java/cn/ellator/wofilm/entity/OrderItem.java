/*
 * Holds a name, float coordinates, an integer zoom and a type code.
 */
package cn.ellator.wofilm.entity;

public final class OrderItem {

    public String name;
    public float  latitude;
    public float  longitude;
    public int    zoom;
    public int    type;

}
