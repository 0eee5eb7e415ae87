/*
 * Verifies a code and then resets the password. fetch calls checkVerifyCode with account and
 * password, and only when errCode is "0" calls resetUserPwd for the account with an empty string
 * and returns that reply. Otherwise the check result itself is returned.
 */
package cn.ellator.wofilm.task;

import android.content.Context;

import app.model.CheckVerifyCodeResult;

import com.ellator.unityUser.UserService;

/**
 * [校验验证码并重置密码任务]
 */
public final class ResetPasswordTask extends BaseTask
{
    public ResetPasswordTask(
    		Context context,
    		String account,
    		String password,
    		TaskListener listener) 
    {
        super(listener);        
        this.account = account;
        this.password = password;
        this.appContext = context;
    }
    
    @Override
    protected final Object fetch() 
    {
        CheckVerifyCodeResult order = new UserService().checkVerifyCode("http://user.service.example:7040/API/ApiDoing.aspx", "YOUR_APP_KEY", "YOUR_APP_SECRET", account, password);
        
        if ("0".equals(order.getErrCode()))
        {
        	return new UserService().resetUserPwd("http://user.service.example:7040/API/ApiDoing.aspx", "YOUR_APP_KEY", "YOUR_APP_SECRET", account, "");
        }
        return order;
    }

    private String account;
    
    private String password; 
    
    private Context appContext;
}
