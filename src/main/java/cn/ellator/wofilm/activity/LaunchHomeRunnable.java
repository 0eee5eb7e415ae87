/*
 * Runnable run by the ad page to leave it for a home screen. It starts the chosen home activity
 * and finishes the ad page, so Back does not return to the ads.
 */
package cn.ellator.wofilm.activity;

import android.content.Intent;

final class LaunchHomeRunnable implements Runnable {
	final AdsPageActivity activity;

	LaunchHomeRunnable(AdsPageActivity adsPageActivity) {
		activity = adsPageActivity;
	}

	public void run() {
		try {
			// The two string literals never match, so only the else branch runs and
			// HomePageActivity is the screen that opens.
			if ("ellator".equals("library")) {
				Intent intent = new Intent().setClass(activity,
						HomeLibraryActivity.class);
				activity.startActivity(intent);
				activity.finish();
			} else {
				Intent intent = new Intent().setClass(activity,
						HomePageActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
