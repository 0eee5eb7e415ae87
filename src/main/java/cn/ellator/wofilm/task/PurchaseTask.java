/*
 * Places a film ticket order as this task's fetch step. It sends movie, cinema, seats, phone and
 * coordinates to FilmApi.payOrder. When the reply's info title is "0" and needQuery is set, it
 * follows with a check-in call whose Banner becomes the result; otherwise the order's ProfileData
 * is returned.
 */
package cn.ellator.wofilm.task;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

import cn.ellator.wofilm.api.FilmApi;
import cn.ellator.wofilm.model.ProfileData;
import cn.ellator.wofilm.entity.Banner;

/**
 * 购票任务
 * 
 */
public final class PurchaseTask extends BaseTask {

    private String cinemaId;
    private int movieId;
    private String phone;
    private float longitude;
    private float latitude;
    private String seatInfo;
    private boolean needQuery = true;

    /**
     * Check-in arguments that fetch passes to sendCheckIn, with amount sent as text.
     */
    private String token;
    private float discount;
    private float amount;
    private String payType;
    private String remark;

    public PurchaseTask(Context context, int movieId, String cinemaId,
            String seatInfo, String phone, float longitude, float latitude,
            TaskListener listener) {
        super(listener);
        this.movieId = movieId;
        this.cinemaId = cinemaId;
        this.seatInfo = seatInfo;
        this.phone = phone;
        this.longitude = longitude;
        this.latitude = latitude;
        // With needQuery false, fetch returns the payOrder result and skips the check-in call.
        this.needQuery = false;
        this.context = context;
    }

    @Override
    protected final Object fetch() throws IOException, JSONException {
        ProfileData profileData = FilmApi.getInstance(context)
                .payOrder(movieId, cinemaId, seatInfo, phone, longitude,
                        latitude);
        // Calling equals on the literal keeps a null title from throwing.
        if ("0".equals(profileData.info.title) && needQuery) {
            String name = profileData.name;
            Banner checkIn = FilmApi.getInstance(context).sendCheckIn(movieId,
                    token, name, discount, String.valueOf(amount), payType, remark);
            // 状态仅作检查，不做处理
            if ("0".equals(checkIn.title)) {
            }
            // The Banner is returned whatever its title.
            return checkIn;
        } else {
            return profileData;
        }
    }
}
