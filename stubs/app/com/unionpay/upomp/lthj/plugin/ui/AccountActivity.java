/*
 * Stand-in for the UnionPay plug-in's account screen (change bound mobile with an SMS code, bank cards,
 * back to pay or home). Views are built in code with the plug-in's ids; the com.pay.ui listeners are
 * attached to them.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pay.ui.*;

import java.util.TimerTask;

public class AccountActivity extends Activity implements UIResponseListener {
    public int countdown = 60;
    public TimerTask countdownTask;
    private final ActivityController controller = new ScreenController(this);
    private Handler countdownHandler;
    private EditText mobileInput;
    private Button macButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countdownHandler = new AccountCountdownHandler(this);
        LinearLayout layout = ScreenController.layout(this);
        mobileInput = ScreenController.add(layout, new EditText(this), R$id.upomp_lthj_new_mobilenum_edit, null);
        macButton = ScreenController.button(layout, R$id.upomp_lthj_get_mac_btn, "获取验证码", new AccountGetMacListener(this));
        ScreenController.button(layout, R$id.upomp_lthj_macprompt, "发送到原手机", new AccountSendMacListener(this));
        ScreenController.button(layout, R$id.upomp_lthj_button_cancel, "重新输入", new AccountResetListener(this));
        ScreenController.button(layout, R$id.upomp_lthj_button_change_mobile, "更换手机号", new AccountClickListener(this));
        ScreenController.button(layout, R$id.upomp_lthj_button_bankcard_manage, "银行卡", new AccountToBankCardListener(this));
        ScreenController.button(layout, R$id.upomp_lthj_homebackbutton, "首页", new AccountToHomeListener(this));
        ScreenController.button(layout, R$id.upomp_lthj_use_card_pay, "返回支付", new AccountToPayListener(this));
    }

    public ActivityController getController() {
        return controller;
    }

    public static Button getMacButton(AccountActivity activity) {
        return activity.macButton;
    }

    public static TextView getMobileNumberInput(AccountActivity activity) {
        return activity.mobileInput;
    }

    public static Handler getCountdownHandler(AccountActivity activity) {
        return activity.countdownHandler;
    }

    /** The SMS code went out: counts down once a second (on the main looper) until it may be asked again. */
    public static void requestMac(final AccountActivity activity) {
        if (activity.countdownTask == null) {
            final TimerTask task = activity.countdownTask = new AccountCountdownTask(activity);
            activity.countdownHandler.post(new Runnable() {
                public void run() {
                    if (activity.countdownTask == task) {
                        task.run();
                        activity.countdownHandler.postDelayed(this, 1000);
                    }
                }
            });
        }
    }

    public static void reset(AccountActivity activity) {
        activity.mobileInput.setText("");
    }
}
