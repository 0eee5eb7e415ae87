/*
 * Looks up cinema information for an account by returning FilmApi's getCinemaInfo result. IO and
 * JSON errors are not caught here but thrown out of fetch.
 */
package cn.ellator.wofilm.task;

import android.content.Context;

import cn.ellator.wofilm.api.FilmApi;

import java.io.IOException;

import org.json.JSONException;

/**
 * [影院信息查询任务]
 */
public final class CinemaInfoTask extends BaseTask
{
    public CinemaInfoTask(
    		Context context,
    		String account,
    		TaskListener listener) 
    {
        super(listener);        
        this.account = account;        
        this.context = context;        
    }
    
    @Override
    protected final Object fetch() 
    	throws IOException, JSONException 
    {
        return FilmApi.getInstance(context).getCinemaInfo(account);
    }

    private String account;    
}
