/*
 * Checks a verification code and, on errCode "0", binds the account to the user id through
 * bindAccount with userId and token. A failed check result is returned as is, and a null check
 * result yields null.
 */
package cn.ellator.wofilm.task;

import app.model.BaseRecord;
import app.model.CheckVerifyCodeResult;

import com.ellator.unityUser.UserService;

/**
 * [校验验证码并绑定账号任务]
 */
public final class BindAccountTask extends BaseTask
{
    public BindAccountTask(
    		int uid,
    		String imsi,
    		String imei,
    		TaskListener listener) 
    {
        super(listener);        
        this.userId = uid;
        // token holds the imsi argument and sign holds the imei argument. checkVerifyCode receives
        // them in that order.
        this.token = imsi;
        this.sign = imei;
    }
    
    @Override
    protected final Object fetch()
    {
        CheckVerifyCodeResult order = new UserService().checkVerifyCode("http://user.service.example:7040/API/ApiDoing.aspx", "YOUR_APP_KEY", "YOUR_APP_SECRET", token, sign);
        
        BaseRecord record = order;
        
        if (record != null)
        {
        	if ("0".equals(order.getErrCode()))
        	{
        		record = new UserService().bindAccount("http://user.service.example:7040/API/ApiDoing.aspx", "YOUR_APP_KEY", "YOUR_APP_SECRET", userId, token);
        	}
        }
        else
        {
        	record = null;
        }        
        
        return record;
    }

    private int userId;
    
    private String token;
    
    private String sign;
}
