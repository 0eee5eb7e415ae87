/*
 * Fetches tickets through FilmApi.getTickets. The mobile is kept as account and the code as
 * password, and IO or JSON errors are thrown out of fetch uncaught.
 */
package cn.ellator.wofilm.task;

import android.content.Context;

import cn.ellator.wofilm.api.FilmApi;

import java.io.IOException;

import org.json.JSONException;

/**
 * [获取电影票任务]
 */
public final class CommonTicketsTask extends BaseTask
{
    public CommonTicketsTask(
    		Context context,
    		String mobile, 
    		String code,
    		TaskListener listener) 
    {
        super(listener);
        this.account = mobile;
        this.password = code;
        this.context = context;
    }
    
    @Override
    protected final Object fetch()
    	throws IOException, JSONException 
    {
        return FilmApi.getInstance(context).getTickets(account, password);
    }

    private String account;
    
    private String password;
}
