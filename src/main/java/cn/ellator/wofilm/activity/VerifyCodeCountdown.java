/*
 * Self-rescheduling countdown shown after a verification code is requested. Each run disables the
 * button, decrements the activity's secondsLeft and shows it, then posts itself again on the
 * activity's handler one second later.
 */
package cn.ellator.wofilm.activity;

import android.view.View;

import cn.ellator.wofilm.R;

final class VerifyCodeCountdown implements Runnable {
	final ChangePhoneNumActivity activity;

	VerifyCodeCountdown(ChangePhoneNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getCodeButton.setEnabled(false);
		activity.getCodeButton
				.setBackgroundResource(R.drawable.ellator_movie_button_pressed);
		// The decrement comes before display, so a start value of 60 shows 59 first.
		activity.secondsLeft--;
		// Single digits are padded with a zero, so 9 shows as "09" and 0 as "00".
		if (activity.secondsLeft >= 0 && activity.secondsLeft < 10) {
			activity.codeHintText.setText("0" + activity.secondsLeft);
			activity.codeHintText.setVisibility(View.VISIBLE);
			activity.codeHintText2.setVisibility(View.VISIBLE);
			activity.codeHintText3.setVisibility(View.VISIBLE);
		} else if (activity.secondsLeft < 0) {
			activity.codeHintText.setText("");
			activity.codeHintText.setVisibility(View.GONE);
			activity.codeHintText2.setVisibility(View.GONE);
			activity.codeHintText3.setVisibility(View.GONE);
			activity.getCodeButton.setEnabled(true);
			activity.getCodeButton
					.setBackgroundResource(R.drawable.ellator_movie_button_selector);
			activity.secondsLeft = 60;
			return;
		} else {
			activity.codeHintText.setText(activity.secondsLeft + "");
			activity.codeHintText.setVisibility(View.VISIBLE);
			activity.codeHintText2.setVisibility(View.VISIBLE);
			activity.codeHintText3.setVisibility(View.VISIBLE);
		}
		// Only the two counting branches reach this repost, so the loop runs once a second until
		// secondsLeft drops below zero.
		activity.handler.postDelayed(this, 1000);
	}
}
