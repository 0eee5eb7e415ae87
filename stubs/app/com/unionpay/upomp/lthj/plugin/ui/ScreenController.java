/*
 * Stand-in for the UnionPay plug-in's screen host (the com.pay.ui ActivityController its screens call):
 * a sub-screen is started as an activity, back to merchant / quit closes the screen. Also builds the
 * stand-in screens' views in code (plug-in view ids set with setId, no layouts).
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pay.ui.ActivityController;

final class ScreenController implements ActivityController {
    private final Activity activity;

    ScreenController(Activity activity) {
        this.activity = activity;
    }

    public void changeSubActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public void aboutEnable(boolean enable) {
    }

    public void backToMerchant() {
        activity.finish();
    }

    public void quitNotice() {
        activity.finish();
    }

    public void changeTitleButton(String text, View.OnClickListener listener) {
    }

    static LinearLayout layout(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(layout);
        return layout;
    }

    static <V extends View> V add(LinearLayout layout, V view, int id, View.OnClickListener listener) {
        view.setId(id);
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        layout.addView(view);
        return view;
    }

    static Button button(LinearLayout layout, int id, String text, View.OnClickListener listener) {
        Button button = new Button(layout.getContext());
        button.setText(text);
        return add(layout, button, id, listener);
    }
}
