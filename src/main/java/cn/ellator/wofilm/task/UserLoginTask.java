/*
 * Logs in with a mobile number and password through FilmApi.login and returns its result. The
 * mobile is stored as account, and IO or JSON failures are thrown out of fetch rather than caught.
 */
package cn.ellator.wofilm.task;

import android.content.Context;

import cn.ellator.wofilm.api.FilmApi;

import java.io.IOException;

import org.json.JSONException;

/**
 * [登录任务]
 */
public final class UserLoginTask extends BaseTask
{
    public UserLoginTask(
    		Context context,
    		String mobile, 
    		String password,
    		TaskListener listener) 
    {
        super(listener);
        this.account = mobile;
        this.password = password;
        this.context = context;
    }
    
    @Override
    protected final Object fetch()
    	throws IOException, JSONException 
    {
        return FilmApi.getInstance(context).login(account, password);
    }

    private String account;
    
    private String password;
}
