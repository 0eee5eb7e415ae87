/*
 * Fetches the advert list once through NetDataInterfaceImpl, with the welcome activity as context.
 * An IOException is only printed, so run() returns normally even when the sync fails.
 */
package cn.ellator.wofilm.activity;

import cn.ellator.wofilm.net.NetDataInterfaceImpl;

import java.io.IOException;

/**
 * 启动时在后台同步广告图片列表（写入缓存，广告页读取）
 */
final class AdvertSyncRunnable implements Runnable {
	final MovieWelcomeActivity activity;

	AdvertSyncRunnable(MovieWelcomeActivity welcomeActivity) {
		activity = welcomeActivity;
	}

	public void run() {
		try {
			new NetDataInterfaceImpl(activity).getAdvertList("");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
