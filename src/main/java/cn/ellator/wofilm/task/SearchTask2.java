package cn.ellator.wofilm.task;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

import cn.ellator.wofilm.api.FilmApi;

/**
 * 搜索任务2
 * 
 */
public final class SearchTask2 extends BaseTask {

    private String userId;
    private String name;
    private int count;

    /**
     * 构造函数
     * 
     * @param context
     *            上下文
     * @param userId
     *            用户编号
     * @param listener
     *            任务监听
     */
    public SearchTask2(Context context, String userId, String name, int count,
            TaskListener listener) {
        super(listener);
        this.userId = userId;
        this.name = name;
        this.count = count;
        this.context = context;
    }

    @Override
    protected final Object fetch() throws IOException, JSONException {
        return FilmApi.getInstance(context).getFilmsByArea(userId, count, name);
    }
}
