/*
 * WebViewClient for OrderAlertActivity that, after each page load finishes, calls the page's
 * showResult JavaScript function with the activity's orderResult and memberId as quoted string
 * arguments.
 */
package cn.ellator.wofilm.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class OrderAlertWebViewClient extends WebViewClient {
	final OrderAlertActivity activity;

	OrderAlertWebViewClient(OrderAlertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// 把支付结果和订单号交给结果页
		view.loadUrl("javascript:showResult('" + activity.orderResult + "','"
				+ activity.memberId + "')");
		super.onPageFinished(view, url);
	}
}
