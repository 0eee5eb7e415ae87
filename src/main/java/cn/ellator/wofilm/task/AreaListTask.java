/*
 * Fetches the area list as a task by returning FilmApi's getAreas result. IO and JSON errors are
 * not caught here but thrown out of fetch.
 */
package cn.ellator.wofilm.task;

import android.content.Context;

import cn.ellator.wofilm.api.FilmApi;

import java.io.IOException;

import org.json.JSONException;

/**
 * [获取地区数据任务]
 */
public final class AreaListTask extends BaseTask 
{
    public AreaListTask(
    		Context context,        
    		TaskListener listener) 
    {
        super(listener);
        this.context = context;        
    }

    @Override
    protected final Object fetch()
    		throws IOException, JSONException 
    {
        return FilmApi.getInstance(context).getAreas();
    }
}
