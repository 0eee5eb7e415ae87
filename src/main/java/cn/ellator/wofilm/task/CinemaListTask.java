/*
 * Loads the cinema list for an area number and a film number through FilmApi.getCinemas. Both
 * values are stored exactly as given, with no null or empty checks.
 */
package cn.ellator.wofilm.task;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

import cn.ellator.wofilm.api.FilmApi;

/**
 * 获取影院列表任务
 * 
 */
public final class CinemaListTask extends BaseTask {

    private String areaNo;
    private String filmNo;

    public CinemaListTask(Context context, String areaNo, String filmNo,
            TaskListener listener) {
        super(listener);
        this.areaNo = areaNo;
        this.filmNo = filmNo;
        this.context = context;
    }

    @Override
    protected final Object fetch() throws IOException, JSONException {
        // Any IOException or JSONException from the request is thrown out of fetch rather than
        // handled here.
        return FilmApi.getInstance(context).getCinemas(areaNo, filmNo);
    }
}
