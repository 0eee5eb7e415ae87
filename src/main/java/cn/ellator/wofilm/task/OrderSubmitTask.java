/*
 * Task that places a seatless ticket order: the constructor captures every order field, and fetch
 * hands them unchanged to FilmApi.createTicketOrder and returns its result.
 */
package cn.ellator.wofilm.task;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

import cn.ellator.wofilm.api.FilmApi;

/**
 * 通用票下单任务
 */
public final class OrderSubmitTask extends BaseTask {

    private int userId;
    private String phone;
    private String customPrice;
    private int orderType;
    private String actNo;
    private String cinemaNo;
    private String cityCode;
    private String ticketNo;
    private int ticketType;
    private float price;
    private int count;

    public OrderSubmitTask(Context context, int userId, String phone,
            String customPrice, int orderType, String actNo, String cinemaNo,
            String cityCode, String ticketNo, int ticketType, float price,
            int count, TaskListener listener) {
        super(listener);
        this.userId = userId;
        this.phone = phone;
        this.customPrice = customPrice;
        this.orderType = orderType;
        this.actNo = actNo;
        this.cinemaNo = cinemaNo;
        this.cityCode = cityCode;
        this.ticketNo = ticketNo;
        this.ticketType = ticketType;
        this.price = price;
        this.count = count;
        // context is inherited from BaseTask and must be set here, because fetch uses it to get
        // the FilmApi instance.
        this.context = context;
    }

    /**
     * IOException and JSONException from the API are not caught here and propagate out of fetch.
     */
    @Override
    protected final Object fetch() throws IOException, JSONException {
        return FilmApi.getInstance(context).createTicketOrder(userId, phone,
                customPrice, orderType, actNo, cinemaNo, cityCode, ticketNo,
                ticketType, price, count);
    }
}
