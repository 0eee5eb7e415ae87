/*
 * Loads a seat map through FilmApi.getSeats, passing account, password and the code argument
 * stored as token, in that order. The result is returned as is, and IO or JSON errors are thrown
 * out of fetch.
 */
package cn.ellator.wofilm.task;

import android.content.Context;

import cn.ellator.wofilm.api.FilmApi;

import java.io.IOException;

import org.json.JSONException;

/**
 * [获取座位图任务]
 */
public final class SeatMapTask extends BaseTask
{
    public SeatMapTask(
    		Context context,
    		String account,
    		String password,
    		String code,
    		TaskListener listener) 
    {
        super(listener);        
        this.account = account;
        this.password = password;
        this.token = code;
        this.context = context;
    }
    
    @Override
    protected final Object fetch() 
    	throws IOException, JSONException 
    {
        return FilmApi.getInstance(context).getSeats(
        		account,
        		password,
        		token);
    }

    private String account;
    
    private String password;
    
    private String token;
}
