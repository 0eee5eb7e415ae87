/*
 * Sends new or changed profile details through UserService.modify and returns its ModifyResult as
 * the task result. The constructor only stores the values.
 */
package cn.ellator.wofilm.task;

import app.model.ModifyResult;
import com.ellator.unityUser.UserService;

/**
 * 新增或修改更多信息任务
 * 
 */
public final class ModifyUserTask extends BaseTask {

    private int userType;
    private int age;
    private String phone;
    private String nickname;
    private int level;
    private String email;

    /**
     * 构造函数
     * 
     * @param userType
     *            普通用户1，3-xx预置用户
     * @param nickname
     *            姓名
     * @param phone
     *            手机号
     * @param level
     *            性别
     * @param age
     *            年龄
     * @param email
     *            邮箱
     * @param listener
     *            任务监听
     */
    public ModifyUserTask(int userType, int level, String nickname, String phone,
            String email, int age, TaskListener listener) {
        super(listener);
        this.userType = userType;
        this.level = level;
        this.nickname = nickname;
        this.phone = phone;
        this.email = email;
        this.age = age;
    }

    @Override
    protected final Object fetch() {
        // The constructor takes userType, level, nickname, phone, email, age, but modify receives
        // userType, nickname, phone, level, age, email, followed by two empty strings. Swapping
        // level and age here would still compile, since both are int.
        ModifyResult result = new UserService().modify(
                "http://user.service.example:7040/API/ApiDoing.aspx",
                "YOUR_SOURCE_ID", "YOUR_APP_ID", userType,
                this.nickname, phone, level, this.age, this.email, "", "");
        return result;
    }
}
