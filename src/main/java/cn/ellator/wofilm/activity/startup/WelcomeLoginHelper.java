/*
 * Decides whether the welcome screen logs in automatically. autoLogin copies login fields from the
 * activity's intent into a map that is cleared on each call, taking them either from a 'param'
 * query string or from separate extras. With no login_Account it opens the home page at once.
 * Otherwise it starts a MobileLoginTask whose result goes to WelcomeLoginCallback.
 */
package cn.ellator.wofilm.activity.startup;

import android.content.Intent;

import cn.ellator.wofilm.activity.MovieWelcomeActivity;
import cn.ellator.wofilm.task.MobileLoginTask;
import cn.ellator.wofilm.task.TaskListener;

import java.util.HashMap;
import java.util.Map;

public final class WelcomeLoginHelper {
    final MovieWelcomeActivity activity;

    private Map params = new HashMap();

    public WelcomeLoginHelper(MovieWelcomeActivity welcomeActivity) {
        activity = welcomeActivity;
    }

    public final void autoLogin() {
        Intent intent = activity.getIntent();
        // Returns early when neither a 'param' extra nor a login_Account extra exists.
        if (intent == null || intent.getStringExtra("param") == null) {
            if (intent.getExtras() == null || intent.getExtras().getString("login_Account") == null) {
                activity.gotoHomePage();
                return;
            }
        }

        params.clear();

        Intent intent1 = activity.getIntent();
        // An empty param string is treated like a missing one, so the extras branch runs instead.
        if (intent1 != null && intent1.getStringExtra("param") != null && !"".equals(intent1.getStringExtra("param"))) {
            // the param extra is a query string of key=value pairs joined by '&'
            String param = intent1.getStringExtra("param");
            String pairs[] = param.split("&");
            for (String p : pairs) {
                String keyValue[] = p.split("=");
                // Example: "login_Account=abc&user_type=2" stores both pairs. A piece like
                // "zipcode=" splits into one part and is skipped, and "a=b=c" keeps only "b".
                if (keyValue.length > 1) {
                    params.put(keyValue[0].trim(), keyValue[1].trim());
                }
            }

        } else {
            // Extras are copied only when user_type is present; otherwise the map stays empty.
            if (intent1 == null || intent1.getExtras() == null
                    || intent1.getExtras().getString("user_type") == null) {
            } else {
                params.put("XWtoken", intent1.getExtras().getString("XWtoken"));
                params.put("user_type", intent1.getExtras().getString("user_type"));
                params.put("XWtokenExpired",
                        intent1.getExtras().getString("XWtokenExpired"));
                params.put("XWappid", intent1.getExtras().getString("XWappid"));
                params.put("login_Account",
                        intent1.getExtras().getString("login_Account"));
                params.put("zipcode", intent1.getExtras().getString("zipcode"));
            }
        }

        // Also reached after the early check passes, e.g. a param string without login_Account.
        if (this.params.get("login_Account") == null) {
            activity.gotoHomePage();
        } else {
            MobileLoginTask loginTask = new MobileLoginTask(
                    (String) this.params.get("login_Account"),
                    (String) this.params.get("user_type"), (String) this.params.get("XWtoken"),
                    (String) this.params.get("zipcode"), "", callback);
            loginTask.start();
        }
    }

    TaskListener callback = new WelcomeLoginCallback(this);
}
