/*
 * Holds one page of a user's orders in public fields: the page count, the page index and the order
 * list, plus a Banner built at construction so info starts non-null.
 */
package cn.ellator.wofilm.model;

import cn.ellator.wofilm.entity.Banner;
import cn.ellator.wofilm.entity.OrderInfo;

import java.util.List;

public final class OrdersResponse {

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    public Banner info = new Banner();
    public int    pageCount;
    public int    pageIdx;
    public List<OrderInfo> orders;

}
