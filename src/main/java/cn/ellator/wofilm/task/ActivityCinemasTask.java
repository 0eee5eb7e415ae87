/*
 * Queries cinemas for a user id and a key through FilmApi.getCinemasByCity. The constructor only
 * records the arguments and the context that fetch uses later.
 */
package cn.ellator.wofilm.task;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

import cn.ellator.wofilm.api.FilmApi;

/**
 * 查询影院信息
 */
public final class ActivityCinemasTask extends BaseTask {

    private String userId;
    private String key;

    public ActivityCinemasTask(Context context, String userId, String key,
            TaskListener listener) {
        super(listener);
        this.userId = userId;
        this.key = key;
        // context is inherited rather than declared here, and fetch needs it to obtain the FilmApi
        // instance.
        this.context = context;
    }

    @Override
    protected final Object fetch() throws IOException, JSONException {
        return FilmApi.getInstance(context).getCinemasByCity(userId, key);
    }
}
