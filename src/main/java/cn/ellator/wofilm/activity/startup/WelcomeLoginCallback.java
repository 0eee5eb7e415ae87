package cn.ellator.wofilm.activity.startup;

import cn.ellator.wofilm.model.LoginResponse;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.Logger;
import cn.ellator.wofilm.util.UserPrefs;

//login task callback
final class WelcomeLoginCallback implements TaskListener {
    final WelcomeLoginHelper owner;

    WelcomeLoginCallback(WelcomeLoginHelper helper) {
        owner = helper;
    }

    @Override
    public final void onFinished() {
    }

    @Override
    public final void onResult(Object result) {
        if (result instanceof LoginResponse) {

            LoginResponse loginResponse = (LoginResponse) result;
            if (loginResponse.token != null && !"".equals(loginResponse.token)) {
                UserPrefs.setUserId(WelcomeLoginHelper.activity, loginResponse.userId);

                UserPrefs.setSign(WelcomeLoginHelper.activity, loginResponse.token);

                UserPrefs.setPhoneNum(WelcomeLoginHelper.activity, loginResponse.account);

                UserPrefs.setPhoneNum(WelcomeLoginHelper.activity, loginResponse.username);
                
                UserPrefs.setNickname(WelcomeLoginHelper.activity, loginResponse.nickName);

                Logger.log("dev", "登录成功： " + loginResponse.account);


                WelcomeLoginHelper.activity.gotoHomePage();
            } else {
                WelcomeLoginHelper.activity.gotoHomePage();
            }
        } 
    }
}
