/*
 * Asks UserService to send a verification code to a mobile number, stored as account, and returns
 * the service's reply as the task result.
 */
package cn.ellator.wofilm.task;

import com.ellator.unityUser.UserService;

/**
 * [发送验证码任务]
 */
public final class SendVerifyCodeTask extends BaseTask
{
    public SendVerifyCodeTask(
    		String mobile, 
    		TaskListener listener) 
    {
        super(listener);
        this.account = mobile;
    }
    
    @Override
    protected final Object fetch() 
    {
        return new UserService().sendVerifyCode("http://user.service.example:7040/API/ApiDoing.aspx", "YOUR_APP_KEY", "YOUR_APP_SECRET", account);
    }
    
    private String account;
}
