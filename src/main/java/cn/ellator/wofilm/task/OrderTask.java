/*
 * Task that places a seat order: the constructor stores the showing, hall, price and chosen seats,
 * and fetch forwards them to FilmApi.createGoodsOrder and returns its result.
 */
package cn.ellator.wofilm.task;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

import cn.ellator.wofilm.api.FilmApi;

/**
 * 座位下单任务
 */
public final class OrderTask extends BaseTask {

    private int userId;
    private String phone;
    private int orderType;
    private String actNo;
    private String cinemaNo;
    private String cityCode;
    private String filmNo;
    private String showNo;
    private String hallNo;
    private float price;
    /**
     * Must be non-null, because fetch derives the ticket count from its size.
     */
    private List seats;

    public OrderTask(Context context, int userId, String phone, int orderType,
            String actNo, String cinemaNo, String cityCode, String filmNo,
            String showNo, String hallNo, float price, List seats,
            TaskListener listener) {
        super(listener);
        this.userId = userId;
        this.phone = phone;
        this.orderType = orderType;
        this.actNo = actNo;
        this.cinemaNo = cinemaNo;
        this.cityCode = cityCode;
        this.filmNo = filmNo;
        this.showNo = showNo;
        this.hallNo = hallNo;
        this.price = price;
        this.seats = seats;
        // context is inherited from BaseTask and is what fetch uses to get the FilmApi instance.
        this.context = context;
    }

    @Override
    protected final Object fetch() throws IOException, JSONException {
        // The count argument is seats.size(), so choosing three seats orders three tickets; there
        // is no separate count parameter.
        return FilmApi.getInstance(context).createGoodsOrder(userId, phone,
                orderType, seats.size(), actNo, cinemaNo, cityCode, filmNo,
                showNo, hallNo, price, seats);
    }
}
