/*
 * Lists the signed-in user's movie tickets from a local VoucherDao that VoucherSyncTask refreshes
 * from the server. onCreate starts the sync with the user's last sync time under a progress
 * dialog. In onResult, code "0" stores the tickets and redraws the list from the store, while
 * "-1000" starts one AutoLoginTask whose UserAccount or TokenInfo reply also lands in onResult. A
 * successful login saves the session and relaunches this screen, so the sync runs again. The two
 * tab buttons switch the list between unused and used tickets from the same store.
 */
package cn.ellator.wofilm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.adapter.TicketAdapter;
import cn.ellator.wofilm.db.VoucherDao;
import cn.ellator.wofilm.model.ReviewData;
import cn.ellator.wofilm.model.UserAccount;
import cn.ellator.wofilm.net.HttpRequest;
import cn.ellator.wofilm.task.AutoLoginTask;
import cn.ellator.wofilm.task.VoucherSyncTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.Logger;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.view.InclinedTextView;
import app.model.TokenInfo;
import com.analytics.agent.StatisticsAgent;

import java.util.List;

/**
 * 我的电影票
 * 
 */
public class MyMovieTicketsActivity extends BaseActivity implements
		View.OnClickListener, TaskListener {
	private ActivityHelper activityHelper;
	private MainMenuController menuController;
	private TextView titleText;
	private Button leftButton;
	private InclinedTextView rightUpText;
	private RelativeLayout rightUpButtonLayout;
	private Button unusedButton;
	private Button usedButton;

	/** 票的加载表格 */
	private ListView ticketList;

	/** 票的加载任务 */
	private VoucherSyncTask ticketsLoader;

	/** 加载对话框 */
	private ProgressDialog loadingDialog;

	/** 票的订单Bean */
	private ReviewData ticketsResponse;

	/** 票的适配器 */
	private TicketAdapter ticketAdapter;

	/** 票的存储器 */
	VoucherDao ticketStore;

	/** 票的列表 */
	List tickets;

	/**
	 * Read once in onCreate; every store query and the sync task use this user id.
	 */
	private int userId;

	private RelativeLayout leftButtonLayout;

	/**
	 * Allows one auto-login attempt per screen instance even if "-1000" arrives again; the
	 * relaunched screen starts with a fresh false.
	 */
	private boolean loginStarted = false;

	/**
	 * Runs when the sync task ends; ticketsResponse is still null only if no ReviewData reached
	 * onResult, and that case is reported as a network failure.
	 */
	@Override
	public final void onFinished() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			this.loadingDialog.dismiss();
		}
		if (this.ticketsResponse == null) {
			Toast.makeText(this, R.string.network_abort, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public final void onResult(Object result) {
		if (result instanceof ReviewData) {
			ticketsResponse = (ReviewData) result;
			if ("0".equals(ticketsResponse.info.title)) {
				// 保存电影票
				this.ticketStore.saveVouchers(userId,
						this.ticketsResponse.items);
				// The list is read back from the store rather than from the reply, so it shows
				// every ticket the store holds for this user, not only the ones just received.
				tickets = this.ticketStore.getVouchersByUser(userId);
				ticketAdapter = new TicketAdapter(MyMovieTicketsActivity.this,
						tickets);
				this.ticketList.setAdapter(ticketAdapter);
			} else if ("-1000".equals(ticketsResponse.info.title)) {
				// 自动登录
				if (!loginStarted) {
					// Built with the stored user id and server URL; its result returns here as
					// UserAccount or TokenInfo.
					AutoLoginTask loginStep2 = new AutoLoginTask(this,
							UserPrefs.getUserId(this),
							HttpRequest.getServerUrl(this), this);
					loginStep2.start();
					loginStarted = true;
				}
			} else {
				// For any other code, stored tickets are shown if there are any; with an empty
				// store, the reply's info.url text is shown as the message.
				if (this.ticketStore.getVouchersByUser(userId).size() != 0) {
					tickets = this.ticketStore.getVouchersByUser(userId);
					ticketAdapter = new TicketAdapter(
							MyMovieTicketsActivity.this, tickets);
					this.ticketList.setAdapter(ticketAdapter);
				} else {
					Toast.makeText(MyMovieTicketsActivity.this,
							ticketsResponse.info.url, Toast.LENGTH_SHORT)
							.show();
				}
			}
		} else if (result instanceof UserAccount) {
			UserAccount accountBean = (UserAccount) result;
			if ("0".equals(accountBean.getErrCode())) {
				Logger.log("devtag",
						"sessionId=影票业务===>***");
				// The returned title is saved as the movie session id and as AppSession's cinema
				// code; the screen then relaunches itself so onCreate syncs again with the new
				// session.
				UserPrefs.setMovieSessionId(this, accountBean.getTitle());
				AppSession.getInstance()
						.setCinemaCode(accountBean.getTitle());
				startActivity(new Intent().setClass(MyMovieTicketsActivity.this,
						MyMovieTicketsActivity.class));
				finish();
			} else {
				Toast.makeText(MyMovieTicketsActivity.this,
						accountBean.getErrMsg(),
						Toast.LENGTH_SHORT).show();
			}
		} else if (result instanceof TokenInfo) {
			TokenInfo messageBean = (TokenInfo) result;
			// Code "-4056" opens the login screen with request code 1; other codes only show the
			// error message.
			if ("-4056".equals(messageBean.getErrCode())) {
				startActivityForResult(new Intent().setClass(this,
						LoginLibraryActivity.class), 1);
			} else {
				Toast.makeText(MyMovieTicketsActivity.this,
						messageBean.getErrMsg(),
						Toast.LENGTH_SHORT).show();
			}
		}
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
		// Each tab swaps the selected state, builds a fresh adapter from its own store query and
		// shows a hint when that query returns nothing.
		case R.id.unused_btn:
			unusedButton.setSelected(true);
			usedButton.setSelected(false);
			tickets = this.ticketStore.getVouchersByUser(this.userId);
			this.ticketAdapter = new TicketAdapter(this, tickets);
			this.ticketList.setAdapter(this.ticketAdapter);
			if (tickets.size() == 0) {
				Toast.makeText(this, R.string.no_unused_tickets,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.used_btn:
			unusedButton.setSelected(false);
			usedButton.setSelected(true);
			tickets = this.ticketStore.getUsedVouchers(this.userId);
			this.ticketAdapter = new TicketAdapter(this, tickets);
			this.ticketList.setAdapter(this.ticketAdapter);
			if (tickets.size() == 0) {
				Toast.makeText(this, R.string.no_used_tickets,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ellator_my_movie_tickets);

		activityHelper = new ActivityHelper(this);
		activityHelper.register();

		this.menuController = new MainMenuController(this);
		this.menuController.initViews();
		this.menuController.disableMoreTab();
		this.titleText = (TextView) findViewById(R.id.top_bar_middle_text);
		this.titleText.setText(R.string.my_tickets);
		leftButtonLayout = (RelativeLayout) findViewById(R.id.leftBtnLayout);
		leftButtonLayout.setOnClickListener(this);
		this.leftButton = (Button) findViewById(R.id.top_bar_left_button);
		this.leftButton.setOnClickListener(this);
		this.rightUpText = (InclinedTextView) findViewById(R.id.right_up_txt);
		rightUpText.setOnClickListener(this);
		rightUpButtonLayout = (RelativeLayout) findViewById(R.id.right_up_button_layout);
		// The top-right button is hidden, though its click listener stays set.
		rightUpButtonLayout.setVisibility(View.GONE);
		rightUpButtonLayout.setOnClickListener(this);

		// The store must exist before the sync task below, which is given the store's last sync
		// time for this user.
		this.ticketStore = new VoucherDao(this);
		this.userId = UserPrefs.getUserId(this);

		this.unusedButton = (Button) findViewById(R.id.unused_btn);
		// The unused tab starts selected, which matches onResult filling the list from
		// getVouchersByUser.
		this.unusedButton.setSelected(true);
		this.unusedButton.setOnClickListener(this);
		this.usedButton = (Button) findViewById(R.id.used_btn);
		this.usedButton.setSelected(false);
		this.usedButton.setOnClickListener(this);

		this.ticketList = (ListView) findViewById(R.id.my_movie_tickets_list);
		this.ticketsLoader = new VoucherSyncTask(this,
				UserPrefs.getUserId(this),
				this.ticketStore.getLastSyncTime(UserPrefs.getUserId(this)), this);
		// The dialog is shown before the task starts and is dismissed in onFinished.
		this.loadingDialog = DialogUtil.showProgressDialog(this,
				getResources().getString(R.string.prompt),
				getResources().getString(R.string.loading), ticketsLoader);
		this.ticketsLoader.start();
		this.ticketList.setOnItemClickListener(new TicketItemClickListener(
				this));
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
		// An adapter exists only after a reply or a tab click; on return to this screen it is told
		// to redraw its rows.
		if (this.ticketAdapter != null) {
			this.ticketAdapter.notifyDataSetChanged();
		}
		StatisticsAgent.onResume(this);
	}
}
