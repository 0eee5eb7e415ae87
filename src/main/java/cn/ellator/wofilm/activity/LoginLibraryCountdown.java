/*
 * Self-reposting one-second countdown for the verification-code button on LoginLibraryActivity.
 * Each run disables the button, decrements the shared countdownSeconds and shows the remaining
 * seconds in verificationCodeIntention2 beside two companion labels. Once the count drops below
 * zero, it hides the labels, re-enables the button and stops.
 */
package cn.ellator.wofilm.activity;

import android.view.View;

import cn.ellator.wofilm.R;

final class LoginLibraryCountdown implements Runnable {
	final LoginLibraryActivity activity;

	LoginLibraryCountdown(LoginLibraryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getVerificationCodeBtn.setEnabled(false);
		activity.getVerificationCodeBtn
				.setBackgroundResource(R.drawable.ellator_movie_button_pressed);
		// With countdownSeconds at 60, the first run shows 59, so a full round displays 59 down to
		// 00 over sixty ticks.
		activity.countdownSeconds--;
		// Values 0 to 9 get a leading zero, so 5 shows as 05, while 10 and above show unpadded.
		if (activity.countdownSeconds >= 0 && activity.countdownSeconds < 10) {
			activity.verificationCodeIntention2.setText("0" + activity.countdownSeconds);
			activity.verificationCodeIntention2.setVisibility(View.VISIBLE);
			activity.verificationCodeIntention.setVisibility(View.VISIBLE);
			activity.verificationCodeIntention3.setVisibility(View.VISIBLE);
		} else if (activity.countdownSeconds < 0) {
			activity.verificationCodeIntention2.setText("");
			activity.verificationCodeIntention2.setVisibility(View.GONE);
			activity.verificationCodeIntention.setVisibility(View.GONE);
			activity.verificationCodeIntention3.setVisibility(View.GONE);
			activity.getVerificationCodeBtn.setEnabled(true);
			activity.getVerificationCodeBtn
					.setBackgroundResource(R.drawable.ellator_movie_button_selector);
			// Reset for the next round; returning here skips the repost at the end, which is what
			// ends the loop.
			activity.countdownSeconds = 60;
			return;
		} else {
			activity.verificationCodeIntention2.setText(activity.countdownSeconds + "");
			activity.verificationCodeIntention2.setVisibility(View.VISIBLE);
			activity.verificationCodeIntention.setVisibility(View.VISIBLE);
			activity.verificationCodeIntention3.setVisibility(View.VISIBLE);
		}
		activity.handler.postDelayed(this, 1000);
	}
}
