/*
 * Loads one page of activities for an area as a task. fetch asks the FilmApi instance for the
 * given page index, a fixed page size and the area number, and returns its result unchanged.
 */
package cn.ellator.wofilm.task;

import android.content.Context;

import cn.ellator.wofilm.api.FilmApi;

import java.io.IOException;

import org.json.JSONException;

/**
 * [分页获取活动列表任务]
 */
public final class ActivityListTask extends BaseTask 
{    
    public ActivityListTask(
    		Context context,    		
    		int pageIndex,
    		String areaNo,
    		TaskListener listener) 
    {
        super(listener);   
        this.pageIndex = pageIndex;        
        this.areaNo = areaNo;
        this.context = context;
    }
    
    @Override
    protected final Object fetch()
    	throws IOException, JSONException  
    {
    	return FilmApi.getInstance(context).getActivities(
    			pageIndex,
    			pageSize,
    			areaNo);
    }

    /**
     * Fixed at 20 items per page; callers choose only the page index.
     */
    private int pageSize = 20;

    private int pageIndex;    

    private String areaNo;
}
