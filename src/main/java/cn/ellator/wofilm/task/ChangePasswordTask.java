/*
 * Changes a password through UserService in one call, passing the account, an empty string, the
 * user type, then the password and remark fields, and returns the reply.
 */
package cn.ellator.wofilm.task;

import com.ellator.unityUser.UserService;

/**
 * [修改密码任务]
 */
public final class ChangePasswordTask extends BaseTask
{
    public ChangePasswordTask(
    		String account, 
    		int type, 
    		String code, 
    		String password,
    		TaskListener listener) 
    {
        super(listener);
        this.account = account;
        this.userType = type;
        // password holds the code argument and remark holds the password argument.
        this.password = code;
        this.remark = password;
    }

    @Override
    protected final Object fetch() 
    {
        return new UserService().updatePwd("http://user.service.example:7040/API/ApiDoing.aspx", "YOUR_APP_KEY", "YOUR_APP_SECRET", account, "", userType, password, remark);
    }

    private int userType;
    
    private String account;
    
    private String password;
    
    private String remark;
}
