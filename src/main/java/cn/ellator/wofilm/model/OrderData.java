/*
 * Holds a Banner, an order id that starts null and an untyped list that starts empty.
 */
package cn.ellator.wofilm.model;

import cn.ellator.wofilm.entity.Banner;

import java.util.ArrayList;
import java.util.List;

public final class OrderData {

    public Banner info  = new Banner();
    public String orderId;
    public List   items = new ArrayList();

}
