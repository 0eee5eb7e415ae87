/*
 * Main-thread handler that refreshes the ad page's list adapter whenever any message arrives,
 * whatever its contents.
 */
package cn.ellator.wofilm.activity;

import android.os.Handler;
import android.os.Message;

final class AdsRefreshHandler extends Handler {
	final AdsPageActivity activity;

	AdsRefreshHandler(AdsPageActivity adsPageActivity) {
		activity = adsPageActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.adapter.notifyDataSetChanged();
	}
}
