/*
 * Shows the confirmation page for buying a group-purchase ticket and submits the order. onCreate
 * fills the labels from the launching Intent and from the shared AppSession singleton, and sets a
 * seek bar listener that receives this activity; the ticket count starts at 2. Pressing pay calls
 * requestOrder at once, or, when no user id is stored, opens a login page for result, and a
 * successful login comes back through onActivityResult to call requestOrder. The order task
 * answers through the TaskListener callbacks. orderResponse is cleared before each request, so if
 * onResult has not set it by the time onFinished runs, a network error toast appears.
 */
package cn.ellator.wofilm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.model.ScoreInfo;
import cn.ellator.wofilm.task.OrderSubmitTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.Logger;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.view.InclinedTextView;

import com.analytics.agent.StatisticsAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CommonTicketPayConfirmActivity extends BaseActivity implements
		View.OnClickListener, TaskListener {
	/** activity 生命周期监听器 */
	private ActivityHelper lifecycleHelper;
	/** 页面title的TextView */
	private TextView titleText;
	/** 返回按钮对象 */
	private Button backButton;
	/** 返回按钮父容器 */
	private RelativeLayout leftButtonLayout;
	/** 首页底部导航按钮切换实现类 */
	private MainMenuController menuController;
	/** 响应页面的按钮或文字 */
	private InclinedTextView rightUpText;
	/** 响应页面的按钮或文字 */
	private RelativeLayout rightUpButtonLayout;
	/** 影院名称 */
	private TextView cinemaNameText;
	/** 团购票类型 */
	private TextView ticketTypeText;
	/** 使用范围 */
	private TextView useRangeText;
	/** 有效期 */
	private TextView effectiveTimeText;
	/** 票品单价 */
	private TextView unitPriceText;
	/** 使用说明 */
	TextView useExplainText;
	/**
	 * Holds the whole memo, while useExplainText shows a shortened copy of it; each view gets its
	 * own click listener that receives this activity.
	 */
	TextView useExplainTotalText;
	/** 购买张数 */
	TextView buyCountText;
	/** 现金总额 */
	TextView cashAllText;
	/** 张数选择框 */
	private SeekBar countSeekBar;
	/** 去支付按钮 */
	private Button payButton;

	/**
	 * Ticket count sent with the order and passed on as ticketNum. It is package-private, like
	 * buyCountText and cashAllText, so listeners in this package that hold the activity can reach
	 * it.
	 */
	int ticketCount;

	/**
	 * Taken from the "actNo" extra and passed unchanged to the order task.
	 */
	private String actNo;

	private String commonTitle;
	/**
	 * Taken from the "orderType" extra, and 0 when that extra is absent.
	 */
	private int orderType;


	/**
	 * onActivityResult submits the order only when this code comes back with RESULT_OK.
	 */
	private static final int REQUEST_LOGIN = 1;

	private OrderSubmitTask orderTask;
	private ProgressDialog progressDialog;
	/**
	 * Reply to the last order request. It stays null until onResult stores it, and onFinished
	 * reads null as a failed request.
	 */
	private ScoreInfo orderResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ellator_common_ticket_pay_confirm);
		// 创建页面Activity帮助类
		lifecycleHelper = new ActivityHelper(this);
		// Paired with unregister in onDestroy.
		lifecycleHelper.register();
		// 创建页面底部Tab帮助类
		menuController = new MainMenuController(this);
		// 初始化页面底部Tab帮助类
		menuController.initViews();
		// 禁用相关Tab
		menuController.disableCinemaTab();

		// 标题显示
		titleText = (TextView) findViewById(R.id.top_bar_middle_text);
		titleText.setText(R.string.buy_common);
		// 左上角返回按钮父容器
		leftButtonLayout = (RelativeLayout) findViewById(R.id.leftBtnLayout);
		leftButtonLayout.setOnClickListener(this);
		// 左上角返回按钮
		backButton = (Button) findViewById(R.id.top_bar_left_button);
		backButton.setOnClickListener(this);
		// 页面右上角按钮或文字
		rightUpText = (InclinedTextView) findViewById(R.id.right_up_txt);
		rightUpText.setOnClickListener(this);
		rightUpButtonLayout = (RelativeLayout) findViewById(R.id.right_up_button_layout);
		// The top-right action is hidden, but its click listeners are still set, and onClick sends
		// those clicks to UpcomingPageActivity.
		rightUpButtonLayout.setVisibility(View.GONE);
		rightUpButtonLayout.setOnClickListener(this);

		Intent intent = getIntent();
		actNo = intent.getStringExtra("actNo");
		commonTitle = intent.getStringExtra("commonTitle");
		orderType = intent.getIntExtra("orderType", 0);
		// 影院名
		cinemaNameText = (TextView) findViewById(R.id.cinema_name);
		cinemaNameText.setText(commonTitle);
		ticketTypeText = (TextView) findViewById(R.id.common_ticket_type);
		ticketTypeText.setText(AppSession.getInstance().getTicketName());
		// 使用范围
		useRangeText = (TextView) findViewById(R.id.use_range);
		// The "rangeList" extra is used without a null check, and get(0) needs at least one entry,
		// so callers must send a non-empty list. With more than one entry the label becomes an
		// underlined link whose listener gets the list; with exactly one entry, that entry is
		// shown as plain text.
		ArrayList<String> rangeList = intent.getStringArrayListExtra("rangeList");
		Logger.debug("applog", "rangeList=sss=>" + rangeList.size());
		if (rangeList.size() > 1) {
			useRangeText.setText("查看使用范围");
			useRangeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			useRangeText.setOnClickListener(new UseRangeClickListener(this,rangeList));
		} else {
			useRangeText.setText(rangeList.get(0));
		}
		// 有效期
		effectiveTimeText = (TextView) findViewById(R.id.effective_time);
		effectiveTimeText.setText(AppSession.getInstance().getValidPeriod());
		// 票品单价
		unitPriceText = (TextView) findViewById(R.id.unit_price);
		// 现金总额
		cashAllText = (TextView) findViewById(R.id.cash_all);
		// The starting total is the sale price times 2, matching the starting ticketCount of 2.
		// For example, a price of 35.5 shows as "71.00" followed by the yuan string. The "#0.00"
		// pattern always prints two decimals and at least one integer digit.
		cashAllText.setText(new StringBuilder(String.valueOf(new DecimalFormat("#0.00")
		.format(AppSession.getInstance().getSalePrice() * 2)))
		.append(getResources().getString(R.string.yuan))
		.toString());
		unitPriceText.setText(new StringBuilder(String.valueOf(new DecimalFormat("#0.00")
		.format(AppSession.getInstance().getSalePrice())))
		.append(getResources().getString(R.string.yuan)).toString());

		// 使用说明
		useExplainText = (TextView) findViewById(R.id.use_explain);
		final String memoStr=intent.getStringExtra("memo");
		Logger.debug("applog", "memoStr===>" + memoStr);
		// The memo must be non-null, because length() is called on it directly. A memo over 70
		// characters is cut to its first 67 characters plus an ellipsis, so a 100-character memo
		// shows as 68 characters.
		if (memoStr.length()>70) {
			useExplainText.setText(new StringBuilder(String.valueOf(memoStr.substring(0, 67))).append("…").toString());
		}else {
			useExplainText.setText(memoStr);
		}
		useExplainText.setOnClickListener(new MemoClickListener(this));
		// 使用说明全文
		useExplainTotalText = (TextView) findViewById(R.id.use_explain_total);
		useExplainTotalText.setText(intent.getStringExtra("memo"));
		useExplainTotalText.setOnClickListener(new MemoTotalClickListener(this));
		// 购买张数
		buyCountText = (TextView) findViewById(R.id.buy_count);
		// Starting count. The initial total set above assumes this value.
		ticketCount = 2;
		// 张数选择器
		countSeekBar = (SeekBar) findViewById(R.id.common_detail_counts_select_view);
		countSeekBar.setOnSeekBarChangeListener(new TicketCountSeekListener(this));
		// 去支付按钮
		payButton = (Button) findViewById(R.id.pay_btn);
		payButton.setOnClickListener(this);
	}


	/**
	 * 请求服务器下单
	 */

	private void requestOrder() {
		// Cleared first, so a reply left over from an earlier request cannot hide a failure in
		// onFinished.
		orderResponse = null;

		// Built from the stored user id and phone, the Intent's orderType and actNo, the cinema,
		// area, ticket, type and price values kept in AppSession, and the current ticketCount. The
		// literal "0" goes in as the fourth argument.
		orderTask = new OrderSubmitTask(this,UserPrefs.getUserId(this),
				UserPrefs.getPhoneNum(this), "0",
				orderType, actNo, AppSession.getInstance().getCinemaNo(),
				AppSession.getInstance().getAreaNo(), AppSession
						.getInstance().getTicketNo(), AppSession.getInstance()
						.getTicketType(), AppSession.getInstance()
						.getSalePrice(), ticketCount, this);

		// The running task is handed to the dialog helper together with the prompt and loading
		// strings, and start() is called only after the dialog exists.
		progressDialog = DialogUtil
				.showProgressDialog(this, getResources().getString(
						R.string.prompt), getResources().getString(
						R.string.loading), orderTask);
		orderTask.start();
		StatisticsAgent.onEvent(this, "Group_Buy_Ticket_Pay");
	}

	/**
	 * 请求结束
	 */
	@Override
	public final void onFinished() {
		// The dialog is closed first. A missing reply then counts as a network failure.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if (orderResponse == null)
			Toast.makeText(this, R.string.network_abort, Toast.LENGTH_SHORT)
					.show();
	}

	/**
	 * 请求结果
	 */
	@Override
	public final void onResult(Object response) {
		orderResponse = (ScoreInfo) response;
		// A status of "0" in info.title means success. The order id, carried in title, is saved to
		// AppSession and passed with the ticket count to OrderConfirmationActivity under type
		// "common". Any other status shows info.url as the message.
		if ("0".equals(orderResponse.info.title)) {
			AppSession.getInstance().setOrderId(orderResponse.title);
			Intent intent = new Intent();
			intent.setClass(this, OrderConfirmationActivity.class);
			intent.putExtra("type", "common");
			intent.putExtra("ticketNum", ticketCount);
			intent.putExtra("orderNo", orderResponse.title);
			startActivity(intent);
		} else {
			Toast.makeText(this, orderResponse.info.url, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 回调事件响应
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only RESULT_OK together with REQUEST_LOGIN resumes the order, so a cancelled login
		// leaves the page as it was. The statistics call runs for every result.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case REQUEST_LOGIN:
				requestOrder();
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
		StatisticsAgent.onActivityResult(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtnLayout:
		case R.id.top_bar_left_button:
			// 点击返回键
			finish();
			break;

		case R.id.right_up_txt:
		case R.id.right_up_button_layout:
			startActivity(new Intent().setClass(this, UpcomingPageActivity.class));
			break;

		case R.id.pay_btn:
			// A stored user id of -1 means no one is logged in. The login page is opened for
			// result, and the order resumes in onActivityResult.
			if (UserPrefs.getUserId(this) == -1) {
				String uiMode = "default";
				if ("library".equals(uiMode)) {
					startActivityForResult(
							new Intent().setClass(this,
									LoginLibraryActivity.class), REQUEST_LOGIN);
				} else {
					startActivityForResult(
							new Intent().setClass(this,
									LoginPageActivity.class), REQUEST_LOGIN);
				}
			} else {
				requestOrder();
			}
			break;

		}
	}

	/** activity销毁时执行 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// activity 生命周期监听器的释放
		lifecycleHelper.unregister();
	}

	/** activity暂停时执行 */
	@Override
	protected void onPause() {
		// Statistics pause is reported before super.onPause, while resume is reported after
		// super.onResume.
		StatisticsAgent.onPause(this);
		super.onPause();

	}

	/** activity响应时执行 */
	@Override
	protected void onResume() {
		super.onResume();
		// The bottom menu is refreshed and the cinema tab selected on every resume; onCreate
		// disabled that same tab.
		menuController.refresh();
		menuController.selectCinemaTab();

		StatisticsAgent.onResume(this);
	}

}
