/*
 * Receives the mobile login task's result for WelcomeLoginHelper. A LoginResponse with a usable
 * token has its user id, token, account and nickname saved to UserPrefs before the welcome
 * activity opens the home page.
 */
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
        // Any other result type, null included, is ignored, so no navigation happens from here.
        if (result instanceof LoginResponse) {

            LoginResponse loginResponse = (LoginResponse) result;
            // A null or empty token saves nothing but still opens the home page.
            if (loginResponse.token != null && !"".equals(loginResponse.token)) {
                UserPrefs.setUserId(owner.activity, loginResponse.userId);

                UserPrefs.setSign(owner.activity, loginResponse.token);

                UserPrefs.setPhoneNum(owner.activity, loginResponse.account);

                UserPrefs.setPhoneNum(owner.activity, loginResponse.account);
                
                UserPrefs.setNickname(owner.activity, loginResponse.nickName);

                Logger.log("dev", "登录成功： " + loginResponse.account);


                owner.activity.gotoHomePage();
            } else {
                owner.activity.gotoHomePage();
            }
        } 
    }
}
