/*
 * Fetches the goods detail for one id through FilmApi.getGoodsDetail, using the context stored at
 * construction.
 */
package cn.ellator.wofilm.task;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

import cn.ellator.wofilm.api.FilmApi;

/**
 * 获取活动详情任务
 */
public final class ActivityDetailTask extends BaseTask {

    private String id;

    public ActivityDetailTask(Context context, String id, TaskListener listener) {
        super(listener);
        this.id = id;
        this.context = context;
    }

    @Override
    protected final Object fetch() throws IOException, JSONException {
        // IOException and JSONException from the API call propagate out of fetch unchanged.
        return FilmApi.getInstance(context).getGoodsDetail(id);
    }
}
