/*
 * Drives the verification-code countdown on the registration page by re-posting itself on the
 * activity's handler every second. Each run decrements the activity's countdownSeconds, shows the
 * value beside the hints and keeps the get-code button disabled. Once the count passes zero it
 * hides the hints, re-enables the button, resets the count to 60 and stops posting; something else
 * must post the first run.
 */
package cn.ellator.wofilm.activity;

import android.view.View;

import cn.ellator.wofilm.R;

final class RegisterCountdownTask implements Runnable {
	RegisterCountdownTask(RegisterPageActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.getCodeButton.setEnabled(false);
		activity.getCodeButton
				.setBackgroundResource(R.drawable.ellator_movie_button_pressed);
		activity.countdownSeconds--;
		// Values 0 to 9 get a leading zero, so 9 shows as "09".
		if (activity.countdownSeconds >= 0 && activity.countdownSeconds < 10) {
			activity.verificationCodeHint1
					.setText("0" + activity.countdownSeconds);
			activity.verificationCodeHint1.setVisibility(View.VISIBLE);
			activity.verificationCodeHint2.setVisibility(View.VISIBLE);
			activity.verificationCodeHint3.setVisibility(View.VISIBLE);
		} else if (activity.countdownSeconds < 0) {
			activity.verificationCodeHint1.setText("");
			activity.verificationCodeHint1.setVisibility(View.GONE);
			activity.verificationCodeHint2.setVisibility(View.GONE);
			activity.verificationCodeHint3.setVisibility(View.GONE);
			activity.getCodeButton.setEnabled(true);
			activity.getCodeButton
					.setBackgroundResource(R.drawable.ellator_movie_button_selector);
			// Resetting here lets the next posting count down again from 59.
			activity.countdownSeconds = 60;
			return;
		} else {
			activity.verificationCodeHint1.setText(""
					+ activity.countdownSeconds);
			activity.verificationCodeHint1.setVisibility(View.VISIBLE);
			activity.verificationCodeHint2.setVisibility(View.VISIBLE);
			activity.verificationCodeHint3.setVisibility(View.VISIBLE);
		}
		activity.handler.postDelayed(this, 1000L);
	}

	private final RegisterPageActivity activity;
}
