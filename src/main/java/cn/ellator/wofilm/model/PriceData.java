/*
 * Holds a Banner with an int amount and a float discount, both starting at zero.
 */
package cn.ellator.wofilm.model;

import cn.ellator.wofilm.entity.Banner;

public final class PriceData {

    public Banner info   = new Banner();
    public int    amount;
    public float  discount;

}
