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

                UserPrefs.setToken(WelcomeLoginHelper.activity, loginResponse.token);

                UserPrefs.setAccount(WelcomeLoginHelper.activity, loginResponse.account);

                UserPrefs.setAccount(WelcomeLoginHelper.activity, loginResponse.loginName);
                
                UserPrefs.setNickname(WelcomeLoginHelper.activity, loginResponse.nickname);

                Logger.log("dev", "登录成功： " + loginResponse.account);


                WelcomeLoginHelper.activity.gotoHomePage();
            } else {
                WelcomeLoginHelper.activity.gotoHomePage();
            }
        } 
    }
}
