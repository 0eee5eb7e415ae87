/*
 * Fetches one user's profile through UserService for the given userId; fetch declares no checked
 * exceptions, and whatever queryUserInfo returns is passed to onResult.
 */
package cn.ellator.wofilm.task;

import com.ellator.unityUser.UserService;

/**
 * [查询用户资料任务]
 */
public final class UserQueryTask extends BaseTask
{
    public UserQueryTask(int userId, TaskListener listener) 
    {
        super(listener);        
        this.userId = userId;        
    }

    @Override
    protected final Object fetch()
    {
        return new UserService().queryUserInfo("http://user.service.example:7040/API/ApiDoing.aspx", "YOUR_APP_KEY", "YOUR_APP_SECRET", userId);
    }
    
    private int userId;
}
