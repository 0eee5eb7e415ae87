/*
 * Logs a user in through UserService and returns the resulting Detail as the task result. The
 * constructor only stores the credentials; the remote call happens in fetch.
 */
package cn.ellator.wofilm.task;

import app.model.Detail;
import com.ellator.unityUser.UserService;

/**
 * 取用户信息
 * 
 */
public final class AccountLoginTask extends BaseTask {

    private String userName;
    private String password;
    private int type;

    /**
     * 构造函数
     * 
     * @param listener
     *            任务监听
     */
    public AccountLoginTask(String userName, String password, int type,
            TaskListener listener) {
        super(listener);
        this.userName = userName;
        this.password = password;
        this.type = type;
    }

    @Override
    protected final Object fetch() {
        // userName and password are passed through unchanged, with blank strings filling the slot
        // after each of them.
        Detail result = new UserService().login(
                "http://user.service.example:7040/API/ApiDoing.aspx",
                "YOUR_SOURCE_ID", "YOUR_APP_ID",
                this.userName, "", this.password, "");
        // The Detail comes back typed as a plain Object, so whoever consumes the result must cast
        // it back.
        return result;
    }
}
