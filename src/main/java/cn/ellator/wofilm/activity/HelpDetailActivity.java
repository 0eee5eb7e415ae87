/*
 * Help-center screen with four entries: ticket-buying help, common problems, terms of service and
 * about us. Each row's layout, icon and label all open the same target. Ticket help has its own
 * screen, while the other three share EllatorWebViewActivity and are told apart by a "flag" extra.
 * onCreate sends every view to the single onClick handler, and onResume keeps the More tab of the
 * bottom menu selected and disabled while this screen shows.
 */
package cn.ellator.wofilm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.view.InclinedTextView;

/**
 * 帮助中心
 * 
 */
public class HelpDetailActivity extends BaseActivity implements OnClickListener {
	private TextView titleText;
	private Button leftButton;
	private InclinedTextView rightUpText;
	private RelativeLayout rightUpButtonLayout;
	private MainMenuController menuController;
	private RelativeLayout buyTicketHelpLayout;
	private RelativeLayout problemLayout;
	private RelativeLayout serviceLayout;
	private RelativeLayout aboutUsLayout;
	private ImageView buyTicketHelpPic;
	private ImageView problemPic;
	private ImageView servicePic;
	private ImageView aboutUsPic;
	private TextView buyTicketHelpText;
	private TextView problemText;
	private TextView serviceText;
	private TextView aboutUsText;
	private ActivityHelper activityHelper;

	/**
	 * Routing is by view id. The three ids of a row (layout, picture, text) share one case, so a
	 * tap anywhere on the row gives the same result. The problem, service and about-us cases
	 * differ only in the flag value: "problem", "service" or "about".
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.top_bar_left_button:
		case R.id.leftBtnLayout:// 返回
			finish();
			break;
		case R.id.right_up_txt:// 意见反馈
		case R.id.right_up_button_layout:
			intent = new Intent();
			intent.setClass(this, FeedbackPageActivity.class);
			startActivity(intent);
			break;
		case R.id.buyTicketHelp_layout:// 购票帮助
		case R.id.buyTicketHelpPic:
		case R.id.buyTicketHelp:
			intent = new Intent();
			intent.setClass(this, BuyTicketsHelpActivity.class);
			startActivity(intent);
			break;
		case R.id.problemLayout:// 常见问题
		case R.id.problemPic:
		case R.id.problem:
			intent = new Intent(this, EllatorWebViewActivity.class);
			intent.putExtra("flag", "problem");
			startActivity(intent);
			break;
		case R.id.service_layout:// 服务条款
		case R.id.service_pic:
		case R.id.service:
			intent = new Intent(this, EllatorWebViewActivity.class);
			intent.putExtra("flag", "service");
			startActivity(intent);
			break;
		case R.id.about_us_layout:// 关于我们
		case R.id.about_us_pic:
		case R.id.about_us:
			intent = new Intent(this, EllatorWebViewActivity.class);
			intent.putExtra("flag", "about");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * The ActivityHelper registered here is unregistered in onDestroy, so each register call has
	 * one matching unregister.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ellator_help_detail_page);
		activityHelper = new ActivityHelper(this);
		activityHelper.register();
		// 底部导航控制
		menuController = new MainMenuController(this);
		menuController.initViews();
		menuController.disableMoreTab();
		rightUpText = (InclinedTextView) findViewById(R.id.right_up_txt);
		rightUpText.setOnClickListener(this);
		rightUpButtonLayout = (RelativeLayout) findViewById(R.id.right_up_button_layout);
		// The top-right layout is hidden, but it is still sent to onClick, whose case for it opens
		// FeedbackPageActivity.
		rightUpButtonLayout.setVisibility(View.GONE);
		rightUpButtonLayout.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.top_bar_middle_text);
		titleText.setText(R.string.help_center);
		leftButton = (Button) findViewById(R.id.top_bar_left_button);
		leftButton.setOnClickListener(this);
		buyTicketHelpLayout = (RelativeLayout) this
				.findViewById(R.id.buyTicketHelp_layout);
		buyTicketHelpLayout.setOnClickListener(this);
		problemLayout = (RelativeLayout) this.findViewById(R.id.problemLayout);
		problemLayout.setOnClickListener(this);
		serviceLayout = (RelativeLayout) this.findViewById(R.id.service_layout);
		serviceLayout.setOnClickListener(this);
		aboutUsLayout = (RelativeLayout) this
				.findViewById(R.id.about_us_layout);
		aboutUsLayout.setOnClickListener(this);
		buyTicketHelpPic = (ImageView) findViewById(R.id.buyTicketHelpPic);
		buyTicketHelpPic.setOnClickListener(this);
		problemPic = (ImageView) findViewById(R.id.problemPic);
		problemPic.setOnClickListener(this);
		servicePic = (ImageView) findViewById(R.id.service_pic);
		servicePic.setOnClickListener(this);
		aboutUsPic = (ImageView) findViewById(R.id.about_us_pic);
		aboutUsPic.setOnClickListener(this);
		buyTicketHelpText = (TextView) findViewById(R.id.buyTicketHelp);
		buyTicketHelpText.setOnClickListener(this);
		problemText = (TextView) findViewById(R.id.problem);
		problemText.setOnClickListener(this);
		serviceText = (TextView) findViewById(R.id.service);
		serviceText.setOnClickListener(this);
		aboutUsText = (TextView) findViewById(R.id.about_us);
		aboutUsText.setOnClickListener(this);
	}

	/**
	 * Unregisters the helper that onCreate registered, pairing the two calls over the screen's
	 * life.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityHelper.unregister();
	}

	@Override
	protected void onPause() {
		com.b.b.e.c(this);
		super.onPause();
	}

	/**
	 * On each return to the screen, the bottom menu is refreshed first, and then More is marked as
	 * the selected tab and disabled.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		menuController.refresh();
		menuController.selectMoreTab();
		menuController.disableMoreTab();
		com.b.b.e.d(this);
	}
}
