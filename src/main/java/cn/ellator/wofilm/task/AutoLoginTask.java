/*
 * Signs a user in automatically in two steps. It first requests a token with the user id and the
 * sign saved in the app's shared preferences. Only when that reply has errCode "0" does it log in
 * to serverUrl with the returned timestamp, token and sign. A failed token reply is returned as is
 * and a null one yields null, so the result is a login reply, a TokenInfo carrying the error, or
 * null.
 */
package cn.ellator.wofilm.task;

import android.content.Context;

import app.model.TokenInfo;

import cn.ellator.wofilm.api.HttpAbstract;
import cn.ellator.wofilm.api.TokenLoginHttp;

/**
 * [自动登录任务]
 */
public final class AutoLoginTask extends BaseTask
{
    public AutoLoginTask(
    		Context context,
    		int userId,
    		String serverUrl,
    		TaskListener listener) 
    {
        super(listener);        
        this.userId = userId;        
        this.serverUrl = serverUrl;
        this.appContext = context;
    }
    
    @Override
    protected final Object fetch() 
    {
        // A missing sign preference becomes an empty string, which makes applyToken send a null
        // body.
        TokenInfo message2 = HttpAbstract.applyToken(
        		"http://user.service.example:7040/API/ApiDoing.aspx", 
        		"YOUR_APP_KEY", 
        		"YOUR_APP_SECRET", 
        		userId, 
        		appContext.getSharedPreferences("ellator_wofilm_preference", 0).getString("sign", ""), 
        		appContext);
        
        Object object = null;
        
        if(message2 != null)
        {
        	if("0".equals(message2.getErrCode()))
        	{
        		object = TokenLoginHttp.tokenLogin(
        				serverUrl, 
        				"YOUR_TOKEN_APP_KEY", 
        				"YOUR_APP_SECRET", 
        				"YOUR_APP_SECRET", 
        				userId, 
        				message2.getBody(), 
        				message2.getToken(), 
        				message2.getSign());
        	}
        	else
        	{        		
        		object = message2;
        	}
        }
        
        return object;
    }
    
    private int userId;
    
    private String serverUrl;
    
    private Context appContext;
}
