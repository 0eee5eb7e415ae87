/*
 * Requests one page of reviews through FilmApi.getReviews. The page size is fixed inside the task,
 * and the caller chooses only the id and the page index.
 */
package cn.ellator.wofilm.task;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

import cn.ellator.wofilm.api.FilmApi;

/**
 * 查询影片评论
 * 
 */
public final class FilmReviewsTask extends BaseTask {

    private int pageSize;
    private int pageIndex;
    private String cinemaId;

    /**
     * 构造
     * 
     * @param context
     *            上下文
     * @param cinemaId
     *            用户 id
     * @param pageIndex
     *            页数
     * @param listener
     *            任务监听
     */
    public FilmReviewsTask(Context context, String cinemaId, int pageIndex,
            TaskListener listener) {
        super(listener);
        this.cinemaId = cinemaId;
        // Hard-coded to 20 and not settable from outside, so every request asks for pages of 20,
        // and callers move through results only by changing pageIndex.
        pageSize = 20;
        this.pageIndex = pageIndex;
        this.context = context;
    }

    @Override
    protected final Object fetch() throws IOException, JSONException {
        // Arguments reach getReviews as id, size, index, so the fixed 20 sits between the caller's
        // two values.
        return FilmApi.getInstance(context).getReviews(cinemaId, pageSize,
                pageIndex);
    }
}
