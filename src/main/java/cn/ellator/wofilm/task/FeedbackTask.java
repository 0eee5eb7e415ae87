/*
 * Submits feedback through FilmApi and returns its result. submitFeedback receives code first and
 * mobile second, the reverse of the constructor's order, and IO or JSON errors are thrown out of
 * fetch.
 */
package cn.ellator.wofilm.task;

import android.content.Context;

import cn.ellator.wofilm.api.FilmApi;

import java.io.IOException;

import org.json.JSONException;

/**
 * [提交反馈任务]
 */
public final class FeedbackTask extends BaseTask 
{
    public FeedbackTask(
    		Context context,        		
    		String mobile,
    		String code,
    		TaskListener listener) 
    {
        super(listener);
        this.mobile = mobile;
        this.code = code;
        this.context = context;        
    }
    
    @Override
    protected final Object fetch()
    	throws IOException, JSONException  
    {
        return FilmApi.getInstance(context).submitFeedback(code, mobile);
    }    
    
    private String mobile;
    
    private String code;
}
