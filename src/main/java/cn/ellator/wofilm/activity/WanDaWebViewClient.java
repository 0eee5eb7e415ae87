package cn.ellator.wofilm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

final class WanDaWebViewClient extends WebViewClient {
	final WanDaWebActivity activity;
	
	WanDaWebViewClient(WanDaWebActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Logger.log("zyh", "url==onPageFinished===>" + url);
		if (activity.loadingDialog != null && !activity.isFinishing()) {
			activity.loadingDialog.dismiss();
			// Setting the field to null lets the next onPageStarted build a fresh dialog.
			activity.loadingDialog = null;
		}

		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.d("zyh", "url=onPageStarted===>" + url);
		// Creating the dialog only when the field is null stops repeated page starts, such as
		// redirects, from stacking several dialogs.
		if (activity.loadingDialog == null) {
			try {
				activity.loadingDialog = new ProgressDialog(activity);
				activity.loadingDialog.setTitle(R.string.prompt);
				activity.loadingDialog.setMessage(activity.getResources()
						.getString(R.string.loading));
				activity.loadingDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url != null && url.startsWith("moponfilm://")) {
			
			try {
				url = URLDecoder.decode(url, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Logger.log("zyh", "url=shouldOverrideUrlLoading222222===>" + url);

			Logger.log("wqy", "url=shouldOverrideUrlLoading===>" + url);
			/**
			 * moponfilm://action=pay&key1=value1&key2=value2...
			 * seats are given as row:col pairs separated by '|'
			 */

			url = url.substring("moponfilm://".length());

			if (url.contains("action=pay")) {
				// 跳转订单确认
				String[] strs = url.substring("action=pay".length()).split("&");

				Map<String, String> params = new HashMap<String, String>();
				for (int i = 0; i < strs.length; i++) {
					// Only the text between the first and second "=" is kept as the value, and a
					// piece with no "=" maps to "". A repeated key keeps its last value.
					String[] item = strs[i].split("=");
					if (item.length > 1) {
						params.put(item[0], item[1]);
					} else {
						params.put(item[0], "");
					}
				}

				Intent intent = new Intent();
				intent.setClass(activity, OrderConfirmationActivity.class);
				intent.putExtra("type", "seat");
				AppSession.getInstance().setOrderId(params.get("snid"));
				intent.putExtra("cName", params.get("filmName"));
				intent.putExtra("ticketNum", params.get("seatNum"));
				intent.putExtra("orderNo", params.get("snid"));
				// A missing hallId becomes the text "null" followed by the hall suffix, because of
				// string concatenation.
				intent.putExtra(
						"hallName",
						params.get("hallId")
								+ activity.getResources().getString(R.string.hall));
				intent.putExtra("time", params.get("orderTime"));
				intent.putExtra("goods", params.get("goods"));
				// Float.valueOf throws if totalMoney is absent or not a number. In that case no
				// intent is started.
				intent.putExtra("price", Float.valueOf(params.get("totalMoney")));
				String seatsStr = params.get("seats");
				// The bar is escaped because split takes a regular expression. A missing seats key
				// makes this line throw.
				String[] seats = seatsStr.split("\\|");
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < seats.length; i++) {
					// Each "row:col" pair is turned into row number, row label, seat number and
					// seat label. For example, "3:5" becomes "3" plus the row string, then "5"
					// plus the seat string, with the labels taken from the resources.
					builder.append(seats[i].replace(":", activity.getResources().getString(R.string.row)));
					builder.append(activity.getResources().getString(R.string.seat));
				}
				intent.putExtra("seatAdr", builder.toString());
				// The dialog is closed before the activity finishes, so it is not left attached to
				// a finishing window.
				if (activity.loadingDialog != null && !activity.isFinishing()) {
					activity.loadingDialog.dismiss();
					activity.loadingDialog = null;
				}

				activity.startActivity(intent);
				activity.finish();
				// Returning true tells the WebView the URL was consumed, so it does not try to
				// load the custom scheme itself.
				return true;
			}
		}
		return super.shouldOverrideUrlLoading(view, url);
	}
}
