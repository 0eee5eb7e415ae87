/*
 * Runs the verification-code countdown for the password reset screen, one tick per second through
 * the activity's handler. A tick disables the code button, decrements countdownSeconds on the
 * activity and shows it in countdownText with the two hint texts. After the value drops below zero
 * the texts are hidden, the button is enabled again, the count returns to 60 and no further tick
 * is posted.
 */
package cn.ellator.wofilm.activity;

import android.view.View;

import cn.ellator.wofilm.R;

/**
 * 重置用户密码界面 验证码倒计时任务。
 */
final class ResetPwdCountdownTask implements Runnable {
    ResetPwdCountdownTask(ResetUserPwdActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.verificationCodeButton.setEnabled(false);
        activity.verificationCodeButton
                .setBackgroundResource(R.drawable.ellator_movie_button_pressed);
        activity.countdownSeconds--;
        // Single-digit counts are zero-padded, so 5 displays as "05".
        if (activity.countdownSeconds >= 0 && activity.countdownSeconds < 10) {
            activity.countdownText.setText("0" + activity.countdownSeconds);
            activity.countdownText.setVisibility(View.VISIBLE);
            activity.hintTextFirst.setVisibility(View.VISIBLE);
            activity.hintTextThird.setVisibility(View.VISIBLE);
        } else if (activity.countdownSeconds < 0) {
            activity.countdownText.setText("");
            activity.countdownText.setVisibility(View.GONE);
            activity.hintTextFirst.setVisibility(View.GONE);
            activity.hintTextThird.setVisibility(View.GONE);
            activity.verificationCodeButton.setEnabled(true);
            activity.verificationCodeButton
                    .setBackgroundResource(R.drawable.ellator_movie_button_selector);
            activity.countdownSeconds = 60;
            // Returning skips the postDelayed call, ending the loop until the task is posted
            // again.
            return;
        } else {
            activity.countdownText.setText("" + activity.countdownSeconds);
            activity.countdownText.setVisibility(View.VISIBLE);
            activity.hintTextFirst.setVisibility(View.VISIBLE);
            activity.hintTextThird.setVisibility(View.VISIBLE);
        }
        activity.handler.postDelayed(this, 1000L);
    }

    final ResetUserPwdActivity activity;
}
