/*
 * Shows the home screen: a scrolling poster list of hot or upcoming films, with the selected
 * film's large poster and details. In hot mode it first draws any cached hot-film list through
 * FilmApi, then always refreshes it with HotFilmsTask. ComingFilmsTask supplies upcoming films.
 * Task results come back through onResult, and onFinished follows each task. The shared
 * selectedIndex ties the list, the ImageSwitcher poster (loadCurrentImage) and the text fields
 * (showSelectedFilm) together, and flings, list taps and list scrolling all move it. Shaking the
 * device or tapping the hint image runs a voucher check that may auto-login first and then opens a
 * ticket screen; two back presses reset the session.
 */
package cn.ellator.wofilm.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.activity.startup.HeaderHideTimer;
import cn.ellator.wofilm.adapter.PosterAdapter;
import cn.ellator.wofilm.api.FilmApi;
import cn.ellator.wofilm.db.VoucherDao;
import cn.ellator.wofilm.model.NewsData;
import cn.ellator.wofilm.model.ReviewData;
import cn.ellator.wofilm.model.UserAccount;
import cn.ellator.wofilm.entity.Film;
import cn.ellator.wofilm.entity.Voucher;
import cn.ellator.wofilm.net.HttpRequest;
import cn.ellator.wofilm.task.AutoLoginTask;
import cn.ellator.wofilm.task.VoucherSyncTask;
import cn.ellator.wofilm.task.ComingFilmsTask;
import cn.ellator.wofilm.task.HotFilmsTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.EventReporter;
import cn.ellator.wofilm.util.Logger;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.util.Utils;
import cn.ellator.wofilm.view.InclinedTextView;

import com.ellator.shake.ShakeListener;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * 首页
 */
public class HomePageActivity extends BaseActivity implements GestureDetector.OnGestureListener,
		View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, ViewSwitcher.ViewFactory, TaskListener {
	/**
	 * Film detail panel; setContentVisibility forces it hidden in hot mode, so only upcoming mode
	 * can show it.
	 */
	private RelativeLayout filmContentLayout;
	private View backgroundPicView;
	private LinearLayout listHeaderView;
	private LinearLayout listFooterLayout;
	private LayoutInflater layoutInflater;
	/**
	 * Screen size read in onCreate and used only to size the list's footer spacer.
	 */
	private int screenWidth;
	private int screenHeight;
	private Button buyButton;
	private Button goHomeButton;
	private Button buyTicketButton;
	private RelativeLayout topNavigationBar;
	private RelativeLayout navigationBar;
	private RelativeLayout topDirectionLayout;
	private Button directionButton;
	private Button showingFilmButton;
	/** 当前模式是热映或即将上映,1为热映,2为即将上映 */
	private int filmMode = 1;
	private Button willShowFilmButton;
	/** 推荐影片的海报高度 */
	private int headerHeight;
	/**
	 * Screen height minus the 245dp poster area, e.g. 800 px minus about 368 px at density 1.5
	 * gives 432 px. It becomes the footer height, giving the list extra scroll room below its last
	 * rows.
	 */
	private int listHeight;
	private View footView;
	/**
	 * Index into filmList.items and posterUrls. The list's header row shifts ListView positions by
	 * one, so film i sits at position i + 1.
	 */
	private int selectedIndex = 1;
	/**
	 * Poster currently in the switcher; loadCurrentImage also publishes it to AppSession, and
	 * upcoming-mode clicks pass it on as the poster bitmap.
	 */
	private Bitmap currentBitmap;
	private InclinedTextView rightUpText;
	private RelativeLayout rightUpButtonLayout;

	/**
	 * Its task is cancelled when the header collapses and restarted when it expands (see
	 * toggleHeader).
	 */
	private HeaderHideTimer headerTimer;
	// 摇晃方法抽取
	MainMenuController menuController;
	private BitmapFactory.Options decodeOptions;
	AppSession app;
	/**
	 * Local voucher store keyed by user id; it supplies the last sync time for VoucherSyncTask and
	 * keeps the vouchers that task returns.
	 */
	private VoucherDao ticketStore;
	private ImageSwitcher filmImageSwitcher;
	private GestureDetector gestureDetector;
	private ListView pictureList;
	private PosterAdapter pictureAdapter;
	/**
	 * Current film list; null until a cache read or task result arrives, and replaced by each
	 * NewsData result.
	 */
	private NewsData filmList;
	private TextView filmNameText;
	private TextView filmGradeText;
	private TextView directorText;
	private TextView performerText;
	private TextView filmTypeText;
	ImageView rockHintImage;
	private TextView dateMonthText;
	private TextView dateDayText;
	private TextView ticketBuyAmountText;
	private Film selectedFilm;
	private HotFilmsTask hotFilmTask;
	private ComingFilmsTask comingFilmTask;
	private VoucherSyncTask ticketTask;
	/**
	 * One shared dialog field: whichever task started last owns it, and onFinished dismisses it.
	 */
	private ProgressDialog progressDialog;
	private RelativeLayout listLayout;
	/**
	 * Built at the end of onCreate; unregistered after a handled shake, in onPause and when a
	 * ticket screen is opened.
	 */
	ShakeListener shakeListener = null;

	/**
	 * Stays false until onCreate has wired every view; loadHotFilms shows its progress dialog only
	 * when this is true and no cache exists.
	 */
	boolean dialogEnabled = false;

	/**
	 * Once the first back press raises this above zero, nothing lowers it again, so every later
	 * back press resets the session.
	 */
	private int backPressCount = 0;
	// 首页头部展开。
	public boolean headerExpanded = true;
	public boolean timerExpired = false;
	AlertDialog locateDialog = null;
	/**
	 * Poster URLs in the same order as filmList.items; PosterAdapter and the disk-cache lookups
	 * index it with selectedIndex.
	 */
	private List posterUrls = new ArrayList();

	/**
	 * Finishes this activity on the "finishHomePage" broadcast, which resetSession sends. It is
	 * registered in onResume and unregistered in onDestroy.
	 */
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	/**
	 * Applies one visibility to the panel, background and list. In hot mode (1) the panel is
	 * hidden again straight away, so a VISIBLE call there shows only the background and list.
	 */
	@SuppressWarnings("deprecation")
	private void setContentVisibility(int visibility) {
		filmContentLayout.setVisibility(visibility);
		if (filmMode == 1) {
			filmContentLayout.setVisibility(View.GONE);
		}
		backgroundPicView.setVisibility(visibility);
		listLayout.setVisibility(visibility);
	}

	// ImageSwitcher的缩放动画是否已设置
	private boolean scaleAnimReady = false;

	/**
	 * ImageSwitcher动画效果
	 * 
	 */
	private void setSwitcherAnimations() {
		// Loads the scale animations once, on the first fling or list tap. Posters set before
		// then, such as the first one from loadHotFilms, change without animation.
		if (!scaleAnimReady) {
			filmImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.anim_scale_in));
			filmImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.anim_scale_out));
			scaleAnimReady = true;
		}
	}

	/**
	 * 更新展示海报，从内存中读取。
	 * 
	 */
	private void loadCurrentImage() {
		// Tries each source in turn: the full-size bitmap in adapter memory, the disk-cached
		// poster, the thumbnail in memory, the disk-cached thumbnail, and finally the boot-screen
		// drawable. Disk entries live under "ellatorWoFilmImage", named by the MD5 hex of the
		// image URL.
		currentBitmap = null;
		currentBitmap = pictureAdapter.getFullBitmap(selectedIndex);
		Bitmap bm = pictureAdapter.getThumbBitmap(selectedIndex);
		// 没有大图，从sd卡中读取;仍没有则取小图填充;小图也没有则从sd卡中读取备用图片
		if (currentBitmap != null && !currentBitmap.isRecycled()) {
			filmImageSwitcher.setImageDrawable(new BitmapDrawable(currentBitmap));
		} else {
			try {
				// 图片被回收，在sd卡中有缓存，读取SD卡
				if (UserPrefs.cacheFileExists("ellatorWoFilmImage", Utils
						.md5Hex((String) posterUrls.get(selectedIndex)))) {
					// Decodes the cached poster file; a null result drops through to the thumbnail
					// sources below.
					currentBitmap = BitmapFactory.decodeFile(UserPrefs.getCachePath(
							"ellatorWoFilmImage", Utils.md5Hex((String) posterUrls
									.get(selectedIndex))));
					if (currentBitmap != null) {
						filmImageSwitcher.setImageDrawable(new BitmapDrawable(
								currentBitmap));
					} else {
						if (bm != null && !bm.isRecycled()) {
							currentBitmap = bm;
							filmImageSwitcher.setImageDrawable(new BitmapDrawable(
									currentBitmap));
						} else {
							// Thumbnail URLs come from AppSession, which onResult fills in film
							// order. The bounds check skips this source when the list is shorter
							// than selectedIndex + 1. If no thumbnail file exists, nothing is set
							// here and the check after the try block shows the boot screen.
							if (AppSession.getInstance().getThumbUrls() != null
									&& (selectedIndex < AppSession.getInstance()
											.getThumbUrls().size())
									&& UserPrefs.cacheFileExists("ellatorWoFilmImage",
											Utils.md5Hex((String) AppSession
													.getInstance().getThumbUrls().get(
															selectedIndex)))) {
								currentBitmap = BitmapFactory.decodeFile(UserPrefs.getCachePath(
										"ellatorWoFilmImage", Utils.md5Hex(
												(String) AppSession.getInstance()
														.getThumbUrls().get(
																selectedIndex))));
								if (currentBitmap != null) {
									filmImageSwitcher
											.setImageDrawable(new BitmapDrawable(
													currentBitmap));
								} else {
									filmImageSwitcher
											.setImageResource(R.drawable.ellator_movie_boot_screen);
								}
							}
						}
					}
				} else {
					filmImageSwitcher
							.setImageResource(R.drawable.ellator_movie_boot_screen);
				}
			} catch (Exception e) {
				// Any failure here, such as posterUrls being shorter than selectedIndex + 1, is
				// only printed; the null check below then supplies the boot screen.
				e.printStackTrace();
			}

			// Catches every path that left no usable bitmap: a failed decode, a missing thumbnail
			// file or an exception.
			if (currentBitmap == null || currentBitmap.isRecycled()) {
				filmImageSwitcher
						.setImageResource(R.drawable.ellator_movie_boot_screen);
			}
		}

		// Published even when null, so AppSession always holds the image of the current selection
		// or null.
		AppSession.getInstance().setQrBitmap(currentBitmap);
	}

	/**
	 * 把当前选中影片的信息保存到全局会话
	 */
	private boolean saveSelectedFilm() {
		// Copies every field of the selected film into AppSession for the next screen; score and
		// buyer count are stored as strings. Returns false when nothing is selected, and callers
		// then skip navigation.
		if (selectedFilm != null) {
			AppSession.getInstance().setFilmNo(selectedFilm.filmNo);
			AppSession.getInstance().setFilmName(selectedFilm.filmName);
			AppSession.getInstance()
					.setScore(String.valueOf(selectedFilm.score));
			AppSession.getInstance().setCompany(selectedFilm.company);
			AppSession.getInstance().setLanguage(selectedFilm.language);
			AppSession.getInstance().setReleaseDate(selectedFilm.firstDate);
			AppSession.getInstance().setGenre(selectedFilm.filmType);
			AppSession.getInstance().setDirector(selectedFilm.director);
			AppSession.getInstance().setActors(selectedFilm.actors);
			AppSession.getInstance().setSynopsis(selectedFilm.memo);
			AppSession.getInstance().setPosterUrl(selectedFilm.posterUrl);
			AppSession.getInstance().setStillUrls(selectedFilm.stillList);
			AppSession.getInstance().setVideoUrls(selectedFilm.videoList);
			AppSession.getInstance().setBuyerCount("" + selectedFilm.numOfPerson);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Must run before anything touches menuController; onCreate calls it before the location
	 * dialog and the shake callback can use it.
	 */
	final void initMenuController() {
		menuController = new MainMenuController(this);
		menuController.initViews();

	}

	/**
	 * 使用缓存加载内容，再请求最新的。
	 * 
	 */
	final void loadHotFilms() {
		// The area number is looked up from the last saved area name and serves both as the cache
		// key and as the request parameter. Cached films are drawn at once; the task started below
		// always fetches fresh data, which arrives through onResult.
		String sessionCode = UserPrefs.getAreaNo(HomePageActivity.this,
				UserPrefs.getLastAreaName(HomePageActivity.this));
		if (UserPrefs.cacheFileExists("HotFilms", sessionCode)) {
			try {
				// An IOException or JSONException is only printed and leaves filmList as it was,
				// which is null on a first run, so nothing is drawn from the cache.
				filmList = FilmApi.getInstance(this).getHotFilms(sessionCode);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (filmList != null) {

				// An empty cached list hides the content area and shows a no-data toast instead of
				// a poster.
				if (filmList.items.size() == 0) {
					setContentVisibility(View.GONE);
					Toast.makeText(HomePageActivity.this,
							R.string.no_city_film_data, Toast.LENGTH_SHORT)
							.show();
				} else {
					posterUrls.clear();
					for (int i = 0; i < filmList.items.size(); i++) {
						posterUrls.add(((Film) filmList.items
								.get(i)).posterUrl);
					}

					// With two or more films the second is selected, e.g. 5 films gives index 1; a
					// single film gives index 0.
					if (filmList.items.size() >= 2) {
						selectedIndex = 1;
					} else {
						selectedIndex = 0;
					}

					// *********** 图片数据填充完毕 ***************//
					pictureAdapter = new PosterAdapter(HomePageActivity.this,
							posterUrls, filmImageSwitcher);
					pictureList.setAdapter(pictureAdapter);
					loadCurrentImage();
					setContentVisibility(View.VISIBLE);
					// *********** 加载文字信息 ***************//
					showSelectedFilm();
				}
			}
		}

		hotFilmTask = new HotFilmsTask(this, sessionCode, "",
				DialogUtil.getPageSize(this), this);
		// The dialog appears only when nothing was drawn from cache, so cached content is never
		// covered while refreshing.
		if (!UserPrefs.cacheFileExists("HotFilms", sessionCode) && dialogEnabled) {
			progressDialog = DialogUtil.showProgressDialog(this, getResources().getString(
					R.string.prompt), getResources().getString(R.string.loading),
					hotFilmTask);
		}
		hotFilmTask.start();
	}

	/**
	 * 显示当前选中影片的电影信息
	 */
	@SuppressWarnings("deprecation")
	private void showSelectedFilm() {
		// Because the header takes position 0, setSelection(i) puts film i-1 (or the header when i
		// is 0) at the top, with the selected film in the row just below it. onScrollStateChanged
		// reads the same layout back.
		pictureList.setSelection(selectedIndex);

		// An out-of-range index leaves selectedFilm and the text fields showing the previous film.
		if (selectedIndex < filmList.items.size()) {
			selectedFilm = (Film) filmList.items.get(selectedIndex);
			if (selectedFilm != null) {
				filmNameText.setText(selectedFilm.filmName); // 电影名称
				filmGradeText.setText(String.valueOf(selectedFilm.score)); // 电影评分
				directorText.setText(selectedFilm.director); // 导演
				performerText.setText(selectedFilm.actors); // 演员
				filmTypeText.setText(selectedFilm.filmType); // 电影类型
				if (selectedFilm != null && selectedFilm.firstDate != null
						&& !"".equals(selectedFilm.firstDate.trim())) {
					// Requires firstDate to be at least 10 characters, with the month at indices
					// 5-6 and the day at 8-9, as in a yyyy-MM-dd string. A shorter non-blank value
					// throws StringIndexOutOfBoundsException.
					dateMonthText.setText(selectedFilm.firstDate.substring(5, 7));
					dateDayText.setText(selectedFilm.firstDate.substring(8, 10));
				}

				ticketBuyAmountText.setText(String.valueOf(selectedFilm.numOfPerson));
			}
		}

	}

	/**
	 * Logs the user out: a user id of -1 is what checkRockTickets and showRockHint treat as logged
	 * out. The broadcast also finishes this activity through finishReceiver while that receiver is
	 * registered.
	 */
	private void resetSession() {
		UserPrefs.setLoggedIn(HomePageActivity.this, false);
		AppSession.offline = false;
		sendBroadcast(new Intent("finishHomePage"));
		UserPrefs.setUserId(HomePageActivity.this, -1);
		UserPrefs.setMovieSessionId(HomePageActivity.this, "");
		UserPrefs.setPhoneNum(HomePageActivity.this, "");
		AppSession.getInstance().reset();
	}

	/**
	 * Starts a new plain thread running ReopenShakeRunnable on every call. Film results, empty
	 * voucher checks, rock hints and onRestart all call it.
	 */
	private void startBackgroundTask() {
		new Thread(new ReopenShakeRunnable(this)).start();
	}

	// 处理摇晃优惠卷请求
	final void checkRockTickets() {
		if (UserPrefs.getUserId(HomePageActivity.this) != -1) {
			if (!"".equals(UserPrefs.getMovieSessionId(HomePageActivity.this))) {
				ticketTask = new VoucherSyncTask(
						HomePageActivity.this,
						UserPrefs.getUserId(HomePageActivity.this),
						ticketStore.getLastSyncTime(UserPrefs.getUserId(HomePageActivity.this)),
						HomePageActivity.this);
				progressDialog = DialogUtil.showProgressDialog(HomePageActivity.this,
						getResources().getString(R.string.prompt),
						getResources().getString(R.string.loading), ticketTask);
				ticketTask.start();
			} else {
				AutoLoginTask autoLoginTask = new AutoLoginTask(
						HomePageActivity.this,
						UserPrefs.getUserId(HomePageActivity.this),
						HttpRequest
								.getServerUrl(HomePageActivity.this),
						HomePageActivity.this);
				progressDialog = DialogUtil.showProgressDialog(HomePageActivity.this,
						"温馨提示", "加载中…", autoLoginTask);
				autoLoginTask.start();
			}
		} else {
			showRockHint();
		}
	}

	/**
	 * Picks the login-prompt toast or the no-tickets toast from the user id, then starts the
	 * background thread.
	 */
	private void showRockHint() {
		if (UserPrefs.getUserId(HomePageActivity.this) == -1) {
			Toast.makeText(HomePageActivity.this, R.string.rock_login_hint,
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(HomePageActivity.this,
					R.string.rock_not_tickets_hint, Toast.LENGTH_LONG).show();
		}
		startBackgroundTask();
	}

	@Override
	public final void onFinished() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// 网络请求没有返回结果时：提示网络超时
		if (filmList == null) {
			Toast.makeText(HomePageActivity.this, R.string.network_abort,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onResult(Object result) {
		// Handles three result types: NewsData is a film list, ReviewData is a page of vouchers,
		// and UserAccount is an auto-login reply.
		if (result instanceof NewsData) {
			filmList = (NewsData) result;
			// A title of "0" counts as success; any other value hides the content, shows the boot
			// poster and shows info.url as the toast text.
			if ("0".equals(filmList.info.title)) {
				if (filmList.items.size() == 0) {
					setContentVisibility(View.GONE);
					Toast.makeText(HomePageActivity.this,
							R.string.no_city_film_data, Toast.LENGTH_SHORT)
							.show();
				} else {
					// Thumbnail URLs are stored in film order for the disk fallback in
					// loadCurrentImage.
					AppSession.getInstance().setThumbUrls(null);
					List<String> seats = new ArrayList<String>();
					for (int i = 0; i < filmList.items.size(); i++) {
						seats.add(((Film) filmList.items.get(i)).thumbnail);
					}
					AppSession.getInstance().setThumbUrls(seats);
					// *********** 图片数据填充完毕 ***************//
					posterUrls.clear();
					for (int i = 0; i < filmList.items.size(); i++) {
						posterUrls.add(((Film) filmList.items.get(i)).posterUrl);
					}
					// 如果图片适配器为空，重新adapter list都赋值
					if (pictureAdapter == null) {
						if (filmList.items.size() >= 2) {
							selectedIndex = 1;
						} else {
							selectedIndex = 0;
						}
						pictureAdapter = new PosterAdapter(HomePageActivity.this,
								posterUrls, filmImageSwitcher);
						pictureList.setAdapter(pictureAdapter);
						pictureAdapter.notifyDataSetChanged();
					} else {
						pictureAdapter.getFullCache().clear();
						pictureAdapter.getThumbCache().clear();
						pictureAdapter = null;
						System.gc();
						pictureAdapter = new PosterAdapter(HomePageActivity.this,
								posterUrls, filmImageSwitcher);
						pictureList.setAdapter(pictureAdapter);
						pictureAdapter.notifyDataSetChanged();
					}

					setContentVisibility(View.VISIBLE);
					// *********** 加载文字信息 ***************//
					showSelectedFilm();
				}
			} else {
				setContentVisibility(View.GONE);
				filmImageSwitcher
				.setImageResource(R.drawable.ellator_movie_boot_screen);
				Toast.makeText(HomePageActivity.this, filmList.info.url,
						Toast.LENGTH_SHORT).show();
			}

			// Runs after every film result, successful or not.
			startBackgroundTask();
		} else if (result instanceof ReviewData) {
			ReviewData ticketPage = (ReviewData) result;
			// The vouchers are saved first and then re-read for the user. Exactly one stored
			// voucher opens its detail screen, more than one opens the ticket list, and none shows
			// the hint. Leaving for a ticket screen unregisters the shake listener.
			if ("0".equals(ticketPage.info.title)) {
				ticketStore.saveVouchers(UserPrefs.getUserId(this), ticketPage.items);
				List<Voucher> stored = ticketStore.getVouchersByUser(UserPrefs
						.getUserId(HomePageActivity.this));
				if (stored.size() == 1) {
					startActivity(new Intent(HomePageActivity.this,
							TicketsDetailActivity.class).putExtra("voucherNo",
							(stored.get(0)).voucherNo));
					shakeListener.unregister();
				} else if (stored.size() > 1) {
					startActivity(new Intent(HomePageActivity.this,
							MyMovieTicketsActivity.class));
					shakeListener.unregister();
				} else if (stored.size() == 0) {
					showRockHint();
					startBackgroundTask();
				}
			} else {
				startBackgroundTask();
			}

		} else if (result instanceof UserAccount) {
			UserAccount na = (UserAccount) result;
			// An error code of "0" stores the returned title as the movie session id, then starts
			// the voucher sync with no new dialog.
			if ("0".equals(na.getErrCode())) {
				UserPrefs.setMovieSessionId(HomePageActivity.this, na.getTitle());
				ticketTask = new VoucherSyncTask(HomePageActivity.this,
						UserPrefs.getUserId(HomePageActivity.this),
						ticketStore.getLastSyncTime(UserPrefs.getUserId(HomePageActivity.this)), HomePageActivity.this);
				ticketTask.start();
			}
		}
	}

	/**
	 * 点击上下拉隐藏或者显示隐藏顶部
	 */
	public final void toggleHeader() {
		// Collapsing cancels the pending hide task, hides the navigation bar and switches to the
		// down arrow. Expanding restarts the timer and reverses each of these.
		if (headerExpanded) {
			if (headerTimer != null && headerTimer.task != null) {
				headerTimer.task.cancel();
			}
			navigationBar.setVisibility(View.GONE);
			topNavigationBar.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.header_slide_to_up));
			directionButton.setBackgroundResource(R.drawable.down_arrow);
			headerExpanded = false;
		} else {
			if (headerTimer != null) {
				headerTimer.restartTimer();
			}
			navigationBar.setVisibility(View.VISIBLE);
			topNavigationBar.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.header_slide_to_down));
			directionButton.setBackgroundResource(R.drawable.up_arrow);
			headerExpanded = true;
		}
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public View makeView() {
		// Called by the ImageSwitcher for its child views. Each view has a black background and
		// uses FIT_XY, so posters are stretched to fill the area.
		ImageView i = new ImageView(this);
		i.setBackgroundColor(0xff000000);
		i.setScaleType(ImageView.ScaleType.FIT_XY);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		return i;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_up_txt:
		case R.id.right_up_button_layout:
			// Clearing active makes onShake return early, so shaking does nothing after the
			// activity list is opened. The list opens only when AppSession has an area number.
			menuController.active = false;
			AppSession.getInstance().markActivitySectionOpened();
			if (AppSession.getInstance().getAreaNo() != null) {
				startActivity(new Intent().setClass(HomePageActivity.this,
						ActivityListActivity.class));
			}
			break;

		case R.id.imageSwitcher:
			// In hot mode the detail screen reads the film from AppSession via saveSelectedFilm.
			// Upcoming mode instead passes each field as an extra and the poster bitmap through
			// AppSession.
			if (filmMode == 1) {
				// **********The data is for movie detail*****************//
				if (saveSelectedFilm()) {
					Intent intent = new Intent();
					intent.setClass(HomePageActivity.this,
							FilmDetailContentActivity.class);
					intent.putExtra("from", "cinemaList");
					startActivity(intent);
				}
			} else {
				// Gives up only when there is neither a selected film nor a valid index to take
				// one from.
				if (selectedFilm == null && (filmList == null || selectedIndex >= filmList.items.size())) {
					break;
				}
				if (selectedFilm == null) {
					selectedFilm = (Film) filmList.items
							.get(selectedIndex);
				}
				Intent intent = new Intent();
				intent.setClass(HomePageActivity.this,
						FilmDetailContentActivity.class);
				intent.putExtra("from", "upComing");
				intent.putExtra("cName", selectedFilm.filmName); // 电影名称
				Logger.info("dev2", "filmDetailInfo.score===>"
						+ selectedFilm.score);
				intent.putExtra("score", selectedFilm.score); // 电影评分
				intent.putExtra("byCompany", selectedFilm.company);
				intent.putExtra("lang", selectedFilm.language);
				// 时间
				intent.putExtra("firstDate", selectedFilm.firstDate);
				intent.putExtra("filmType", selectedFilm.filmType); // 电影类型
				// 导演
				intent.putExtra("director", selectedFilm.director);
				intent.putExtra("actors", selectedFilm.actors); // 演员
				// 电影描述
				intent.putExtra("memo", selectedFilm.memo);
				intent.putExtra("memo", selectedFilm.memo);
				intent.putExtra("filmNo", selectedFilm.filmNo);
				intent.putExtra("numOfPerson", selectedFilm.numOfPerson);
				AppSession.getInstance().setPosterBitmap(currentBitmap);
				// 剧照，预告片
				intent.putExtra("stillLists", (Serializable) selectedFilm.stillList);
				intent.putExtra("videoLists", (Serializable) selectedFilm.videoList);
				startActivity(intent);
			}
			break;
		case R.id.buyBtn:
			// **********The data is for filmlist(购票入口)*****************//
			if (saveSelectedFilm() && filmList != null
					&& filmList.items.size() > 0) {
				Intent cine = new Intent();
				cine.setClass(HomePageActivity.this,
						CinemaListByCityAndFilmActivity.class);
				cine.putExtra("filmNo", AppSession.getInstance().getFilmNo());
				cine.putExtra("filmName", AppSession.getInstance().getFilmName());
				cine.putExtra("isHide", false);
				startActivity(cine);
			}
			break;
		case R.id.home_page_rock_hint_image:
			rockHintImage.setVisibility(View.GONE);
			Log.i("dev1", "onclick--isShown-->" + rockHintImage.isShown());
			checkRockTickets();
			break;
		case R.id.go_home_bt:
			try {
				// Checks whether another package is installed. If it is, that app is launched, the
				// session reset and this activity finished. If not, NameNotFoundException leads to
				// a toast and a web view opened with the "LOAD_ZHGD_CLIENT" flag.
				PackageManager pManager = getPackageManager();
				pManager.getPackageInfo("com.xtownmobile.zhgd",
						PackageManager.GET_ACTIVITIES);
				this.startActivity(pManager
						.getLaunchIntentForPackage("com.xtownmobile.zhgd"));
				// 清空所有信息
				resetSession();
				finish();
			} catch (PackageManager.NameNotFoundException e) {
				Toast.makeText(HomePageActivity.this,
						getResources().getString(R.string.no_install_promt),
						Toast.LENGTH_LONG).show();
				Intent intent = new Intent(this, EllatorWebViewActivity.class);
				intent.putExtra("flag", "LOAD_ZHGD_CLIENT");
				this.startActivity(intent);
			}
			break;
		case R.id.top_direction_layout:
		case R.id.direction_bt:
			toggleHeader();
			break;
		// **********The data is for cinema(去购票)*****************//
		case R.id.buy_ticket_bt:
			// Same guard as the poster tap: a film is taken from the list only when none is
			// selected yet.
			if (selectedFilm == null && (filmList == null || selectedIndex >= filmList.items.size())) {
				break;
			}
			if (selectedFilm == null) {
				selectedFilm = (Film) filmList.items.get(selectedIndex);
			}
			saveSelectedFilm();
			Intent filmIntent = new Intent();
			filmIntent.setClass(HomePageActivity.this,
					CinemaListByCityAndFilmActivity.class);
			Logger.debug("dev3", "filmNo===>" + selectedFilm.filmNo + "===filmName===>"
					+ selectedFilm.filmName);
			filmIntent.putExtra("filmNo", selectedFilm.filmNo);
			filmIntent.putExtra("filmName", selectedFilm.filmName);
			filmIntent.putExtra("isHide", true);
			startActivity(filmIntent);
			break;
		case R.id.showing_film:
			// Switching to hot mode resets the index to 1, flips the tab states, shows the buy
			// button and refetches with a dialog. The event is reported even when this tab was
			// already selected.
			if (filmMode != 1) {
				selectedIndex = 1;
				filmMode = 1;
				showingFilmButton.setSelected(true);
				willShowFilmButton.setSelected(false);
				buyTicketButton.setVisibility(View.VISIBLE);

				filmContentLayout.setVisibility(View.GONE);

				// ********加载热映影片的最新数据和更新界面信息********//
				String sessionCode = UserPrefs.getAreaNo(
						HomePageActivity.this, UserPrefs
								.getLastAreaName(HomePageActivity.this));
				hotFilmTask = new HotFilmsTask(HomePageActivity.this, sessionCode,
						"", DialogUtil.getPageSize(this), HomePageActivity.this);
				progressDialog = DialogUtil.showProgressDialog(HomePageActivity.this,
						getResources().getString(R.string.prompt),
						getResources().getString(R.string.loading), hotFilmTask);
				hotFilmTask.start();
			}
			EventReporter.reportEvent(this, "Hot_Film", startTime);
			break;

		case R.id.will_show_film:
			// Upcoming mode hides the buy button and fetches with no area code, unlike the
			// hot-film request.
			if (filmMode != 2) {
				selectedIndex = 1;
				filmMode = 2;
				showingFilmButton.setSelected(false);
				willShowFilmButton.setSelected(true);
				buyTicketButton.setVisibility(View.GONE);
				filmContentLayout.setVisibility(View.GONE);
				comingFilmTask = new ComingFilmsTask(HomePageActivity.this,
						DialogUtil.getPageSize(this), HomePageActivity.this);
				progressDialog = DialogUtil.showProgressDialog(HomePageActivity.this,
						getResources().getString(R.string.prompt),
						getResources().getString(R.string.loading), comingFilmTask);
				comingFilmTask.start();
			}
			EventReporter.reportEvent(this, "Coming_Film", startTime);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		// Views and listeners are wired before dialogEnabled is set, so loadHotFilms can show a
		// dialog only after the layout exists. The location check that follows triggers the first
		// film load.
		super.onCreate(bundle);
		setContentView(R.layout.ellator_home_page);
		app = AppSession.getInstance();
		headerTimer = new HeaderHideTimer(this);
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		decodeOptions.inPurgeable = true;
		decodeOptions.inInputShareable = true;

		// 顶部导航栏
		topNavigationBar = (RelativeLayout) findViewById(R.id.top_navigation_bar);
		navigationBar = (RelativeLayout) findViewById(R.id.navigation_bar);
		navigationBar.setOnClickListener(this);
		// 方向按钮层（顶部）
		topDirectionLayout = (RelativeLayout) findViewById(R.id.top_direction_layout);
		topDirectionLayout.setOnClickListener(this);
		directionButton = (Button) findViewById(R.id.direction_bt);
		directionButton.setOnClickListener(this);

		// 影片模式（热映/即将上映）（顶部）
		showingFilmButton = (Button) findViewById(R.id.showing_film);
		showingFilmButton.setSelected(true);
		showingFilmButton.setOnClickListener(this);
		willShowFilmButton = (Button) findViewById(R.id.will_show_film);
		willShowFilmButton.setOnClickListener(this);

		// 摇晃
		initMenuController();

		rightUpText = (InclinedTextView) findViewById(R.id.right_up_txt);
		rightUpText.setText(" 即将上映");
		rightUpText.setOnClickListener(this);
		rightUpButtonLayout = (RelativeLayout) findViewById(R.id.right_up_button_layout);
		rightUpButtonLayout.setOnClickListener(this);

		rockHintImage = (ImageView) findViewById(R.id.home_page_rock_hint_image);
		rockHintImage.setOnClickListener(this);

		ticketStore = new VoucherDao(this);
		layoutInflater = LayoutInflater.from(this);
		listHeaderView = (LinearLayout) layoutInflater.inflate(
				R.layout.pic_list_header, null);
		listFooterLayout = (LinearLayout) layoutInflater.inflate(
				R.layout.pic_list_foot_layout, null);
		footView = listFooterLayout.findViewById(R.id.foot);
		// 获取屏幕高度
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		// 列表底部高度为屏幕高度减去海报区高度
		headerHeight = DialogUtil.dipToPx(this, 245.0F);
		listHeight = screenHeight - headerHeight;
		LinearLayout.LayoutParams footParams = new LinearLayout.LayoutParams(screenWidth,
				listHeight);
		footView.setLayoutParams(footParams);
		// 隐藏购票那布局
		filmContentLayout = (RelativeLayout) findViewById(R.id.filmContentLayoutOne);
		filmContentLayout.setVisibility(View.GONE);
		listLayout = (RelativeLayout) findViewById(R.id.listLayout);
		backgroundPicView = findViewById(R.id.backgroundPic);
		buyButton = (Button) findViewById(R.id.buyBtn);
		buyButton.setOnClickListener(this);
		// 我要回家
		goHomeButton = (Button) findViewById(R.id.go_home_bt);
		goHomeButton.setOnClickListener(this);
		buyTicketButton = (Button) findViewById(R.id.buy_ticket_bt);
		buyTicketButton.setOnClickListener(this);
		// 电影信息
		filmNameText = (TextView) findViewById(R.id.film_name);
		filmGradeText = (TextView) findViewById(R.id.film_grade);
		directorText = (TextView) findViewById(R.id.director_name);
		performerText = (TextView) findViewById(R.id.performer_name);

		dateMonthText = (TextView) findViewById(R.id.date_month);
		dateDayText = (TextView) findViewById(R.id.date_day);
		ticketBuyAmountText = (TextView) findViewById(R.id.ticket_buy_amount);
		filmTypeText = (TextView) findViewById(R.id.filmType);
		filmImageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher);
		// 为了手势效果，需要对其加OnTouch事件
		filmImageSwitcher.setOnTouchListener(this);
		// OnClick事件，点击ImageSwitcher跳到影片详情
		filmImageSwitcher.setOnClickListener(this);
		filmImageSwitcher.setFactory(this);
		filmImageSwitcher.setImageResource(R.drawable.ellator_movie_boot_screen);

		gestureDetector = new GestureDetector(this);

		pictureList = (ListView) findViewById(R.id.movie_pictures);
		// Header and footer are added as non-selectable rows, which is why list positions are one
		// ahead of film indexes.
		pictureList.addHeaderView(listHeaderView, null, false);
		pictureList.addFooterView(listFooterLayout, null, false);
		pictureList.setOnItemClickListener(this);
		pictureList.setOnScrollListener(this);

		dialogEnabled = true;

		// 上次的城市与当前定位城市不同时，提示切换
		String cityCodeTmp = app.getAreaName();
		if (cityCodeTmp == null || "".equals(cityCodeTmp)) {
			loadHotFilms();
			startBackgroundTask();
		} else {
			if (!cityCodeTmp.equals(UserPrefs.getLastAreaName(HomePageActivity.this))) {
				menuController.showMenu();
				app.setAreaName(UserPrefs.getLastAreaName(HomePageActivity.this));
				app.setAreaNo(UserPrefs.getAreaNo(HomePageActivity.this, UserPrefs
						.getLastAreaName(HomePageActivity.this)));
				locateDialog = new AlertDialog.Builder(HomePageActivity.this)
						.setTitle(R.string.prompt)
						.setMessage(
								getResources().getString(R.string.locate_is)
										+ cityCodeTmp
										+ getResources().getString(
												R.string.change))
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										// Confirming saves the located city as the last area and
										// refreshes the menu before loading. loadHotFilms reads
										// the area from UserPrefs, so that save must come first.
										UserPrefs.setLastAreaName(HomePageActivity.this, cityCodeTmp);
										app.setAreaName(cityCodeTmp);
										app.setAreaNo(UserPrefs.getAreaNo(HomePageActivity.this, cityCodeTmp));
										menuController.refresh();
										loadHotFilms();
										startBackgroundTask();
										dialog.dismiss();
									}
								})
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										// loadHotFilms reads the last area from UserPrefs, not
										// from app, so calling it before app is reset still
										// fetches the saved city.
										loadHotFilms();
										app.setAreaName(UserPrefs
												.getLastAreaName(HomePageActivity.this));
										app.setAreaNo(UserPrefs.getAreaNo(
												HomePageActivity.this, UserPrefs
														.getLastAreaName(HomePageActivity.this)));
										dialog.dismiss();
										startBackgroundTask();
									}
								}).create();
				locateDialog.show();
				locateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Back on the dialog behaves like cancel. Returning false leaves the key
						// to the dialog's default handling too.
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& event.getAction() == KeyEvent.ACTION_DOWN) {
							loadHotFilms();
							app.setAreaName(UserPrefs
									.getLastAreaName(HomePageActivity.this));
							app.setAreaNo(UserPrefs.getAreaNo(
									HomePageActivity.this, UserPrefs
											.getLastAreaName(HomePageActivity.this)));
							dialog.dismiss();
							startBackgroundTask();
						}
						return false;
					}
				});

			} else {
				loadHotFilms();
				startBackgroundTask();
			}
		}
		// 摇晃的监听器
		shakeListener = new ShakeListener(this);
		shakeListener.setListener(new rockListener());
	}

	/**
	 * 摇晃监听器
	 * 
	 * 
	 */
	private class rockListener implements com.ellator.shake.ShakeCallback {
		public void onShake() {
			// Shakes do nothing while the menu controller is inactive.
			if (!menuController.active) {
				return;
			}
			// 进入
			checkRockTickets();
			// 解决抖动多次提交
			shakeListener.unregister();
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * 滑动屏幕
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Vertical movement wins over horizontal, with an 80 px threshold on each axis. For
		// example, e1.y = 500 and e2.y = 380 differ by 120, which is an upward fling selecting the
		// next film. Left and right flings hide or show the content, and only upcoming mode
		// animates the panel.
		setSwitcherAnimations();
		// With no films the fling is consumed and nothing changes.
		if (filmList == null || filmList.items.size() <= 0) {
			return true;
		}

		if ((e1.getY() - e2.getY()) > 80.0F) {
			// 向上滑动
			if (selectedIndex < filmList.items.size() - 1) {
				selectedIndex++;
				loadCurrentImage();
				showSelectedFilm();
			}
		} else if ((e1.getY() - e2.getY()) < -80.0F) {
			// 向下滑动
			if (selectedIndex > 0) {
				selectedIndex--;
				loadCurrentImage();
				showSelectedFilm();
			}
		} else if ((e1.getX() - e2.getX()) > 80.0F) {
			// 向左滑动
			if (filmMode == 2) {
				if (filmContentLayout.isShown()) {
					// 动画效果，向左滑动隐藏
					Animation leftModule = AnimationUtils.loadAnimation(this,
							R.anim.slide_to_left);
					filmContentLayout.setAnimation(leftModule);
				}
			}
			setContentVisibility(View.GONE);
		} else if ((e1.getX() - e2.getX()) < -80.0F) {
			// 向右滑动
			if (filmMode == 2) {
				if (!filmContentLayout.isShown()) {
					// 动画效果,向右滑动显示
					Animation rightModule = AnimationUtils.loadAnimation(this,
							R.anim.slide_to_right);
					filmContentLayout.setAnimation(rightModule);
				}
			}
			setContentVisibility(View.VISIBLE);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	// pictureList的单击事件
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		setSwitcherAnimations();
		// 减去列表头部
		int selected = position - 1;
		if (filmList != null && filmList.items != null && selected >= 0
				&& selected < filmList.items.size()) {
			selectedFilm = (Film) filmList.items.get(selected);
			selectedIndex = selected;
			loadCurrentImage();
			showSelectedFilm();
		}
	}

	/**
	 * 滚动停止时修改屏幕展示
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// When scrolling stops, the first visible position becomes the index. Since the header
		// shifts positions by one, the selected film is the row below the top row, matching
		// showSelectedFilm.
		if (scrollState == SCROLL_STATE_IDLE) {
			int i = pictureList.getFirstVisiblePosition();
			if (filmList != null && i >= 0 && i < filmList.items.size()) {
				selectedIndex = i;
				loadCurrentImage();
				showSelectedFilm();
			}
		}

	}

	/**
	 * 获取返回键监听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press only shows a toast; later presses reset the session, whose
		// broadcast finishes this activity. Returning true for back keeps the default back
		// handling from also running, and other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backPressCount <= 0) {
				backPressCount = 0;
				Toast.makeText(this, R.string.press_again, Toast.LENGTH_SHORT)
						.show();
				backPressCount++;
			} else if (backPressCount > 0) {
				resetSession();
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Shakes stop while paused, and the pause time is recorded as the start time for the tab
		// event reports.
		shakeListener.unregister();
		// 记录暂停时间
		this.startTime = System.currentTimeMillis();
		com.b.b.e.c(this);
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		startBackgroundTask();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The menu's film tab is selected and disabled, and the "finish" broadcast tells other
		// pages to close. Content becomes visible again only when a non-empty list is already
		// loaded.
		menuController.refresh();
		menuController.selectFilmTab();
		menuController.disableFilmTab();
		// 通知其他页面结束
		sendBroadcast(new Intent("finish"));
		// 注册退出广播
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("finishHomePage");
		registerReceiver(finishReceiver, localIntentFilter);
		if (filmList != null && filmList.items.size() > 0) {
			setContentVisibility(View.VISIBLE);
		}
		com.b.b.e.d(this);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * 滑动事件
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Every touch on the switcher goes to the gesture detector, which calls onFling.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	// 退出操作
	@Override
	protected void onDestroy() {
		// Recycles the full-size posters that are still reachable through the adapter's soft
		// references; null entries and already cleared references are skipped.
		super.onDestroy();
		// 取消监听
		unregisterReceiver(finishReceiver);
		// 释放内存内的海报图片资源
		if (pictureAdapter != null) {
			Set<Map.Entry<String, SoftReference<Bitmap>>> set = pictureAdapter.getFullCache()
					.entrySet();
			Bitmap bm;
			for (Map.Entry<String, SoftReference<Bitmap>> entry : set) {
				if (entry.getValue() == null) {
					bm = null;
				} else {
					bm = entry.getValue().get();
				}
				if (bm != null) {
					bm.recycle();
				}
			}
		}
		com.b.b.e.b(this);
	}

}
