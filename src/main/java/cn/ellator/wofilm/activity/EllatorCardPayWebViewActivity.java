/*
 * Web page for card payment or for buying a mobile-payment card, chosen by the flag extra. Both
 * back controls close the page, and the WebView runs JavaScript.
 */
package cn.ellator.wofilm.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.util.CardUrlBuilder;

/**
 * 卡支付网页（card_pay）与购买手机支付M卡网页（filmCard）
 */
public class EllatorCardPayWebViewActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Both the left button and its layout use this handler, so either click finishes the page.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ellator_web_page);
		String url;
		// Any flag other than filmCard, including none, opens the card payment page, whose address
		// comes from the card_pay_url extra.
		if ("filmCard".equals(getIntent().getStringExtra("flag"))) {
			((TextView) findViewById(R.id.top_bar_middle_text)).setText("购买手机支付M卡");
			url = CardUrlBuilder.buildCardQueryUrl();
		} else {
			((TextView) findViewById(R.id.top_bar_middle_text)).setText("卡支付");
			url = getIntent().getStringExtra("card_pay_url");
		}
		((RelativeLayout) findViewById(R.id.leftBtnLayout)).setOnClickListener(this);
		((Button) findViewById(R.id.top_bar_left_button)).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
