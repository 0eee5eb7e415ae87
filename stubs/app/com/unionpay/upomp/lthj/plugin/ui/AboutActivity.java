/* Stand-in for the UnionPay plug-in's about screen: one view back to the home screen. */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;
import android.os.Bundle;

import com.pay.ui.AboutToHomeListener;
import com.pay.ui.ActivityController;

public class AboutActivity extends Activity {
    private final ActivityController controller = new ScreenController(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenController.button(ScreenController.layout(this), R$id.upomp_lthj_homebackbutton, "首页",
                new AboutToHomeListener(this));
    }

    public ActivityController getController() {
        return controller;
    }
}
