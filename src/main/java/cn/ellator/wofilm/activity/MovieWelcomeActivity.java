/*
 * Splash screen that, each time it becomes visible, decides how to begin the app's startup chain.
 * Without a network it only offers a dialog. With a network it either runs UserMarkTask, whose
 * LoginInfo or RatingInfo result comes back through onResult, or goes straight to startFlow.
 * startFlow fades in the picture, syncs adverts on a separate thread and starts an update check
 * tied to the installed version code. LocationService then reports a city to onLocationResult,
 * which fills AppSession and hands over to WelcomeLoginHelper.autoLogin.
 */
package cn.ellator.wofilm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.activity.startup.WelcomeLoginHelper;
import cn.ellator.wofilm.location.LocationCallback;
import cn.ellator.wofilm.location.LocationService;
import cn.ellator.wofilm.model.LoginInfo;
import cn.ellator.wofilm.model.RatingInfo;
import cn.ellator.wofilm.task.CheckUpdateTask;
import cn.ellator.wofilm.task.UserMarkTask;
import cn.ellator.wofilm.task.UserLoginTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.UserPrefs;
import app.codec.AppConfig;
import app.codec.SessionStore;
import app.model.UpdateInfo;
import com.analytics.agent.StatisticsAgent;

/**
 * 软件启动时显示的启动对话框
 * 
 */
public class MovieWelcomeActivity extends Activity implements LocationCallback,
		TaskListener {

	private CheckUpdateTask updateChecker;
	private ImageView welcomeImage;
	private UserMarkTask locator;
	private WelcomeLoginHelper loginHelper;
	private ActivityHelper activityHelper;
	UpdateInfo upgradeInfo;
	boolean dataLoaded = false;
	/**
	 * Set once the network check in onStart passes and never cleared, so a later onStart on the
	 * same instance does not repeat the location or login steps.
	 */
	private boolean flowStarted = false;

	/**
	 * loginHelper is created here because onLocationResult uses it later in the chain.
	 */
	private void startFlow() {
		this.loginHelper = new WelcomeLoginHelper(this);
		this.welcomeImage = (ImageView) findViewById(R.id.welcomePic);
		this.welcomeImage.setAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		if ("ellator".equals("library")) {
			if (!"".equals(UserPrefs.getToken(this))) {
				new Thread(new ProfileSyncRunnable(this)).start();
			}
			startBootstrap();
		} else {
			new Thread(new AdvertSyncRunnable(this)).start();
			PackageManager packageManager = this.getPackageManager();
			try {
				PackageInfo packInfo = packageManager.getPackageInfo(
						getPackageName(), 0);
				int versionCode = packInfo.versionCode;
				this.updateChecker = new CheckUpdateTask(versionCode,
						new UpdateCheckCallback(this));
				this.updateChecker.start();
			} catch (NameNotFoundException e) {
				e.printStackTrace();
				startBootstrap();
			}
		}
	}

	/**
	 * Package-visible so other classes in this package can continue the chain; this activity is
	 * passed as both Context and LocationCallback, so the city arrives in onLocationResult.
	 */
	final void startBootstrap() {
		new LocationService(this, this).start();
	}

	@Override
	public final void onFinished() {

	}

	@Override
	public final void onResult(Object result) {
		if (result instanceof LoginInfo) {
			LoginInfo loginBean = (LoginInfo) result;
			if (loginBean == null || loginBean.getName() == null
					|| "".equals(loginBean.getName())) {
				// With no phone number supplied, no auto login is tried and normal startup
				// continues.
				startFlow();
			} else {
				String phone = loginBean.getName();
				Log.e("获取云桥传来的手机号-------》", phone + "");
				// 使用手机号自动登录
				new UserLoginTask(this, phone, "", this).start();
			}
		} else if (result instanceof RatingInfo) {
			RatingInfo rating = (RatingInfo) result;
			// A member value of 1 turns AppSession.offline on; any other value, e.g. 0 or 2, turns
			// it off.
			if (rating != null && rating.getMember() == 1) {
				AppSession.offline = true;
			} else {
				AppSession.offline = false;
			}
			// Title "0" marks a successful reply, and only then are the user fields copied into
			// AppConfig and preferences; startFlow runs in either case.
			if ("0".equals(rating.info.title)) {
				AppConfig.userId = rating.getUserId();
				AppConfig.nickName = rating.getNickName();
				AppConfig.sign = rating.getSign();
				UserPrefs.setUserSessionId(this, SessionStore.getInstance().getCookie());
				UserPrefs.setSign(this, rating.getSign());
				AppSession.getInstance().markLoggedIn();
				UserPrefs.setUserId(this, rating.getUserId());
				UserPrefs.setPhoneNum(this, rating.getPhone());
				UserPrefs.setPhoneNum(this, rating.getPhone());
			}
			this.startFlow();
		}
	}

	@Override
	public final void onLocationResult(String cityName) {
		// A city name containing the R.string.wrong text counts as a failed lookup: the stored
		// area name becomes the failure message and the last known area name is used instead.
		if (cityName.contains(getResources().getString(R.string.wrong))) {
			// 匹配失败
			UserPrefs.setAreaName(this,
					getResources().getString(R.string.fail_locate));
			cityName = UserPrefs.getLastAreaName(this);
		} else {
			// 定位成功
			UserPrefs.setAreaName(this, cityName);
		}
		// The area number is looked up by the final city name, so a failed lookup gets the number
		// of the last known area.
		AppSession.getInstance().setAreaNo(
				UserPrefs.getAreaNo(this, cityName));
		AppSession.getInstance().setAreaName(cityName);
		// loginHelper is assigned only in startFlow, so this callback needs startFlow to have run
		// first.
		this.loginHelper.autoLogin();
	}

	public final void gotoHomePage() {
		if (UserPrefs.getFirstIn(this) == 0) {
			// 显示功能简介
			startActivity(new Intent().setClass(this,
					UseIntroduceActivity.class));
		} else {
			if ("ellator".equals("library")) {
				// 立即转入首页
				startActivity(new Intent().setClass(this,
						HomeLibraryActivity.class));
			} else {
				startActivity(new Intent().setClass(this, AdsPageActivity.class));
			}
		}
		// The count rises on every call: the first run takes it from 0 to 1 and shows the
		// introduction, and later runs go to the advert page.
		UserPrefs.setFirstIn(this, UserPrefs.getFirstIn(this) + 1);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ellator_welcome_page);
		
		activityHelper = new ActivityHelper(this);
		activityHelper.register();
		
		StatisticsAgent.setServerUrl("http://analytics.example/bistat/mobile");
		StatisticsAgent.setPageId("YOUR_APP_ID");
		StatisticsAgent.init();
		StatisticsAgent.onCreate(this);
	}
	
	@Override
	protected void onDestroy() {
		if (activityHelper != null) {
			activityHelper.unregister();
		}
		StatisticsAgent.onEnd(this);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the splash and kills the whole process, so leaving here exits the app; Back
		// is consumed and other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Process.killProcess(Process.myPid());
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		StatisticsAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatisticsAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onStart() {
		if (flowStarted) {
			// 启动流程已在进行：回到本页面时不再重新开始
		} else if (DialogUtil.isNetworkAvailable(this)) {
			flowStarted = true;
			// With a saved city, UserMarkTask runs first and onResult later calls startFlow;
			// otherwise startFlow runs now.
			if (DialogUtil.hasSavedCity(this)) {
				locator = new UserMarkTask(this, this);
				locator.start();
			} else {
				startFlow();
			}
		} else {
			// flowStarted stays false here, so the network check runs again the next time the
			// activity starts.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
					.setTitle(R.string.no_net)
					.setMessage(R.string.check_net)
					.setPositiveButton(R.string.set_net,
							new NetSettingsListener(this))
					.setNeutralButton(R.string.cancel, new NetCancelListener(this));
			alertDialogBuilder.create().show();

		}
		super.onStart();
	}
}
