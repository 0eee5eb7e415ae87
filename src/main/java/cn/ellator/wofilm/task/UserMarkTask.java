/*
 * Fetches user information through FilmApi.getUserInfo. The task takes no query arguments of its
 * own; it keeps only the context and the listener.
 */
package cn.ellator.wofilm.task;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

import cn.ellator.wofilm.api.FilmApi;

/**
 * 查询选中用户的所有信息（主要看游客账号是否存在）
 * 
 */
public final class UserMarkTask extends BaseTask {

    /**
     * 任务构造
     * 
     * @param context
     *            上下文
     * @param listener
     *            任务监听
     */
    public UserMarkTask(Context context, TaskListener listener) {
        super(listener);
        this.context = context;
    }

    @Override
    protected final Object fetch() throws IOException, JSONException {
        // No id is passed, so which user is looked up is left entirely to FilmApi.
        return FilmApi.getInstance(context).getUserInfo();
    }
}
