/*
 * Shows a page whose body text comes from the launching Intent's "activityText" extra, framed by
 * the shared main menu with its activity tab selected. onCreate registers the lifecycle helper,
 * builds the menu and top bar, and fills the text, and onDestroy unregisters the helper. onResume
 * refreshes the menu and starts page statistics, which onPause ends. Every click this page handles
 * closes it.
 */
package cn.ellator.wofilm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.view.InclinedTextView;

import com.analytics.agent.page.PageStatistics;

/**
 * 活动安排页面
 * 
 */
public class ActivityPlanActivity extends BaseActivity implements
		OnClickListener {

	// 生命周期管理工具类
	private ActivityHelper lifecycleTracker;

	// 主菜单控制器
	private MainMenuController pageHelper;

	private TextView titleView;

	private TextView detailView;

	private Button leftButton;

	private InclinedTextView rightUpText;

	private RelativeLayout rightUpLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ellator_activity_plan);

		// 初始化生命周期管理
		lifecycleTracker = new ActivityHelper(this);
		// Paired with unregister in onDestroy, so the helper is only registered while this
		// activity exists.
		lifecycleTracker.register();

		// 初始化主菜单
		pageHelper = new MainMenuController(this);
		pageHelper.initViews();
		// Disabled once here, while the tab is reselected after each refresh in onResume.
		pageHelper.disableActivityTab();

		rightUpText = (InclinedTextView) this
				.findViewById(R.id.right_up_txt);
		rightUpText.setText(" 活动详情");
		rightUpText.setOnClickListener(this);
		rightUpLayout = (RelativeLayout) this
				.findViewById(R.id.right_up_button_layout);
		rightUpLayout.setOnClickListener(this);

		titleView = (TextView) this.findViewById(R.id.top_bar_middle_text);
		titleView.setText(R.string.activity_plan);

		leftButton = (Button) this.findViewById(R.id.top_bar_left_button);
		// A GONE view receives no clicks, so the listener set below stays inactive while the
		// button is hidden.
		leftButton.setVisibility(View.GONE);
		leftButton.setOnClickListener(this);

		Intent intent = getIntent();
		detailView = (TextView) findViewById(R.id.activityText);
		// If the extra is missing, getStringExtra returns null and the text view shows empty text.
		detailView.setText(intent.getStringExtra("activityText"));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		lifecycleTracker.unregister();
	}

	@Override
	protected void onResume() {
		super.onResume();
		pageHelper.refresh();
		pageHelper.selectActivityTab();
		PageStatistics.onPageStart(this);
	}

	@Override
	protected void onPause() {
		// Ends the page before super.onPause, pairing each onPageStart from onResume.
		PageStatistics.onPageEnd(this);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Back ids and the right-up ids both just finish; other ids are ignored.
		switch (v.getId()) {
		case R.id.top_bar_left_button:
		case R.id.leftBtnLayout:
			ActivityPlanActivity.this.finish();
			break;

		case R.id.right_up_txt:
		case R.id.right_up_button_layout:
			ActivityPlanActivity.this.finish();
			break;
		default:
			break;
		}
	}
}
