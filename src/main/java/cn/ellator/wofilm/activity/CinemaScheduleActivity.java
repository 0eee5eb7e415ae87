/*
 * Shows one cinema's films as a scrolling poster list and the show times of the selected film, so
 * the user can pick a showing and go on to payment. On create, loadCinemas starts a HotFilmsTask.
 * Its NewsData result in onResult fills the poster list, selects the first film and starts a
 * ShowTimesTask. The SessionData result is grouped into date buttons, and each button swaps the
 * rows of the schedule list. Tapping a poster row, or letting the poster list come to rest on a
 * new top row, repeats the film selection and the show-time load. Both tasks share one progress
 * dialog, whose closing in onFinished depends on the showtimeStarting and dataLoaded flags.
 */
package cn.ellator.wofilm.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import cn.ellator.wofilm.adapter.CinemaScheduleAdapter;
import cn.ellator.wofilm.adapter.PosterAdapter;
import cn.ellator.wofilm.model.NewsData;
import cn.ellator.wofilm.model.SessionData;
import cn.ellator.wofilm.entity.Film;
import cn.ellator.wofilm.entity.ScheduleDate;
import cn.ellator.wofilm.task.ShowTimesTask;
import cn.ellator.wofilm.task.HotFilmsTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.CardUrlBuilder;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.Logger;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.util.Utils;
import cn.ellator.wofilm.view.InclinedTextView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The activity is itself the poster list's item-click and scroll listener and the ImageSwitcher's
 * view factory. Show-time rows use the separate itemClickListener field instead.
 */
public class CinemaScheduleActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		ViewSwitcher.ViewFactory, TaskListener {
	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	private InclinedTextView rightText;
	/**
	 * Index into cinemaResponse.items of the film on screen. New clicks and scroll positions are
	 * compared with it, so films and show times reload only when it changes.
	 */
	private int selectedIndex;
	private Button leftButton;
	private TextView titleText;
	private ListView pictureList;
	TextView gradeTotalText;
	private TextView scoreText;
	private View footView;
	ListView scheduleList;
	CinemaScheduleAdapter scheduleAdapter;
	private ImageSwitcher posterSwitcher;
	private ImageSwitcher imageSwitcher;
	private GestureDetector gestureDetector;

	LinearLayout timeContainer;

	/**
	 * Null until the first show-time result arrives; onFinished reads that to detect a failed
	 * load.
	 */
	private SessionData scheduleResponse;// 影片排期返回的数据

	/**
	 * Short date label last built in onResult. A key of six or fewer characters reuses whatever
	 * the previous key left here, starting from the empty string.
	 */
	private String timeText = "";

	private LayoutInflater inflater;

	private ShowTimesTask showtimeTask;

	private int listPosition;

	/**
	 * Set by any show-time result, even one reporting failure. It lets onFinished close a dialog
	 * that was held open for the show-time task.
	 */
	private boolean dataLoaded = false;

	// 影片返回后刚开始加载排期:影片任务结束时转圈留给排期任务
	private boolean showtimeStarting = false;

	/**
	 * Rows behind scheduleList. itemClickListener indexes into it by row position, so it must
	 * always be replaced together with scheduleAdapter.
	 */
	List scheduleItems = new ArrayList();

	private Film selectedCinema;// 选中的电影

	/**
	 * Shared decode options for cached posters. RGB_565 uses two bytes per pixel instead of four,
	 * and the purgeable flags let the system reclaim pixel data.
	 */
	private BitmapFactory.Options decodeOptions;

	/**
	 * Full-size poster on screen. It is recycled in cache mode before the next one is decoded, and
	 * again in onDestroy.
	 */
	private Bitmap currentBitmap;

	/**
	 * True when external storage is mounted. Posters are then decoded from cache files rather than
	 * taken from pictureAdapter.
	 */
	private boolean imageCacheEnabled;

	private LinearLayout footerLayout;

	PosterAdapter pictureAdapter;
	private int screenWidth;
	private int screenHeight;
	TextView ratingText;
	private TextView typeText;
	private TextView nameText;
	private int footerHeight;
	/**
	 * Screen height minus footerHeight, used as the height of the poster list's footer.
	 */
	private int contentHeight;
	/**
	 * Gets the user parameters appended when request 1 returns, then is passed to
	 * WanDaWebActivity.
	 */
	String baseUrl;
	private ProgressDialog progressDialog;
	private MainMenuController pageHelper;
	private ActivityHelper activityHelper;
	/**
	 * 加载影城
	 */
	private HotFilmsTask scheduleTask;
	/**
	 * Holds the selected film's filmName, and is sent as the "cName" extra to the next screens.
	 */
	String cinemaName;

	/**
	 * Builds a HotFilmsTask from the session's area and cinema numbers and the page size from
	 * DialogUtil. It shows the progress dialog only if none is already up, then starts the task,
	 * whose NewsData comes back through onResult.
	 */
	private void loadCinemas() {
		scheduleTask = new HotFilmsTask(this,
				AppSession.getInstance().getAreaNo(), AppSession
						.getInstance().getCinemaNo(), DialogUtil.getPageSize(this),
				this);

		// 转圈
		if (progressDialog == null || !progressDialog.isShowing()) {
			String title = getResources().getString(R.string.prompt);
			String message = getResources().getString(R.string.loading);
			progressDialog = DialogUtil.showProgressDialog(this, title, message, scheduleTask);
		}
		// 执行耗时任务
		scheduleTask.start();

	}

	/**
	 * Saves the show-time row at the tapped position through UserPrefs, then opens
	 * ChoosePayActivity with the film name. Correct only while scheduleItems matches the adapter
	 * that is showing.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View v, int position,
				long id) {
			UserPrefs.saveSchedule(CinemaScheduleActivity.this,
					scheduleItems.get(position));
			Intent intent = new Intent(CinemaScheduleActivity.this,
					ChoosePayActivity.class);
			intent.putExtra("cName", cinemaName);

			startActivity(intent);
		}
	};
	/**
	 * Poster URLs in film order, so index i matches selectedIndex and pictureAdapter position i. A
	 * poster's cache file is named by the MD5 hex of its URL.
	 */
	private List imageUrls = new ArrayList();
	public Handler handler = new Handler();
	/**
	 * Last film-list result. It stays null until NewsData arrives, and onFinished counts that as a
	 * network failure.
	 */
	private NewsData cinemaResponse;

	/**
	 * 调用返回时的事件
	 */
	@Override
	public final void onResult(Object response) {
		// Handles the two task results. In each, an info.title of "0" counts as success; any other
		// value shows the info.url text as a toast.
		if (response instanceof NewsData) {

			cinemaResponse = (NewsData) response;
			if ("0".equals(cinemaResponse.info.title)) {

				if (imageUrls != null) {
					imageUrls.clear();
				}
				/* 取得数据进行赋值 */
				for (int i = 0; i < cinemaResponse.items.size(); i++) {
					imageUrls.add(((Film) cinemaResponse.items.get(i)).posterUrl);
				}
				List seats;
				// The session's thumbnail list is reset and replaced with a fresh list of the
				// poster URLs. pendingRefresh is raised here and lowered again in onStop.
				AppSession.getInstance().setThumbUrls((List) null);
				/* 将新的图片url存进全局 */
				seats = new ArrayList();
				for (int i = 0; i < cinemaResponse.items.size(); i++) {
					seats.add(((Film) cinemaResponse.items.get(i)).posterUrl);
				}
				AppSession.getInstance().setThumbUrls(seats);
				AppSession.getInstance().setPendingRefresh(true);
				// A new adapter is built on each result so the rows follow the refreshed
				// imageUrls.
				pictureAdapter = new PosterAdapter(this, imageUrls,
						posterSwitcher);

				pictureList.setAdapter(pictureAdapter);

				/* 根据服务器返回的地址生成md5值，查找是否已经下载有图片 */

				List cinemaItems = cinemaResponse.items;
				// An empty film list only shows a toast and starts no show-time task. onFinished
				// then sees showtimeStarting false and closes the dialog without the network
				// toast.
				if (cinemaResponse.items.size() == 0) {
					Toast.makeText(this, R.string.no_cinema_data,
							Toast.LENGTH_SHORT).show();
				} else {
					selectedIndex = 0;
					selectedCinema = (Film) cinemaResponse.items.get(0);
					cinemaName = selectedCinema.filmName;

					// In cache mode the first poster is decoded from the file named by the MD5 of
					// its URL; otherwise the adapter's full bitmap is used. A null bitmap falls
					// back to the boot-screen drawable.
					if (imageCacheEnabled) {

						String fileName = Utils
								.md5Hex((String) imageUrls.get(0));
						String filePath = UserPrefs.getCachePath("ellatorWoFilmImage",
								fileName);
						currentBitmap = CardUrlBuilder.decodeBitmap(filePath,
								decodeOptions);
					} else {
						currentBitmap = pictureAdapter.getFullBitmap(0);
					}
					AppSession.getInstance().setQrBitmap(currentBitmap);

					if (currentBitmap != null) {
						posterSwitcher.setImageDrawable(new BitmapDrawable(
								currentBitmap));
					} else {
						posterSwitcher
								.setImageResource(R.drawable.ellator_movie_boot_screen);
					}

					cinemaName = selectedCinema.filmName;

					nameText.setText(cinemaName);
					typeText.setText(selectedCinema.filmType);
					ratingText.setText(selectedCinema.grade);
					gradeTotalText.setText(selectedCinema.grade);

					scoreText.setText(selectedCinema.score
							+ getResources().getString(R.string.fen));

					// 设置厅id
					AppSession.getInstance()
							.setFilmNo(selectedCinema.filmNo);

					// The user id is sent as text when getUserId returns anything but -1;
					// otherwise an empty string is sent.
					if (UserPrefs.getUserId(this) != -1) {
						showtimeTask = new ShowTimesTask(this, AppSession
								.getInstance().getCinemaNo(), AppSession
								.getInstance().getFilmNo(), String
								.valueOf(UserPrefs.getUserId(this)), this);
					} else {
						showtimeTask = new ShowTimesTask(this, AppSession
								.getInstance().getCinemaNo(), AppSession
								.getInstance().getFilmNo(), "", this);
					}

					// 转圈
					if (progressDialog == null || !progressDialog.isShowing()) {
						String title = getResources().getString(
								R.string.prompt);
						String message = getResources().getString(
								R.string.loading);
						progressDialog = DialogUtil.showProgressDialog(this,
								title, message, showtimeTask);
					}
					// 执行耗时任务
					showtimeStarting = true;
					showtimeTask.start();

				}
			} else {
				Toast.makeText(this, cinemaResponse.info.url,
						Toast.LENGTH_SHORT).show();
			}
		} else if (response instanceof SessionData) {
			dataLoaded = true;
			scheduleResponse = (SessionData) response;
			if ("0".equals(scheduleResponse.info.title)) {
				// Old date buttons are removed, and one button is inflated per key of the grouped
				// map, in the map's own key order.
				timeContainer.removeAllViews();

				final Map map = Utils.groupByCategory(scheduleResponse.items);

				// 以下为动态生成的排期时间
				if (!scheduleResponse.items.isEmpty()) {
					Logger.debug("dev", "date===>" + ((ScheduleDate) scheduleResponse.items.get(0)).date);
				}
				for (final String key : (Set<String>) map
						.keySet()) {
					RelativeLayout v = (RelativeLayout) inflater
							.inflate(R.layout.seat_schedule_btn_item, null);
					TextView timeText = (TextView) v
							.findViewById(R.id.schedulTxt);
					TextView timeText2 = (TextView) v
							.findViewById(R.id.schedulTxt2);
					timeText.setText(key);
					// The full key stays in the hidden schedulTxt view because the default
					// selection below reads it back to look the rows up in map.
					timeText.setVisibility(View.INVISIBLE);
					// Only keys longer than six characters are shortened. substring(5) drops the
					// first five characters, so "abcdefghij" shows as "fghij".
					if (key != null && key.length() > 6) {
						this.timeText = key.substring(5);
					} 
					timeText2.setText(this.timeText);
					final ImageView scheduleBtn = (ImageView) v
							.findViewById(R.id.schedulBtn);
					timeContainer.addView(v);

					// Each date button deselects every sibling, selects itself, and rebuilds the
					// schedule list from its key's rows, sorted by show time.
					scheduleBtn
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									// 设置其他的为不选中
									for (int i = 0; i < timeContainer
											.getChildCount(); i++) {
										RelativeLayout rl = (RelativeLayout) timeContainer
												.getChildAt(i);

										rl.findViewById(R.id.schedulBtn)
												.setSelected(false);
									}
									scheduleBtn.setSelected(true);

									scheduleItems = (List) map
											.get(key);
									scheduleItems = Utils.sortByShowTime(scheduleItems);
									scheduleAdapter = new CinemaScheduleAdapter(
											CinemaScheduleActivity.this,
											scheduleItems);
									scheduleList.setAdapter(scheduleAdapter);

								}
							});
				}

				// 默认选中一个
				if (timeContainer.getChildAt(0) != null) {
					timeContainer.getChildAt(0).findViewById(R.id.schedulBtn)
							.setSelected(true);
				}
				// 将排期数据存入全局
				AppSession.getInstance().setShows(
						scheduleResponse.items);
				// 当前选中一个默认赋值给影响,无排期时为空列表
				scheduleItems = timeContainer.getChildAt(0) == null ? new ArrayList() : (List) map.get(((TextView) timeContainer
						.getChildAt(0).findViewById(R.id.schedulTxt))
						.getText().toString());
				scheduleItems = Utils.sortByShowTime(scheduleItems);
				// The default rows come from the first button's key, read from its hidden label.
				// When no dates came back, an empty list is used, which clears the schedule list.
				scheduleAdapter = new CinemaScheduleAdapter(this,
						scheduleItems);

				scheduleList.setAdapter(scheduleAdapter);

			} else {
				Toast.makeText(CinemaScheduleActivity.this,
						scheduleResponse.info.url, Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public final void onFinished() {
		// The dialog closes once show-time data has arrived or no show-time load is pending.
		// Example: the film task ends just after onResult started the show-time task, so
		// showtimeStarting is true and dataLoaded false, and the dialog stays. When the show-time
		// task ends, dataLoaded is true and the dialog closes.
		if (progressDialog != null && progressDialog.isShowing() && (dataLoaded || !showtimeStarting)) {
			progressDialog.dismiss();
		}
		// The network toast appears when neither result has ever arrived. It also appears when a
		// show-time task exists, none is just starting, and no show-time result was ever stored.
		// In both cases the dialog is closed too.
		if (cinemaResponse == null && scheduleResponse == null
				|| !showtimeStarting && showtimeTask != null && scheduleResponse == null) {
			Toast.makeText(CinemaScheduleActivity.this,
					R.string.network_abort, Toast.LENGTH_SHORT).show();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		// Cleared so the next onFinished, normally the show-time task's own, can close the dialog.
		showtimeStarting = false;
	}

	/**
	 * 当前返回选中的位置
	 */
	public final int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Supplies each ImageSwitcher child: a black ImageView filling its parent, with FIT_XY
	 * stretching the poster to that size.
	 */
	public View makeView() {
		ImageView i = new ImageView(this);
		i.setBackgroundColor(0xFF000000);
		i.setScaleType(ImageView.ScaleType.FIT_XY);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		return i;
	}

	/**
	 * Request 1 sends baseUrl plus the user parameters to WanDaWebActivity. Request 2 comes from
	 * the grade-total text's comment screen and reloads the film list.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			baseUrl = baseUrl + UserPrefs.getUserParams(this);
			Intent intent = new Intent();
			intent.setClass(this, WanDaWebActivity.class);
			intent.putExtra("webUrl", baseUrl);
			intent.putExtra("cName", cinemaName);
			startActivity(intent);
		} else if (resultCode == Activity.RESULT_OK && requestCode == 2) {
			loadCinemas();
		}
		com.b.b.e.e(this);
	}

	/**
	 * The left button and its surrounding layout both close the page. The right label and its
	 * layout both open CinemaDetailActivity.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.top_bar_left_button:
		case R.id.leftBtnLayout:
			finish();
			break;
		case R.id.right_up_txt:
		case R.id.right_up_button_layout:
			Intent intent = new Intent();
			intent.setClass(this, CinemaDetailActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ellator_cinema_schedule_page);
		activityHelper = new ActivityHelper(this);
		activityHelper.register();
		pageHelper = new MainMenuController(this);
		pageHelper.initViews();
		// The cinema tab is disabled here, while onResume selects it each time the page returns.
		pageHelper.disableCinemaTab();
		// 顶部左侧按钮
		titleText = (TextView) findViewById(R.id.top_bar_middle_text);
		titleText.setText(AppSession.getInstance().getCinemaName());

		leftLayout = (RelativeLayout) findViewById(R.id.leftBtnLayout);
		leftLayout.setOnClickListener(this);
		leftButton = (Button) findViewById(R.id.top_bar_left_button);
		leftButton.setOnClickListener(this);
		// 右侧按钮
		rightText = (InclinedTextView) findViewById(R.id.right_up_txt);

		rightText.setText(" 影院详情");
		rightText.setOnClickListener(this);

		rightLayout = (RelativeLayout) findViewById(R.id.right_up_button_layout);
		rightLayout.setOnClickListener(this);
		// Checked once per creation; a change in storage state later is not picked up.
		imageCacheEnabled = UserPrefs.isSdCardMounted();
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		decodeOptions.inPurgeable = true;
		decodeOptions.inInputShareable = true;
		inflater = LayoutInflater.from(this);
		footerLayout = (LinearLayout) inflater.inflate(
				R.layout.pic_list_foot_layout, null);

		/* 设置图片的大小 */
		footView = (View) footerLayout.findViewById(R.id.foot);
		// posterSwitcher and imageSwitcher are looked up from the same view id. The factory and
		// touch listener set below therefore act on the view that onResult and the scroll handlers
		// update.
		posterSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// The footer fills the screen minus 151 dip. If that comes to 226 px on an 800 px screen,
		// the footer is 574 px tall. This lets the last film row scroll up to the first visible
		// position, which onScrollStateChanged treats as the selection.
		footerHeight = DialogUtil.dipToPx(this, 151.0F);
		contentHeight = screenHeight - footerHeight;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, contentHeight);
		footView.setLayoutParams(params);
		nameText = (TextView) findViewById(R.id.film_name);
		typeText = (TextView) findViewById(R.id.film_type);
		ratingText = (TextView) findViewById(R.id.film_grade);
		scoreText = (TextView) findViewById(R.id.filmGrade);
		gradeTotalText = (TextView) findViewById(R.id.film_grade_total);
		gradeTotalText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.debug("dev", "begin click======");
				startActivityForResult(new Intent(CinemaScheduleActivity.this,
						CinemaCommentActivity.class), 2);

			}
		});
		// 排期日期
		timeContainer = (LinearLayout) findViewById(R.id.hsview);

		// 排期列表
		scheduleList = (ListView) findViewById(R.id.cinema_schedule_list);
		scheduleList.setOnItemClickListener(itemClickListener);

		// 影片海报
		imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher);
		imageSwitcher.setOnTouchListener(this);
		imageSwitcher.setOnClickListener(this);
		imageSwitcher.setFactory(this);
		imageSwitcher.setImageResource(R.drawable.ellator_movie_boot_screen);
		// Fed from onTouch. Its listener callbacks in this class either return false or do
		// nothing.
		gestureDetector = new GestureDetector(this);

		pictureList = (ListView) findViewById(R.id.movie_pictures_list);
		// Added as not selectable, so the footer is never reported to onItemClick as a film.
		pictureList.addFooterView(footerLayout, null, false);
		pictureList.setOnItemClickListener(this);
		pictureList.setOnScrollListener(this);

		// Runs last because onResult writes to the views found above.
		loadCinemas();
	}

	/**
	 * 释放资源
	 */
	protected void onDestroy() {
		super.onDestroy();
		activityHelper.unregister();

		// Recycles the poster on screen and every full-size bitmap still reachable through the
		// adapter's soft-reference cache. Cleared or null references are skipped.
		if (currentBitmap != null) {
			currentBitmap.recycle();
			currentBitmap = null;
		}
		if (pictureAdapter != null) {
			for (Map.Entry entry : (Set<Map.Entry>) pictureAdapter
					.getFullCache().entrySet()) {
				SoftReference bitmapRef = (SoftReference) entry.getValue();
				Bitmap bitmap = bitmapRef == null ? null : (Bitmap) bitmapRef.get();
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		}
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * Acts only for a new index inside the film list. It loads that film's poster, updates the
	 * text fields and the session's film number, and starts a ShowTimesTask. showtimeStarting
	 * stays false, so onFinished closes the dialog when that task ends.
	 */
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		int selectedIdx = position;

		if (selectedIdx != selectedIndex && cinemaResponse != null
				&& selectedIdx >= 0
				&& selectedIdx < cinemaResponse.items.size()) {
			selectedCinema = (Film) cinemaResponse.items.get(selectedIdx);

			selectedIndex = selectedIdx;

			if (imageCacheEnabled) {

				if (currentBitmap != null) {
					currentBitmap.recycle();
				}
				String fileName = Utils.md5Hex((String) imageUrls
						.get(selectedIndex));
				String filePath = UserPrefs.getCachePath("ellatorWoFilmImage",
						fileName);
				currentBitmap = CardUrlBuilder.decodeBitmap(filePath,
						decodeOptions);
			} else {
				currentBitmap = pictureAdapter.getFullBitmap(selectedIndex);
			}
			/* 本地没有 */
			if (currentBitmap == null) {

				try {
					List seats = AppSession.getInstance()
							.getThumbUrls();
					String fileName = Utils.md5Hex((String) seats
							.get(selectedIndex));
					if (UserPrefs.cacheFileExists("ellatorWoFilmImage",
							fileName)) {
						currentBitmap = BitmapFactory.decodeFile(UserPrefs
								.getCachePath("ellatorWoFilmImage",
										fileName));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			AppSession.getInstance().setQrBitmap(currentBitmap);
			if (currentBitmap != null) {
				posterSwitcher.setImageDrawable(new BitmapDrawable(
						currentBitmap));
			} else {
				posterSwitcher
						.setImageResource(R.drawable.ellator_movie_boot_screen);
				;
			}
			// The guard above admits only indexes of 0 or more, so listPosition takes
			// selectedIndex here.
			listPosition = selectedIndex >= 0 ? selectedIndex
					: cinemaResponse.items.size();
			pictureList.setSelection(listPosition);

			cinemaName = selectedCinema.filmName;

			nameText.setText(cinemaName);

			// position equals selectedIdx, so these reads describe the same film as
			// selectedCinema.
			ratingText.setText(((Film) cinemaResponse.items.get(position)).grade);
			gradeTotalText.setText(((Film) cinemaResponse.items.get(position)).grade);
			typeText.setText(((Film) cinemaResponse.items.get(position)).filmType);
			scoreText.setText(((Film) cinemaResponse.items.get(position)).score
					+ getResources().getString(R.string.fen));

			AppSession.getInstance().setFilmNo(
					((Film) cinemaResponse.items.get(position)).filmNo);
			if (UserPrefs.getUserId(this) != -1) {
				showtimeTask = new ShowTimesTask(this, AppSession.getInstance()
						.getCinemaNo(), AppSession.getInstance().getFilmNo(),
						String.valueOf(UserPrefs.getUserId(this)), this);
			} else {
				showtimeTask = new ShowTimesTask(this, AppSession.getInstance()
						.getCinemaNo(), AppSession.getInstance().getFilmNo(),
						"", this);
			}

			// 转圈
			if (progressDialog == null || !progressDialog.isShowing()) {
				String title = getResources().getString(R.string.prompt);
				String message = getResources().getString(R.string.loading);
				progressDialog = DialogUtil.showProgressDialog(this, title,
						message, showtimeTask);
			}
			// 执行耗时任务
			showtimeTask.start();

		}
	}

	public void onLongPress(MotionEvent e) {
	}

	protected void onPause() {
		com.b.b.e.c(this);
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
		// Refreshes the menu controller and selects the cinema tab each time the page comes back
		// to the front.
		pageHelper.refresh();
		pageHelper.selectCinemaTab();
		com.b.b.e.d(this);
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	/**
	 * Only SCROLL_STATE_IDLE does anything. The top visible row becomes the selection if it
	 * differs from selectedIndex and lies inside the film list; otherwise the method returns.
	 * Example: resting with row 3 on top while selectedIndex is 1 selects film 3 and loads its
	 * show times.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            int currentPosition = pictureList.getFirstVisiblePosition();
            if (selectedIndex != currentPosition && currentPosition >= 0
                    && cinemaResponse != null
                    && currentPosition < cinemaResponse.items.size()) {
                    selectedIndex = currentPosition;
            }else{
                return;
            }

				if (imageCacheEnabled) {

					if (currentBitmap != null) {
						currentBitmap.recycle();
					}
					String fileName = Utils.md5Hex((String) imageUrls
							.get(selectedIndex));
					String filePath = UserPrefs.getCachePath("ellatorWoFilmImage",
							fileName);
					currentBitmap = CardUrlBuilder.decodeBitmap(filePath,
							decodeOptions);
				} else {
					currentBitmap = pictureAdapter.getFullBitmap(selectedIndex);
				}
				AppSession.getInstance().setQrBitmap(currentBitmap);
				if (currentBitmap != null) {
					posterSwitcher.setImageDrawable(new BitmapDrawable(
							currentBitmap));
				} else {
					posterSwitcher
							.setImageResource(R.drawable.ellator_movie_boot_screen);
					;
				}
				// setSelection snaps the list so the chosen row sits exactly at the top.
				listPosition = currentPosition;
				pictureList.setSelection(listPosition);

				selectedCinema = (Film) cinemaResponse.items.get(selectedIndex);

				cinemaName = selectedCinema.filmName;
				nameText.setText(cinemaName);

				ratingText.setText(((Film) cinemaResponse.items.get(selectedIndex)).grade);
				gradeTotalText
						.setText(((Film) cinemaResponse.items.get(selectedIndex)).grade);
				typeText.setText(((Film) cinemaResponse.items.get(selectedIndex)).filmType);
				scoreText.setText(((Film) cinemaResponse.items.get(selectedIndex)).score
						+ getResources().getString(R.string.fen));

				AppSession.getInstance().setFilmNo(
						((Film) cinemaResponse.items.get(selectedIndex)).filmNo);

				if (UserPrefs.getUserId(this) != -1) {
					showtimeTask = new ShowTimesTask(this, AppSession
							.getInstance().getCinemaNo(), AppSession
							.getInstance().getFilmNo(), String
							.valueOf(UserPrefs.getUserId(this)), this);
				} else {
					showtimeTask = new ShowTimesTask(this, AppSession
							.getInstance().getCinemaNo(), AppSession
							.getInstance().getFilmNo(), "", this);
				}
				// 转圈
				 if (progressDialog == null || !progressDialog.isShowing()) {
					 String title = getResources().getString(R.string.prompt);
					 String message =
					 getResources().getString(R.string.loading);
					 progressDialog = DialogUtil.showProgressDialog(this,
					 title, message, showtimeTask);
					 }
				
				 // 执行耗时任务
				 showtimeTask.start();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	protected void onStop() {
		super.onStop();
		// Lowers the flag that onResult raised when it stored new thumbnail URLs.
		AppSession.getInstance().setPendingRefresh(false);
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Poster touches go to the gesture detector, and its answer decides whether the touch is
		// consumed.
		return gestureDetector.onTouchEvent(event);
	}
}
