/*
 * Fetches films for an area number and cinema number through FilmApi.getFilmsByArea, with the page
 * size supplied by the caller. All three values are stored until fetch runs.
 */
package cn.ellator.wofilm.task;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

import cn.ellator.wofilm.api.FilmApi;

/**
 * 获取热映电影任务
 * 
 */
public final class HotFilmsTask extends BaseTask {

    private String areaNo;
    private String cinemaNo;
    private int pageSize;

    /**
     * 构造函数
     * 
     * @param context
     *            上下文
     * @param areaNo
     *            区域编号
     * @param listener
     *            任务监听
     */
    public HotFilmsTask(Context context, String areaNo, String cinemaNo, int pageSize,
            TaskListener listener) {
        super(listener);
        this.areaNo = areaNo;
        this.cinemaNo = cinemaNo;
        this.pageSize = pageSize;
        this.context = context;
    }

    @Override
    protected final Object fetch() throws IOException, JSONException {
        // The call takes pageSize before cinemaNo, the reverse of the constructor's order. A swap
        // here would fail to compile only because one is an int and the other a String.
        return FilmApi.getInstance(context).getFilmsByArea(areaNo, pageSize, cinemaNo);
    }
}
