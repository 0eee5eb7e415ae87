/*
 * Stand-in for the UnionPay plug-in's pay screen (SMS code, a picked option, a preset text, user
 * protocol, back to merchant). Views are built in code with the plug-in's ids; the com.pay.ui
 * listeners are attached to them.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pay.ui.*;
import com.unionpay.upomp.lthj.widget.LineFrameView;

public class PayActivity extends Activity implements UIResponseListener {
    private final ActivityController controller = new ScreenController(this);
    private final String[] options = {"借记卡", "信用卡"};
    private Button macButton;
    private LineFrameView picker;
    private LineFrameView welcome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = ScreenController.layout(this);
        macButton = ScreenController.button(layout, R$id.upomp_lthj_get_mac_btn, "获取验证码", new PayGetMacListener(this));
        picker = ScreenController.add(layout, new LineFrameView(this), R$id.upomp_lthj_safe_ask_view, new View.OnClickListener() {
            public void onClick(View v) {
                new AlertDialog.Builder(PayActivity.this).setItems(options, new PayChoiceDialogListener(PayActivity.this)).show();
            }
        });
        welcome = ScreenController.add(layout, new LineFrameView(this), R$id.upomp_lthj_welcome_view, null);
        ScreenController.button(layout, R$id.upomp_lthj_auto_welcome_btn, "随机", new RandomSendClickListener(this));
        ScreenController.button(layout, R$id.upomp_lthj_reg_pro_btn, "用户协议", new PayToProtocolListener(this));
        ScreenController.button(layout, R$id.upomp_lthj_homebackbutton, "首页", new PayToHomeListener(this));
        ScreenController.button(layout, R$id.upomp_lthj_button_cancel, "返回", new PayActivityListener(this));
        ScreenController.button(layout, R$id.upomp_lthj_button_ok, "返回商户", new PayBackToMerchantListener(this));
        ScreenController.button(layout, R$id.upomp_lthj_help_btn, "客服", new ServiceBackClickListener(this));
        ScreenController.button(layout, R$id.upomp_lthj_next_btn, "完成", new BackToMerchantClickListener(this));
    }

    public ActivityController getController() {
        return controller;
    }

    public ActivityController a() {
        return controller;
    }

    public void backToMerchant() {
        controller.backToMerchant();
    }

    public static void handleBack(PayActivity activity) {
        activity.finish();
    }

    public static Button getMacButton(PayActivity activity) {
        return activity.macButton;
    }

    public static String getMobileNumber(PayActivity activity) {
        return AppState.getInstance().mobileNumber.toString();
    }

    public static LineFrameView getPicker(PayActivity activity) {
        return activity.picker;
    }

    public static String[] getOptions(PayActivity activity) {
        return activity.options;
    }

    public static LineFrameView d(PayActivity activity) {
        return activity.welcome;
    }
}
