/*
 * Shows the app's "More" page and turns each tap on its rows into navigation, a dialog or a
 * background task. onCreate binds the rows' layouts, texts and icons to this activity's single
 * onClick, which dispatches on the view id. Rows that need a login either open their screen
 * directly or open the login screen with request code 1, 2 or 3, and onActivityResult uses that
 * code to resume the row when login returns RESULT_OK. The update check and auto-login run as
 * tasks behind a progress dialog and report back through onResult, which branches on the result's
 * type, and onFinished, which closes the dialog. onResume re-reads the cache size, the tab bar and
 * the login labels so they show changes made while other screens were in front.
 */
package cn.ellator.wofilm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.TokenInfo;
import app.model.UpdateInfo;
import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.model.UserAccount;
import cn.ellator.wofilm.net.HttpRequest;
import cn.ellator.wofilm.task.AutoLoginTask;
import cn.ellator.wofilm.task.CheckUpdateTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.view.InclinedTextView;
import com.analytics.agent.StatisticsAgent;

/**
 * 更多
 */
public class MorePageActivity extends BaseActivity implements
		OnClickListener, TaskListener {
	
	/** actionbar左按钮 */
	private Button leftButton;
	/** actionbar右侧文字 */
	private InclinedTextView rightUpText;
	/** actionbar右侧图标 */
	private RelativeLayout rightUpButtonLayout;
	/** actionbar中间文字 */
	private TextView topBarMiddleText;
	 /** 拨打电话 */
    private TextView phoneText;
	/** 加载数据的对话框 */
	private ProgressDialog progressDialog;
	/** 软件版本升级任务 */
	private CheckUpdateTask softUpdateTask;
	/** 版本信息 */
	UpdateInfo upgradeInfo;
	/** 登陆模块的布局 */
	private RelativeLayout loginLayout;
	/** 个人中心模块的布局 */
	private RelativeLayout personalInfoLayout;
	/** 我的影票模块的布局 */
	private RelativeLayout myMovieTicketsLayout;
	/** 购买手机支付M卡模块的布局 */
	private RelativeLayout pushCashLayout;
	/** 软件升级模块的布局 */
	private RelativeLayout softUpgradeLayout;
	/** 切换城市模块的布局 */
	private RelativeLayout cityChangeLayout;
	/** 用户反馈模块的布局 */
	private RelativeLayout feedBackLayout;
	/** 清除缓存模块的布局 */
	private RelativeLayout cleanCacheLayout;
	/** 帮助信息模块的布局 */
	private RelativeLayout helpInfoLayout;
	/** 设置模块的布局 */
	private RelativeLayout rockSetLayout;
	/** 在线客服模块的布局 */
	private RelativeLayout supportLayout;
	/**登陆按钮*/
	TextView vipLoginText;
	/**帮助中心*/
	private TextView helpCenterText;
	/**个人中心*/
	private TextView individualCenterText;
	/**软件更新*/
	private TextView softUpdateText;
	/**切换城市*/
	private TextView changeCityText;
	/**清除缓存*/
	private TextView cleanCacheText;
	/**用户反馈*/
	private TextView feedBackText;
	/**在线客服*/
	private TextView supportText;
	/**登陆状态*/
	TextView loginStatusText;
	/**设置静摇按钮*/
	private TextView rockSetNoText;
	/**关闭静摇按钮*/
	private TextView rockSetOffText;
	/**软件版本号*/
	private TextView softVersionText;
	/**清除的缓存大小*/
	TextView cacheDataText;
	/**购买手机支付M卡*/
	private TextView  pushCashText;
	/**我的影票*/
	private TextView   myMovieTicketsText;
	/**登陆*/
	private ImageView   loginPic;
	/**个人中心*/
	private ImageView   personalInfoPic;
	/**清除缓存*/
	private ImageView cleanCachePic;
	/**帮助中心*/
	private ImageView helpCenterPic;
	/**软件升级*/
	private ImageView softUpdatePic;
	/**切换城市*/
	private ImageView changeCityPic;
	/**用户反馈*/
	private ImageView feedBackPic;
	/**在线客服*/
	private ImageView  supportPic;
	/**购买手机支付M卡*/
	private ImageView  pushCashPic;
	/**我的影票*/
	private ImageView  myMovieTicketsPic;
	/**静摇按钮*/
	private ImageView rockSetBtn;
	/** 请求数据显示类 */
	private MainMenuController menuController;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so its registration lasts for the
	 * whole life of this activity.
	 */
	private ActivityHelper  activityHelper;

	/**
	 * 更新静摇设置状态
	 * @param state
	 */
	private void setRockSetState(boolean state){
		// The preference is saved before the icon is changed, so later reads through
		// UserPrefs.isRockSetValue see the same value the icon shows.
		UserPrefs.setRockSetValue(MorePageActivity.this, state);
		rockSetBtn.setSelected(state);
	}
	/**
	 * 任务结束，关闭加载对话框
	 */
	 @Override
	 public final void onFinished() {
	  // progressDialog is only created when a task is launched, and a task may finish after the
	  // dialog was cancelled or already closed, so both the null check and the showing check are
	  // needed.
	  if (progressDialog != null && progressDialog.isShowing()) {
	   progressDialog.dismiss();
	  }
	 }
	 
	@Override
	public final void onResult(Object result) {
		// Result types are told apart with instanceof because the update task and the auto-login
		// task both report to this one listener.
		if (result instanceof TokenInfo) {
				final TokenInfo msg = (TokenInfo) result;
				// An error code other than "0" on the token means the stored login could not be
				// used, so the user is sent back to log in with request code 3, which resumes the
				// ticket flow after a successful login.
				if (!"0".equals(msg.getErrCode())) {
					Toast.makeText(MorePageActivity.this, msg.getErrMsg(), Toast.LENGTH_SHORT).show();
					final Intent intent = new Intent();
					intent.setClass(this, LoginLibraryActivity.class);
					startActivityForResult(intent, 3);
				}
		} else if (result instanceof UserAccount) {
			final UserAccount userMessage = (UserAccount) result;
			// An error code of "0" means the auto-login worked; the account's title is saved both
			// as the movie session id in preferences and as the cinema code in the shared
			// AppSession. The ticket row later tests that session id for emptiness to decide
			// whether another auto-login is needed.
			if ("0".equals(userMessage.getErrCode())) {
				UserPrefs.setMovieSessionId(MorePageActivity.this, userMessage.getTitle());
				final AppSession  appSession = AppSession.getInstance();
				appSession.setCinemaCode(userMessage.getTitle());
				UserPrefs.setMovieSessionId(MorePageActivity.this, userMessage.getTitle());
				startActivity(new Intent().setClass(MorePageActivity.this, MyMovieTicketsActivity.class));
				
			} else {
				Toast.makeText(MorePageActivity.this, userMessage.getErrMsg(), Toast.LENGTH_SHORT).show();
				
			}
		}
			else if (result instanceof UpdateInfo) {
				// Kept in a field so the dialog's OK listener can read it after this method has
				// returned.
				upgradeInfo = (UpdateInfo) result;
				// Here error code "0" means a newer version exists, and the dialog shows its
				// version name and tag; any other code shows the server's message as a toast.
				if ("0".equals(upgradeInfo.getErrCode())) {
					new AlertDialog.Builder(MorePageActivity.this)
							.setTitle(R.string.have_new_soft)
							.setMessage(
									new StringBuilder(getResources().getString(R.string.soft_name))
											.append(upgradeInfo.getVerName()).append("\n")
											.append(getResources().getString(R.string.soft_indro))
											.append(upgradeInfo.getTag()).toString())
							.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The update is handed to SoftUpdate together with the version
									// info received above.
									SoftUpdate.updateByBrowser(MorePageActivity.this,
											upgradeInfo);
								}
							}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create().show();
				} else {
					Toast.makeText(this, upgradeInfo.getErrMsg(), Toast.LENGTH_SHORT).show();
				}
		}
	}

	/**
	 * 登陆返回后继续之前的操作
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes match the rows that needed a login: 1 is personal center, 2 is feedback, 3
		// is my tickets. A cancelled login, or any other code, does nothing here.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 1) { // 个人中心
			startActivity(new Intent().setClass(MorePageActivity.this,
					IndividualCenterActivity.class));
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == 2) {// 用户反馈
			startActivity(new Intent().setClass(MorePageActivity.this,
					FeedbackPageActivity.class));
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == 3){// 我的影票
			// For my tickets a plain login is not enough, since a movie session id is also needed,
			// so an auto-login runs first. Its result comes back to onResult as a TokenInfo or a
			// UserAccount.
			final AutoLoginTask loginTask = new AutoLoginTask(
					MorePageActivity.this,
					UserPrefs.getUserId(MorePageActivity.this), HttpRequest.getServerUrl(MorePageActivity.this),
					MorePageActivity.this);
			// The task is passed to the progress dialog helper together with the dialog text, and
			// the task is started only after the dialog is up.
			progressDialog = DialogUtil.showProgressDialog(MorePageActivity.this,
					"温馨提示", "加载中…", loginTask);
			loginTask.start();
		}
		// Runs for every returned result, not only for a successful login.
		StatisticsAgent.onActivityResult(MorePageActivity.this);
	}

	@Override
	public void onClick(View v) {
		// A row's layout, its text and its icon share one branch, so a tap on any of the three
		// does the same thing.
		final int id = v.getId();
			// 返回
			if (id == R.id.top_bar_left_button || id == R.id.leftBtnLayout) {
				// Back on the top bar sends a "finish" broadcast instead of calling finish();
				// onKeyDown does the same for the hardware back key.
				sendBroadcast(new Intent("finish"));
				// 软件评价
			} else if (id == R.id.right_up_txt||id == R.id.right_up_button_layout) {
				startActivity(new Intent().setClass(MorePageActivity.this,
						FeedbackPageActivity.class));
				// 登陆
			} else if (id == R.id.login_layout||id == R.id.vip_login||id == R.id.login_pic) {
				// A user id of -1 means no one is logged in. For a logged-in user this row offers
				// to log out, otherwise it opens the login screen.
				if(UserPrefs.getUserId(MorePageActivity.this)!=-1){
					new AlertDialog.Builder(
							MorePageActivity.this)
							.setTitle(R.string.prompt)
							.setMessage(R.string.is_exist_login)
							.setPositiveButton(R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Logging out clears the saved login, resets both
											// labels, and blanks the cinema code and session id,
											// so the next tap on my tickets asks for a login
											// again.
											UserPrefs.logout(MorePageActivity.this);
											loginStatusText.setText(R.string.no_login);
											vipLoginText.setText(R.string.login);
											AppSession
											.getInstance()
											.setCinemaCode("");
											UserPrefs.setMovieSessionId(MorePageActivity.this, "");
										}
									})
							.setNegativeButton(R.string.cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}).create().show();
				}else {
					if ("ellator".equals("library")) {// 第三方mopon和library的区别
						startActivity(new Intent().setClass(
								MorePageActivity.this,
								LoginLibraryActivity.class));
					} else {
						startActivity(new Intent().setClass(
								MorePageActivity.this,
								LoginPageActivity.class).putExtra("jump", "morePage"));
					}
				}
				// 个人中心
			} else if (id == R.id.personal_info_layout || id == R.id.individual_center||id == R.id.personal_info_pic) {
				// A logged-in user goes straight to personal center; otherwise login opens with
				// request code 1 and onActivityResult opens personal center once it returns OK.
				if(UserPrefs.getUserId(MorePageActivity.this)!=-1){
					startActivity(new Intent().setClass(MorePageActivity.this,IndividualCenterActivity.class));
				}else{
					if ("ellator".equals("library")) {// 第三方mopon和library的区别
						startActivityForResult(new Intent().setClass(MorePageActivity.this,LoginLibraryActivity.class),
								1);
					} else {
						startActivityForResult(
								new Intent().setClass(MorePageActivity.this,
										LoginPageActivity.class),
										1);
					}
				}
				// 购买支付M卡
			}else if (id == R.id.push_cash_layout || id == R.id.push_cash||id == R.id.push_cash_pic) {
				// The "flag" extra set to "filmCard" is read by EllatorCardPayWebViewActivity when
				// it starts.
				Intent intent = new Intent();
				intent.setClass(MorePageActivity.this, EllatorCardPayWebViewActivity.class);
				intent.putExtra("flag", "filmCard");
				startActivity(intent);
				// 软件升级
			} else if (id == R.id.soft_upgrade_layout || id == R.id.soft_update||id == R.id.soft_update_pic) {
				// The installed versionCode is handed to CheckUpdateTask so the update check can
				// compare it with the server's version.
				PackageInfo info;
				final PackageManager pm = getPackageManager();
				try {
					info = pm.getPackageInfo(getPackageName(), 0);
					softUpdateTask = new CheckUpdateTask(info.versionCode, MorePageActivity.this);
					progressDialog = DialogUtil.showProgressDialog(MorePageActivity.this,
							getResources().getString(R.string.prompt), getResources().getString(R.string.loading),
							softUpdateTask);
					softUpdateTask.start();
				} catch (PackageManager.NameNotFoundException e) {
					// If the package info cannot be read, no task is started and no progress
					// dialog is shown, so the tap only logs the exception.
					e.printStackTrace();
				}
			}
			// 切换城市
			else if (id == R.id.city_change_layout || id == R.id.change_city_txt||id == R.id.change_city_pic) {
				startActivity(new Intent().setClass(MorePageActivity.this, ChangeCityActivity.class));
			}
			// 用户反馈
			else if (id == R.id.feedBackLayout || id == R.id.feedBackTxt||id == R.id.feedBackPic) {
				// Same pattern as personal center, but with request code 2, which onActivityResult
				// turns into opening the feedback screen.
				if(UserPrefs.getUserId(MorePageActivity.this)!=-1){
					startActivity(new Intent().setClass(MorePageActivity.this, FeedbackPageActivity.class));
				}else{
					if ("ellator".equals("library")) {// 第三方mopon和library的区别
						startActivityForResult(
								new Intent().setClass(MorePageActivity.this,LoginLibraryActivity.class),
										2);
					} else {
						startActivityForResult(
								new Intent().setClass(MorePageActivity.this,
										LoginPageActivity.class),
										2);
					}
				}
				
			}
			// 缓存清理
			else if (id == R.id.clean_cache_layout || id == R.id.clean_cache||id == R.id.clean_cache_pic) {
				// The cache is cleared only after the user confirms in this dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(MorePageActivity.this)
						.setTitle(R.string.prompt)
						.setMessage(R.string.is_clean_cache)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								UserPrefs.clearCache(MorePageActivity.this);
								// The size label is read again after clearing, so the page shows
								// what is left instead of the old size.
								cacheDataText.setText(UserPrefs.getCacheSize());
								Toast.makeText(MorePageActivity.this, "缓存已清理",
										Toast.LENGTH_SHORT).show();
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
			// 帮助信息
			else if (id == R.id.help_info_layout || id == R.id.help_center || id == R.id.help_center_pic) {
				startActivity(new Intent().setClass(MorePageActivity.this, HelpDetailActivity.class));
			}
			// 在线客服
			else if (id == R.id.supportLayout || id == R.id.supportTxt||id == R.id.supportPic) {
				startActivity(new Intent().setClass(MorePageActivity.this, FeedbackPageActivity.class));
			}
			// 设置 静摇
			else if (id == R.id.more_rock_set_layout || id == R.id.rock_set_no || id == R.id.rock_set_off || 
					id == R.id.more_rock_set_btn) {
				// The switch icon flips the preference and updates its own selected state. The row
				// and its two texts flip the same preference but only mark which of the two texts
				// is selected.
				if(id == R.id.more_rock_set_btn){
					setRockSetState(UserPrefs.isRockSetValue(MorePageActivity.this) ? false : true);
				}else{
					// Inverts the stored value: if it was true the new state is false, so the
					// "off" text becomes the selected one.
					boolean buttonState = (UserPrefs.isRockSetValue(MorePageActivity.this)?false:true);
					UserPrefs.setRockSetValue(MorePageActivity.this, buttonState);
					if(buttonState){
						rockSetNoText.setSelected(true);
						rockSetOffText.setSelected(false);
					}else{
						rockSetNoText.setSelected(false);
						rockSetOffText.setSelected(true);
					}
				}
			}
			// 电话
			else if (id == R.id.phone) {
				// The dialog message and the number that gets dialed both come from
				// R.string.fix_dial, so the number the user sees is the number passed on.
				new AlertDialog.Builder(MorePageActivity.this)
						.setTitle(R.string.prompt)
						.setMessage(R.string.fix_dial)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// ACTION_DIAL only opens the dialer with the number filled in; the
								// user still has to press call.
								Intent intent = new Intent(Intent.ACTION_DIAL, Uri
										.parse("tel:"
												+ getResources().getString(R.string.fix_dial)));
								startActivity(intent);
							}
						})
						.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create().show();
			}
			 //我的影票
	        else if (id == R.id.my_movie_tickets_pic || id == R.id.my_movie_tickets_layout||id == R.id.my_movie_tickets) {
	        	// Example: a user who is not logged in has id -1 and goes to login with request
	        	// code 3. After an OK result the auto-login runs, and if the returned UserAccount
	        	// has error code "0", MyMovieTicketsActivity opens.
	        	if(UserPrefs.getUserId(MorePageActivity.this)!=-1){
					// A logged-in user whose session id is not empty has already been through
					// auto-login, so the tickets screen opens without a network request.
					if(!"".equals(UserPrefs.getMovieSessionId(MorePageActivity.this))){
						startActivity(new Intent().setClass(MorePageActivity.this,MyMovieTicketsActivity.class));
					}else  {
						// 自动登陆后再进入我的影票
						AutoLoginTask loginTask = new AutoLoginTask(MorePageActivity.this,
								UserPrefs.getUserId(MorePageActivity.this),
								HttpRequest.getServerUrl(MorePageActivity.this), MorePageActivity.this);
						progressDialog = DialogUtil.showProgressDialog(MorePageActivity.this,
								"温馨提示", "加载中…", loginTask);
						loginTask.start();
					}
				}else{
					//未登录
					if ("ellator".equals("library")) {// 第三方mopon和library的区别
						startActivityForResult(
								new Intent().setClass(
										MorePageActivity.this,
										LoginLibraryActivity.class),
										3);
					} else {
						startActivityForResult(
								new Intent().setClass(
										MorePageActivity.this,
										LoginPageActivity.class),
										3);
					}
				}
	        }
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before menuController.initViews and the findViewById calls below,
		// or they would find no views.
		setContentView(R.layout.ellator_more_page);
		activityHelper = new ActivityHelper(this);
		activityHelper.register();
		menuController = new MainMenuController(this);
		menuController.initViews();
		rightUpText = (InclinedTextView) findViewById(R.id.right_up_txt);
		rightUpText.setText("软件评价");
		rightUpText.setOnClickListener(this);
		rightUpButtonLayout = (RelativeLayout) findViewById(R.id.right_up_button_layout);
		// 8 is View.GONE, so this layout is hidden and takes no space, although it still has a
		// click listener.
		rightUpButtonLayout.setVisibility(8);
		rightUpButtonLayout.setOnClickListener(this);
		topBarMiddleText = (TextView) findViewById(R.id.top_bar_middle_text);
		topBarMiddleText.setText(R.string.more);
		leftButton = (Button) findViewById(R.id.top_bar_left_button);
		leftButton.setOnClickListener(this);
		loginLayout = (RelativeLayout) findViewById(R.id.login_layout);
		loginLayout.setOnClickListener(this);
		personalInfoLayout = (RelativeLayout) findViewById(R.id.personal_info_layout);
		personalInfoLayout.setOnClickListener(this);
	    pushCashLayout = (RelativeLayout) findViewById(R.id.push_cash_layout);
	    pushCashLayout.setOnClickListener(this);
		softUpgradeLayout = (RelativeLayout) findViewById(R.id.soft_upgrade_layout);
		softUpgradeLayout.setOnClickListener(this);
		cityChangeLayout = (RelativeLayout) findViewById(R.id.city_change_layout);
		cityChangeLayout.setOnClickListener(this);
		feedBackLayout = (RelativeLayout) findViewById(R.id.feedBackLayout);
		feedBackLayout.setOnClickListener(this);
		cleanCacheLayout = (RelativeLayout) findViewById(R.id.clean_cache_layout);
		cleanCacheLayout.setOnClickListener(this);
		helpInfoLayout = (RelativeLayout) findViewById(R.id.help_info_layout);
		helpInfoLayout.setOnClickListener(this);
		supportLayout = (RelativeLayout) findViewById(R.id.supportLayout);
		supportLayout.setOnClickListener(this);
		myMovieTicketsLayout = (RelativeLayout) findViewById(R.id.my_movie_tickets_layout);
		myMovieTicketsLayout.setOnClickListener(this);
		rockSetLayout = (RelativeLayout)findViewById(R.id.more_rock_set_layout);
		rockSetLayout.setOnClickListener(this);
		rockSetBtn = (ImageView)findViewById(R.id.more_rock_set_btn);
		rockSetBtn.setOnClickListener(this);
		vipLoginText = (TextView) findViewById(R.id.vip_login);
		vipLoginText.setOnClickListener(this);//登陆
		loginStatusText = (TextView) findViewById(R.id.loginStatas);//登陆状态
		individualCenterText = (TextView) findViewById(R.id.individual_center);//个人中心
		individualCenterText.setOnClickListener(this);
		pushCashText = (TextView)findViewById(R.id.push_cash);
		pushCashText.setOnClickListener(this);
		softUpdateText  = (TextView) findViewById(R.id.soft_update);
		softUpdateText.setOnClickListener(this);
		softVersionText = (TextView) findViewById(R.id.softVersion);
		final PackageManager pm = getPackageManager();
		PackageInfo info;
		try {
			info = pm.getPackageInfo(getPackageName(), 0);
			// Example: a versionName of "2.1" is shown as "V2.1". If the package lookup fails, the
			// label keeps its layout text.
			softVersionText.setText("V"+info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		changeCityText  = (TextView) findViewById(R.id.change_city_txt);
		changeCityText.setOnClickListener(this);
		feedBackText = (TextView) findViewById(R.id.feedBackTxt);
		feedBackText.setOnClickListener(this);
		cleanCacheText = (TextView) findViewById(R.id.clean_cache);
		cleanCacheText.setOnClickListener(this);
		helpCenterText = (TextView) findViewById(R.id.help_center);
		helpCenterText.setOnClickListener(this);
		supportText = (TextView)findViewById(R.id.supportTxt);
		supportText.setOnClickListener(this);
		myMovieTicketsText = (TextView) findViewById(R.id.my_movie_tickets);
		myMovieTicketsText.setOnClickListener(this);
		rockSetNoText = (TextView) findViewById(R.id.rock_set_no);
		rockSetNoText.setOnClickListener(this);
		rockSetOffText = (TextView) findViewById(R.id.rock_set_off);
		rockSetOffText.setOnClickListener(this);
		loginPic = (ImageView) findViewById(R.id.login_pic);
		loginPic.setOnClickListener(this);//登陆
		personalInfoPic = (ImageView) findViewById(R.id.personal_info_pic);
		personalInfoPic.setOnClickListener(this);
		pushCashPic = (ImageView) findViewById(R.id.push_cash_pic);
		pushCashPic.setOnClickListener(this);
		softUpdatePic  = (ImageView) findViewById(R.id.soft_update_pic);
		softUpdatePic.setOnClickListener(this);
		changeCityPic  = (ImageView) findViewById(R.id.change_city_pic);
		changeCityPic.setOnClickListener(this);
		feedBackPic = (ImageView) findViewById(R.id.feedBackPic);
		feedBackPic.setOnClickListener(this);
		cleanCachePic = (ImageView) findViewById(R.id.clean_cache_pic);
		cleanCachePic.setOnClickListener(this);
		helpCenterPic = (ImageView) findViewById(R.id.help_center_pic);
		helpCenterPic.setOnClickListener(this);
		supportPic = (ImageView)findViewById(R.id.supportPic);
		supportPic.setOnClickListener(this);
		 myMovieTicketsPic = (ImageView) findViewById(R.id.my_movie_tickets_pic);
		 myMovieTicketsPic.setOnClickListener(this);
		phoneText = (TextView) findViewById(R.id.phone);
		// Setting the paint flags this way replaces any flags the paint already had with the
		// underline flag alone.
		phoneText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
		phoneText.setOnClickListener(this);
		if ("ellator".equals("library")) {// 第三方mopon和library的区别
			// 8 is View.GONE and 0 is View.VISIBLE; the login and update rows are shown or hidden
			// together and the personal center label changes with them.
			loginLayout.setVisibility(8);
			softUpgradeLayout.setVisibility(8);
			individualCenterText.setText("订单和影票");
		} else {
			loginLayout.setVisibility(0);
			softUpgradeLayout.setVisibility(0);
			individualCenterText.setText("个人中心");
		}
		//静摇
		final boolean  rockEnable = UserPrefs.isRockSetValue(MorePageActivity.this);
		setRockSetState(rockEnable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the register call in onCreate.
		activityHelper.unregister();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key sends the same "finish" broadcast as the top bar's left button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			 sendBroadcast(new Intent("finish"));
		}
		// Returning true for the back key consumes it, so the default back handling does not run;
		// every other key goes to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		// The statistics call comes before super.onPause, the reverse of onResume, so the tracked
		// time covers as much of the visible period as possible.
		StatisticsAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The cache label is looked up again on each resume and filled with the current size,
		// which can change while other screens are open.
		cacheDataText = (TextView)findViewById(R.id.cacheData);
		cacheDataText.setText(UserPrefs.getCacheSize());
		// The tab bar is refreshed, the "more" tab is marked as selected, and then disabled, so
		// tapping the current tab again does nothing.
		menuController.refresh();
		menuController.selectMoreTab();
		menuController.disableMoreTab();
		// The login labels are reset here and not only in onCreate, because logging in or out can
		// happen in another activity while this one is paused.
		if(UserPrefs.getUserId(MorePageActivity.this)!=-1){
			loginStatusText.setText(R.string.have_login);
			vipLoginText.setText(R.string.exist_login);
		}else{
			loginStatusText.setText(R.string.no_login);
			vipLoginText.setText(R.string.login);
		}
		StatisticsAgent.onResume(this);
	}
	
}
