/*
 * Holds the inputs for one review submission; fetch sends them through the FilmApi instance for
 * the stored context and returns whatever submitReview yields, while the listener goes to the base
 * class.
 */
package cn.ellator.wofilm.task;

import android.content.Context;

import cn.ellator.wofilm.api.FilmApi;

import java.io.IOException;

import org.json.JSONException;

/**
 * [提交评论任务]
 */
public final class ReviewTask extends BaseTask
{
    public ReviewTask(
    		Context context,
    		int score,
    		String mobile,
    		String filmNo,
    		String content,
    		TaskListener listener)
    {
        // Only the listener reaches BaseTask; the other arguments are kept for fetch.
        super(listener);
        this.score = score;
        this.mobile = mobile;
        this.filmNo = filmNo;
        this.content = content;
        this.context = context;
    }

    @Override
    protected final Object fetch()
    	throws IOException, JSONException
    {
        return FilmApi.getInstance(context).submitReview(score, 1, mobile, filmNo, content, score);
    }

    private int score;

    private String mobile;

    private String filmNo;

    private String content;
}
