/*
 * Asks UserService whether an update exists for the given user id and returns its reply unchanged
 * as the task result.
 */
package cn.ellator.wofilm.task;

import com.ellator.unityUser.UserService;

/**
 * [检查更新任务]
 */
public final class CheckUpdateTask extends BaseTask
{
    public CheckUpdateTask(
    		int uid,
    		TaskListener listener) 
    {
        super(listener);
        this.userId = uid;
    }
    
    @Override
    protected final Object fetch()
    {
        return new UserService().checkUpdate("http://user.service.example:7040/API/ApiDoing.aspx", "YOUR_APP_KEY", "YOUR_APP_SECRET", userId);
    }
    
    private int userId;
}
