/*
 * Fetches show times for a cinema, a film and a user through FilmApi.getShows. fetch passes the
 * stored cinemaNo, filmNo and userId on in the same order the constructor took them.
 */
package cn.ellator.wofilm.task;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

import cn.ellator.wofilm.api.FilmApi;

/**
 * 获取影院排期任务
 */
public final class ShowTimesTask extends BaseTask {

    private String filmNo;
    private String userId;
    private String cinemaNo;

    public ShowTimesTask(Context context, String cinemaNo, String filmNo,
            String userId, TaskListener listener) {
        super(listener);
        this.cinemaNo = cinemaNo;
        this.filmNo = filmNo;
        this.userId = userId;
        this.context = context;
    }

    @Override
    protected final Object fetch() throws IOException, JSONException {
        // Both checked exceptions from the request propagate to the caller of fetch.
        return FilmApi.getInstance(context).getShows(cinemaNo, filmNo, userId);
    }
}
