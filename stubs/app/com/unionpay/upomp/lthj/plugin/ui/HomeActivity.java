/*
 * Stand-in for the UnionPay plug-in's home screen (mobile number, SMS code with a 60 s countdown,
 * bank cards, supported cards). Views are built in code with the plug-in's ids; the com.pay.ui
 * listeners are attached to them.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pay.ui.*;

import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends Activity implements UIResponseListener {
    public int countdown = 60;
    public TimerTask countdownTask;
    private final Timer timer = new Timer();
    private final ActivityController controller = new ScreenController(this);
    private Handler countdownHandler;
    private EditText mobileInput;
    private Button macButton;
    private View toggleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countdownHandler = new HomeCountdownHandler(this);
        LinearLayout layout = ScreenController.layout(this);
        mobileInput = ScreenController.add(layout, new EditText(this), R$id.upomp_lthj_mobile_num_edit, null);
        macButton = ScreenController.button(layout, R$id.upomp_lthj_get_mac_btn, "获取验证码", new GetMacClickListener(this));
        ScreenController.button(layout, R$id.upomp_lthj_macprompt, "发送验证码", new HomeSendMacListener(this));
        toggleView = ScreenController.button(layout, R$id.upomp_lthj_default_checkbox, "记住手机号", new HomeToggleListener(this));
        ScreenController.button(layout, R$id.upomp_lthj_button_ok, "确定", new HomeClickListener(this));
        ScreenController.button(layout, R$id.upomp_lthj_button_cancel, "重新输入", new HomeResetListener(this));
        ScreenController.button(layout, R$id.upomp_lthj_button_bankcard_manage, "银行卡", new HomeBankListener(this));
        ScreenController.button(layout, R$id.upomp_lthj_refrush_btn, "刷新", new HomeRefreshListener(this));
        ScreenController.button(layout, R$id.upomp_lthj_unfold_btn, "更新", new HomeUpdateListener(this));
        ScreenController.button(layout, R$id.upomp_lthj_sup_bank_item, "支持的银行卡", new SupportCardClickListener(this));
        ScreenController.button(layout, R$id.upomp_lthj_homebackbutton, "返回商户", new BackToMerchantListener(this));
        ScreenController.button(layout, R$id.upomp_lthj_account_mange_btn, "退出登录", new HomeCloseListener(this));
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    public ActivityController getController() {
        return controller;
    }

    public ActivityController getHost() {
        return controller;
    }

    public static Button getMacButton(HomeActivity activity) {
        return activity.macButton;
    }

    public static TextView getMobileInput(HomeActivity activity) {
        return activity.mobileInput;
    }

    public static String getMobileNumber(HomeActivity activity) {
        return activity.mobileInput.getText().toString();
    }

    public static Handler getCountdownHandler(HomeActivity activity) {
        return activity.countdownHandler;
    }

    public static View getToggleView(HomeActivity activity) {
        return activity.toggleView;
    }

    /** Asks for an SMS code and counts down until it may be asked again. */
    public static void requestMac(HomeActivity activity, String mobile, boolean again) {
        MacRequester.requestMac(mobile, "", "6", activity, activity);
        if (activity.countdownTask == null) {
            activity.countdownTask = new HomeCountdownTask(activity);
            activity.timer.schedule(activity.countdownTask, 0, 1000);
        }
    }

    public static void onBankClicked(HomeActivity activity) {
        activity.controller.changeSubActivity(new Intent(activity, BankCardInfoActivity.class));
    }

    public static void submit(HomeActivity activity) {
        AppState.getInstance().mobileNumber = getMobileNumber(activity);
        activity.controller.changeSubActivity(new Intent(activity, PayActivity.class));
    }

    public static void reset(HomeActivity activity) {
        activity.mobileInput.setText("");
    }

    public static void performAction(HomeActivity activity) {
        PluginLogger.log("HomeActivity", "refresh");
    }

    public static void applyToggle(HomeActivity activity, View view, boolean animate) {
        view.setSelected(!view.isSelected());
    }
}
