/*
 * Shows a web page inside the app. onCreate takes the title from the "cName" extra and the address
 * from the "webUrl" extra. It turns on JavaScript and zoom in a WebView, sets UTF-8 as the default
 * text encoding, and loads the address only when it is a network URL. Page events go to
 * WanDaWebViewClient and WanDaWebChromeClient, both of which receive this activity. The back key
 * and both top-left controls close the activity.
 */
package cn.ellator.wofilm.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.util.ActivityHelper;

/**
 * 影城url网页跳转
 */
public class WanDaWebActivity extends BaseActivity implements View.OnClickListener{
	
	private WebView webView;
	/**
	 * Package-private and not assigned in this class, so classes in this package, such as the web
	 * clients, can reach it.
	 */
	ProgressDialog loadingDialog;
	private TextView titleText;
	private Button backButton;
	private RelativeLayout backLayout;
	private ActivityHelper activityHelper;

	@Override
	public void onClick(View view) {
		int idx = view.getId();
		switch(idx){
			case R.id.top_bar_left_button:
			// The button and its surrounding layout both close the page.
			case R.id.leftBtnLayout:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ellator_web_page);
		activityHelper = new ActivityHelper(this);
		// Paired with unregister in onDestroy.
		activityHelper.register();
		
		// 标题栏内容
		titleText = (TextView)findViewById(R.id.top_bar_middle_text);
		titleText.setText(this.getIntent().getStringExtra("cName"));
		backLayout = (RelativeLayout)findViewById(R.id.leftBtnLayout);
		backLayout.setOnClickListener(this);
		backButton = (Button)findViewById(R.id.top_bar_left_button);
		backButton.setOnClickListener(this);
		
        webView = (WebView)findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webView.setDrawingCacheBackgroundColor(android.R.color.transparent);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		String urlStr = this.getIntent().getStringExtra("webUrl");
		Log.i("wqy", "urlStr===>"+urlStr);
		// URLUtil.isNetworkUrl accepts only http and https addresses, so a missing, blank or
		// other-scheme URL leaves the view empty.
		if(urlStr != null && !"".equals(urlStr.trim()) && URLUtil.isNetworkUrl(urlStr)){
			webView.loadUrl(urlStr);
		}
		webView.setWebViewClient(new WanDaWebViewClient(this));
		webView.setWebChromeClient(new WanDaWebChromeClient(this));
	}

	
	protected void onDestroy() {
		super.onDestroy();
		activityHelper.unregister();
	}
	
	protected void onPause(){
		com.b.b.e.c(this);
		super.onPause();
	}

	protected void onResume() {
		com.b.b.e.d(this);
		super.onResume();
	}
	
	/**
	 * Back closes the whole page rather than stepping back through the WebView's history, and the
	 * key is reported as handled; other keys return false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {// SUPPRESS CHECKSTYLE
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {// SUPPRESS CHECKSTYLE
			finish();
			flag = true;
		} 
		return flag;
	}


}
