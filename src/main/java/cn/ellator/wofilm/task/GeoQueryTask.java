/*
 * Searches cinemas through FilmApi on the task's background thread, keeping the constructor's
 * city, keyword, region, district, page size and radius until fetch passes them on; the returned
 * object becomes the onResult value.
 */
package cn.ellator.wofilm.task;

import android.content.Context;

import cn.ellator.wofilm.api.FilmApi;

import java.io.IOException;

import org.json.JSONException;

/**
 * [查询影院任务]
 */
public final class GeoQueryTask extends BaseTask
{
    public GeoQueryTask(
    		Context context,
    		int cityId, 
    	    String keyword,
    	    String regionName,
    	    String district,
    	    int pageSize,
    	    float radius,
    	    TaskListener listener) 
    {
        super(listener);        
        this.cityId = cityId;
        this.keyword = keyword;
        this.regionName = regionName;
        this.district = district;        
        this.pageSize = pageSize;
        this.radius = radius;
        // BaseTask's constructor only takes the listener, so the context that fetch needs is set
        // here.
        this.context = context;        
    }

    @Override
    protected final Object fetch()
    	throws IOException, JSONException 
    {
        // Argument order differs from the constructor's: pageSize is passed second, right after
        // cityId.
        return FilmApi.getInstance(context).searchCinemas(
        		cityId,
        		pageSize,
        		keyword,
        		regionName,
        		district,
        		radius);
    }
    
    private int cityId;
    
    private String keyword;
    
    private String regionName;
   
    private String district;
        
    private int pageSize;
    
    private float radius;
}
