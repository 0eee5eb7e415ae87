/*
 * Queries vouchers for an integer id and a name through FilmApi.getVouchers, storing both until
 * fetch runs.
 */
package cn.ellator.wofilm.task;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

import cn.ellator.wofilm.api.FilmApi;

/**
 * 查询按统一账号查询优惠券任务
 */
public final class VoucherSyncTask extends BaseTask {

    private int id;
    private String name;

    public VoucherSyncTask(Context context, int id, String name, TaskListener listener) {
        super(listener);
        this.id = id;
        this.name = name;
        this.context = context;
    }

    @Override
    protected final Object fetch() throws IOException, JSONException {
        // id and name go through unchanged, with no null or empty check on name here.
        return FilmApi.getInstance(context).getVouchers(id, name);
    }
}
