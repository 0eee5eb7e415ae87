/*
 * Activity base adding a protected startTime field; onResume just calls super.
 */
package cn.ellator.wofilm;

import android.app.Activity;

public class BaseActivity extends Activity {

    protected long startTime;

    @Override
    protected void onResume() {
        super.onResume();
    }

}
