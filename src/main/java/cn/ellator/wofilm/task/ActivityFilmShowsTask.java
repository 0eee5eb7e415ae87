package cn.ellator.wofilm.task;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

import cn.ellator.wofilm.api.FilmApi;

/**
 * 获取活动影院排期任务
 * 
 */

public final class ActivityFilmShowsTask extends BaseTask {

    private String key;
    private String value;
    private String userId;

    /**
     * 任务构造
     * 
     * @param context
     *            上下文
     * @param userId
     *            用户 id
     * @param key
     *            栏目主键，影院id，城市id
     * @param value
     *            对应 key 查询的页数，查询影院的关键字
     * @param listener
     *            任务监听
     */
    public ActivityFilmShowsTask(Context context, String userId, String key, String value,
            TaskListener listener) {
        super(listener);
        this.userId = userId;
        this.key = key;
        this.value = value;
        // Stores the context in the inherited field, which fetch needs to get the FilmApi
        // instance.
        this.context = context;
    }

    @Override
    protected final Object fetch() throws IOException, JSONException {
        // Arguments are passed in constructor order: user id, key, value.
        return FilmApi.getInstance(context).getFilmShows(userId, key, value);
    }
}
