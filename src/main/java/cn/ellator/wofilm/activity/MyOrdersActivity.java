/*
 * Lists the user's orders one page at a time, with a load-more footer under the list. onCreate
 * adds the footer, binds an OrderAdapter to the shared orders list and starts OrderListTask for
 * page 1 under a progress dialog. Each successful OrdersResponse appends its page to that list and
 * adjusts the footers using pageNo, the reply's page count and totalPages. Code "-1000" starts one
 * AutoLoginTask, and a successful UserAccount reply saves the session and relaunches the screen.
 * TokenInfo "-4056" opens the login screen, and its OK result starts another auto login in
 * onActivityResult.
 */
package cn.ellator.wofilm.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.adapter.OrderAdapter;
import cn.ellator.wofilm.model.OrdersResponse;
import cn.ellator.wofilm.model.UserAccount;
import cn.ellator.wofilm.net.HttpRequest;
import cn.ellator.wofilm.task.AutoLoginTask;
import cn.ellator.wofilm.task.OrderListTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.Logger;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.view.InclinedTextView;
import app.model.TokenInfo;
import com.analytics.agent.StatisticsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 * 
 */
public class MyOrdersActivity extends BaseActivity implements View.OnClickListener,
		TaskListener {
	private ActivityHelper activityHelper;
	private MainMenuController menuController;
	private TextView titleText;
	private Button leftButton;
	private InclinedTextView rightUpText;
	private RelativeLayout rightUpButtonLayout;
	

	/** 当前请求数据的页码 */
	int pageNo;

	/** 总页数 */
	private int totalPages;

	OrderListTask ordersLoader;

	private LayoutInflater inflater;

	RelativeLayout loadingView;
	RelativeLayout footerView;

	/** 加载对话框 */
	private ProgressDialog loadingDialog;

	private OrdersResponse ordersResponse;

	private List pageItems;
	/**
	 * Created with the screen and shared with the adapter, so appending to it and notifying the
	 * adapter shows the new rows.
	 */
	private List orders = new ArrayList();
	private OrderAdapter orderAdapter;
	private RelativeLayout leftButtonLayout;

	ListView orderList;

	@Override
	public final void onFinished() {
		// The dialog is closed when the task ends; a still-null ordersResponse means no reply
		// arrived, which is reported as a network failure.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			this.loadingDialog.dismiss();
		}
		if (this.ordersResponse == null) {
			Toast.makeText(this, R.string.network_abort, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Allows one auto-login attempt per screen instance; the relaunched screen starts with a fresh
	 * false.
	 */
	private boolean loginStarted = false;
	@Override
	public final void onResult(Object result) {
		if (result instanceof OrdersResponse) {
			ordersResponse = (OrdersResponse) result;
			Logger.log("devtag",
					"orders=errorCode===>" + ordersResponse.info.title);
			if ("0".equals(ordersResponse.info.title)) {
				// For page 1 with a page count of 1, the footer is removed (1 == 1), the 1 < 0
				// check fails and totalPages becomes 1. With a page count of 3, the footer added
				// in onCreate stays and totalPages becomes 3. The next check compares against the
				// previous total because totalPages is updated only afterwards.
				if (this.pageNo == ordersResponse.pageCount) {
					this.orderList.removeFooterView(footerView);
				}
				this.orderList.removeFooterView(loadingView);

				if (this.pageNo < this.totalPages) {
					this.orderList.addFooterView(footerView);
				}

				this.totalPages = ordersResponse.pageCount;
				pageItems = ordersResponse.orders;

				this.orders.addAll(pageItems);
				// 隐藏加载更多按钮
				if (this.orders.size() == 0) {
					this.orderList.removeFooterView(footerView);
				}
				orderAdapter.notifyDataSetChanged();
			} else if ("-1000".equals(ordersResponse.info.title)) {
				// 自动登录
				Toast.makeText(MyOrdersActivity.this,
						this.ordersResponse.info.url,
						Toast.LENGTH_SHORT).show();
				if (!loginStarted) {
					AutoLoginTask loginStep2 = new AutoLoginTask(this,
							UserPrefs.getUserId(this),
							HttpRequest.getServerUrl(this), this);
					loginStep2.start();
					loginStarted = true;
				}
			} else {
				// Any other code removes the footer, so no further page is offered, and shows the
				// reply's info.url text.
				this.orderList.removeFooterView(footerView);
				Toast.makeText(MyOrdersActivity.this,
						this.ordersResponse.info.url,
						Toast.LENGTH_SHORT).show();
			}
		} else if (result instanceof UserAccount) {
			UserAccount accountBean = (UserAccount) result;
			if ("0".equals(accountBean.getErrCode())) {
				Logger.log("devtag",
						"sessionId=影票业务===>***");
				// The returned title becomes both the movie session id and AppSession's cinema
				// code before the screen relaunches itself and reloads page 1.
				UserPrefs.setMovieSessionId(this, accountBean.getTitle());
				AppSession.getInstance()
						.setCinemaCode(accountBean.getTitle());
				startActivity(new Intent().setClass(MyOrdersActivity.this,
						MyOrdersActivity.class));
				finish();
			} else {
				Toast.makeText(MyOrdersActivity.this,
						accountBean.getErrMsg(),
						Toast.LENGTH_SHORT).show();
			}
		} else if (result instanceof TokenInfo) {
			TokenInfo messageBean = (TokenInfo) result;
			if ("-4056".equals(messageBean.getErrCode())) {
				startActivityForResult(new Intent().setClass(this,
						LoginLibraryActivity.class), 1);
			} else {
				Toast.makeText(MyOrdersActivity.this,
						messageBean.getErrMsg(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result with request code 1, the code used for the login screen, starts a new
		// AutoLoginTask; a new progress dialog wraps it only when none is showing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				AutoLoginTask autoLoginTask = new AutoLoginTask(this,
						UserPrefs.getUserId(this),
						HttpRequest.getServerUrl(this), this);
				if (!this.loadingDialog.isShowing()) {
					this.loadingDialog = DialogUtil.showProgressDialog(
							MyOrdersActivity.this, "温馨提示", "加载中…",
							autoLoginTask);
				}
				autoLoginTask.start();
				break;
			}
		}
		// Called for every result, whatever its code.
		StatisticsAgent.onEnd(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_left_button:
		case R.id.leftBtnLayout:
			finish();
			break;
		case R.id.right_up_txt:
		case R.id.right_up_button_layout:
			startActivity(new Intent().setClass(this, UpcomingPageActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ellator_my_orders);
		activityHelper = new ActivityHelper(this);
		activityHelper.register();
		this.menuController = new MainMenuController(this);
		this.menuController.initViews();
		this.menuController.disableMoreTab();
		this.titleText = (TextView) findViewById(R.id.top_bar_middle_text);
		this.titleText.setText(R.string.my_orders);
		leftButtonLayout = (RelativeLayout) findViewById(R.id.leftBtnLayout);
		leftButtonLayout.setOnClickListener(this);
		this.leftButton = (Button) findViewById(R.id.top_bar_left_button);
		this.leftButton.setOnClickListener(this);
		this.rightUpText = (InclinedTextView) findViewById(R.id.right_up_txt);
		rightUpText.setOnClickListener(this);
		rightUpButtonLayout = (RelativeLayout) findViewById(R.id.right_up_button_layout);
		rightUpButtonLayout.setVisibility(View.GONE);
		rightUpButtonLayout.setOnClickListener(this);

		inflater = LayoutInflater.from(this);
		loadingView = (RelativeLayout) inflater.inflate(
				R.layout.list_dialog_loading, null);
		footerView = (RelativeLayout) inflater.inflate(R.layout.list_foot_layout,
				null);
		// Clicking the footer is handled by LoadMoreClickListener, which gets this activity.
		footerView.setOnClickListener(new LoadMoreClickListener(this));
		orderList = (ListView) findViewById(R.id.my_orders_list);
		// The footer is added before setAdapter, which older ListView versions require for footers
		// to appear.
		this.orderList.addFooterView(footerView);

		if (orders != null) {
			this.orderAdapter = new OrderAdapter(this, this.orders);
			this.orderList.setAdapter(this.orderAdapter);
		}

		// The first request is for page 1; the dialog shown with it is dismissed in onFinished.
		this.pageNo = 1;
		this.ordersLoader = new OrderListTask(this, UserPrefs.getUserId(this),
				this.pageNo, this);
		this.loadingDialog = DialogUtil.showProgressDialog(this, getResources().getString(R.string.prompt), getResources().getString(R.string.loading),
				ordersLoader);
		this.ordersLoader.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityHelper.unregister();
	}

	@Override
	protected void onPause() {
		StatisticsAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.menuController.refresh();
		this.menuController.selectMoreTab();
		StatisticsAgent.onResume(this);
	}
}
