/*
 * Fetches films for an integer id through FilmApi.getFilms, keeping the context and id from the
 * constructor until fetch runs.
 */
package cn.ellator.wofilm.task;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

import cn.ellator.wofilm.api.FilmApi;

/**
 * 获取即将上映电影任务
 */
public final class ComingFilmsTask extends BaseTask {

    private int id;

    public ComingFilmsTask(Context context, int id, TaskListener listener) {
        super(listener);
        this.id = id;
        this.context = context;
    }

    @Override
    protected final Object fetch() throws IOException, JSONException {
        // The id is passed straight through, with no range check here.
        return FilmApi.getInstance(context).getFilms(id);
    }
}
