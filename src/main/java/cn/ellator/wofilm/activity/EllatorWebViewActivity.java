/*
 * Web page that shows one of several fixed pages, chosen by the flag extra, with a matching title.
 * JavaScript is enabled, and both back controls finish the page.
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

/**
 * 网页：常见问题、服务条款、关于我们、智慧广东客户端下载
 */
public class EllatorWebViewActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ellator_web_page);
		String flag = getIntent().getStringExtra("flag");
		// These defaults apply when flag is absent or unmatched, so the about page is shown unless
		// one of the three flags below is given.
		String title = "关于我们";
		String url = "http://wap.wofilm.example/about.html";
		if ("problem".equals(flag)) {
			title = "常见问题";
			url = "http://wap.wofilm.example/problem.html";
		} else if ("service".equals(flag)) {
			title = "服务条款";
			url = "http://wap.wofilm.example/service.html";
		} else if ("LOAD_ZHGD_CLIENT".equals(flag)) {
			title = "智慧广东";
			url = "http://zhgd.example/download.html";
		}
		((TextView) findViewById(R.id.top_bar_middle_text)).setText(title);
		((RelativeLayout) findViewById(R.id.leftBtnLayout)).setOnClickListener(this);
		((Button) findViewById(R.id.top_bar_left_button)).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient makes followed links load in this view rather than in an
		// external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
