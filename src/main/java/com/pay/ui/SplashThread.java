/*
 * Thread that posts the byte array given to setData to the splash screen's handler as a message.
 * Call setData before start, or null is sent.
 */
package com.pay.ui;

import android.os.Message;

import com.unionpay.upomp.lthj.plugin.ui.SplashActivity;

/**
 * 描述：将数据通过Handler发送给SplashActivity的线程
 * 
 */
public final class SplashThread extends Thread {

	final SplashActivity activity;

	public SplashThread(SplashActivity activity) {
		this.activity = activity;
	}

	private byte[] data;

	public final void setData(byte[] data) {
		this.data = data;
	}

	public final void run() {
		Message message = Message.obtain();
		message.obj = this.data;
		SplashActivity.getHandler(activity).sendMessage(message);
	}
}
