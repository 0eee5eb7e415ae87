/*
 * Loads one page of a user's orders through FilmApi.getOrders, logging the user id before each
 * request.
 */
package cn.ellator.wofilm.task;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

import cn.ellator.wofilm.api.FilmApi;
import cn.ellator.wofilm.util.Logger;

/**
 * 查询所有订单信息
 * 
 */
public final class OrderListTask extends BaseTask {

    private int pageSize;
    private int pageIndex;
    private int userId;

    /**
     * 构造函数
     * 
     * @param context
     *            上下文
     * @param userId
     *            用户编号
     * @param pageIndex
     *            页面索引
     * @param listener
     *            任务监听
     */
    public OrderListTask(Context context, int userId, int pageIndex,
            TaskListener listener) {
        super(listener);
        this.userId = userId;
        // Fixed page size of 20; only pageIndex comes from the caller.
        pageSize = 20;
        this.pageIndex = pageIndex;
        this.context = context;
    }

    @Override
    protected final Object fetch() throws IOException, JSONException {
        // Logged under the devlog tag each time fetch runs, before the request has a chance to
        // fail.
        Logger.debug("devlog", "userId===>" + userId);
        // userId is an int here, unlike the String userId that ShowTimesTask passes to FilmApi.
        return FilmApi.getInstance(context).getOrders(userId, pageSize,
                pageIndex);
    }
}
