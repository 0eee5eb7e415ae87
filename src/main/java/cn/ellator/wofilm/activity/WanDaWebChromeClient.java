/*
 * Chrome client for the web screen that logs the page URL of JavaScript alerts and confirms. It
 * then leaves their handling to the default WebChromeClient.
 */
package cn.ellator.wofilm.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.ellator.wofilm.util.Logger;

final class WanDaWebChromeClient extends WebChromeClient {
	final WanDaWebActivity activity;
	
	WanDaWebChromeClient(WanDaWebActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		Logger.log("zyh", "url=onJsAlert===>" + url);

		// Returning the superclass result keeps WebView's default alert behaviour.
		return super.onJsAlert(view, url, message, result);
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		Logger.log("zyh", "url=onJsConfirm===>" + url);
		return super.onJsConfirm(view, url, message, result);
	}

}
