/*
 * Registers a user through UserService. The constructor chosen fixes the register type: 3 for
 * account and password alone, 4 when email and mobile are also given. fetch fills the remaining
 * slots with empty strings and a constant 2.
 */
package cn.ellator.wofilm.task;

import com.ellator.unityUser.UserService;

/**
 * [注册用户任务]
 */
public final class RegisterUserTask extends BaseTask
{
    public RegisterUserTask(String account, String password, TaskListener listener) 
    {
        super(listener);        
        type = 3;
        this.account = account;        
        this.password = password;
    }
    
    public RegisterUserTask(
    		String account, 
    		String password,
    		String email,
    		String mobile,
    		TaskListener listener) 
    {
        super(listener);        
        type = 4;
        this.account = account;        
        this.password = password;
        this.email = email;
        this.mobile = mobile;
    }
    
    @Override
    protected final Object fetch() 
    {
        // With the two-argument constructor, email and mobile are never assigned, so they are
        // passed as null.
        return new UserService().register("http://user.service.example:7040/API/ApiDoing.aspx", "YOUR_APP_KEY", "YOUR_APP_SECRET", type, account, "", email, password, "", mobile, "", 2, "");
    }
    
    private int type;
    
    private String account;
    
    private String email;
    
    private String mobile;
    
    private String password;
}
