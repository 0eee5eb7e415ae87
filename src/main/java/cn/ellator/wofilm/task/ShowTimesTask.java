package cn.ellator.wofilm.task;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

import cn.ellator.wofilm.api.FilmApi;

/**
 * 获取影院排期任务
 */
public final class ShowTimesTask extends BaseTask {

    private String name;
    private String value;
    private String userId;

    public ShowTimesTask(Context context, String userId, String name,
            String value, TaskListener listener) {
        super(listener);
        this.userId = userId;
        this.name = name;
        this.value = value;
        this.context = context;
    }

    @Override
    protected final Object fetch() throws IOException, JSONException {
        return FilmApi.getInstance(context).getShows(userId, name, value);
    }
}
