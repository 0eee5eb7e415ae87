/*
 * Shows one film's showtimes at one cinema as a row of date tabs above a list, and sends a tap on
 * a showtime to seat selection, to a web page, or to login. In onCreate the fromWhere intent extra
 * picks where the data comes from. For "activity", the schedules already held in AppSession are
 * grouped and shown at once. Otherwise loadSchedule starts a ShowTimesTask, whose onResult builds
 * the same tabs and whose onFinished closes the progress dialog. The films field is the list given
 * to the adapter, and onItemClick reads rows from it by position. Login screens are started for a
 * result, and onActivityResult continues by request code.
 */
package cn.ellator.wofilm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.adapter.FilmScheduleAdapter;
import cn.ellator.wofilm.entity.ScheduleDate;
import cn.ellator.wofilm.model.SessionData;
import cn.ellator.wofilm.task.ShowTimesTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.Logger;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.util.Utils;
import cn.ellator.wofilm.view.InclinedTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 影片场次页面
 * 
 */
public class FilmScheduleActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, TaskListener {
	private TextView titleText;// 标题
	private Button leftButton;// 返回按钮
	private RelativeLayout leftButtonLayout;
	private InclinedTextView rightUpText;// 右上角按钮文字"影片详情"
	private RelativeLayout rightUpButtonLayout;
	ListView filmListView;// 场次列表
	FilmScheduleAdapter scheduleAdapter;// 列表适配器
	private RelativeLayout rootLayout;
	private LayoutInflater inflater;
	private TextView intentionText;// 提示文字
	private TextView intentionText3;// 提示文字"]"
	private TextView seeCinemaDetailText;// 影城详情
	private TextView standardPriceText;// 场次页面非活动标准价
	private ImageView intentionPic;
	private TextView priceText;
	private TextView memberPriceText;
	private MainMenuController menuController;
	private ShowTimesTask scheduleRequest;// 请求场次
	private ProgressDialog loadingDialog;// 进度条
	/**
	 * Stays null until onResult runs, so onFinished reads null as a request that never returned
	 * data and shows the network-abort toast.
	 */
	private SessionData scheduleResponse;// 请求结果
	LinearLayout dateTabsLayout;
	private List showList;// 影片场次
	private Bitmap backgroundBitmap;
	private String cinemaName;// 影院名称
	private String filmType;// 影片的类型-"活动/普通影片"
	private String filmNo;
	/**
	 * Set from the tapped showtime in onItemClick and read again in onActivityResult after a login
	 * with request code 1, where the user params are appended.
	 */
	private String webUrl;// 活动的网址
	private ActivityHelper activityHelper;

	/**
	 * Reused for every tab label, so after a loop it holds only the last tab's text.
	 */
	private String dateLabel = "";
	/**
	 * Copied from the intent in onCreate; "activity" means the showtimes came from AppSession and
	 * no request is made.
	 */
	private String fromWhere = "";
	/**
	 * Showtimes of the selected date; onItemClick looks up the tapped row here by list position,
	 * so this must be the same list that was given to the adapter.
	 */
	List films = new ArrayList();

	/**
	 * Passes the cinema and film numbers held in AppSession and the user id, or an empty string
	 * when UserPrefs reports -1 for no logged-in user, then shows a progress dialog tied to the
	 * task before starting it.
	 */
	private void loadSchedule() {
		if (UserPrefs.getUserId(this) != -1) {
			scheduleRequest = new ShowTimesTask(this, AppSession.getInstance()
					.getCinemaNo(), AppSession.getInstance().getFilmNo(),
					String.valueOf(UserPrefs.getUserId(this)), this);
		} else {
			scheduleRequest = new ShowTimesTask(this, AppSession.getInstance()
					.getCinemaNo(), AppSession.getInstance().getFilmNo(), "",
					this);
		}
		// The dialog is created before start() so that it exists by the time onFinished dismisses
		// it.
		loadingDialog = DialogUtil.showProgressDialog(this, getResources().getString(
				R.string.prompt), getResources().getString(R.string.loading),
				scheduleRequest);
		scheduleRequest.start();
	}

	/**
	 * Runs after the task ends; it dismisses the dialog only if it is still showing.
	 */
	@Override
	public final void onFinished() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (scheduleResponse == null) {
			Toast.makeText(this, R.string.network_abort, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * When info.title is "0", items are grouped into a map whose keys become tabs, one tab per
	 * key, and the first key's showtimes are bound sorted by time; any other title shows info.url
	 * as the error text.
	 */
	@Override
	public final void onResult(Object result) {
		// 数据结果
		scheduleResponse = (SessionData) result;
		// 请求场次成功时
		if ("0".equals(scheduleResponse.info.title)) {
			// 获得场次
			Map map = Utils.groupByCategory(scheduleResponse.items);
			if (!scheduleResponse.items.isEmpty()) {
				Logger.log("wqy",
						"date===>" + ((ScheduleDate) scheduleResponse.items.get(0)).date);
			}
			Set<String> keys = map.keySet();
			// Clears earlier tabs so that a reload after login replaces the row instead of adding
			// a second set.
			dateTabsLayout.removeAllViews();
			for (String key : keys) {
				RelativeLayout dateLayout = (RelativeLayout) inflater.inflate(
						R.layout.seat_schedule_btn_item, null);
				TextView dateTextTemp = (TextView) dateLayout
						.findViewById(R.id.schedulTxt);
				TextView dateText = (TextView) dateLayout
						.findViewById(R.id.schedulTxt2);
				dateTextTemp.setText(key);
				// The full key stays in an invisible TextView so a tab's key can be read back
				// later, while the visible text may be shortened.
				dateTextTemp.setVisibility(View.INVISIBLE);

				if (key != null) {
					// A key longer than 6 characters loses its first 5, so a 10-character key
					// shows only its last 5; keys of 6 or fewer characters show unchanged.
					if (key.length() > 6) {
						dateLabel = key.substring(5);
					} else {
						dateLabel = key;
					}
					dateText.setText(dateLabel);
				}
				ImageView dateTab = (ImageView) dateLayout
						.findViewById(R.id.schedulBtn);
				dateTabsLayout.addView(dateLayout);
				dateTab.setOnClickListener(new DateTabClickListener(this, map,
						key));

			}
			// The first key from keySet() belongs to the first tab because the loop above walked
			// the same key set in the same order.
			if (dateTabsLayout.getChildAt(0) != null) {
				dateTabsLayout.getChildAt(0).findViewById(R.id.schedulBtn)
						.setSelected(true);
				films = (List) map.get(map.keySet().iterator().next());
				if (films != null) {
					films = Utils.sortByShowTime(films);
					scheduleAdapter = new FilmScheduleAdapter(this, films);
					filmListView.setAdapter(scheduleAdapter);
				}
			}
		} else {
			// 请求失败时,给出错误提示
			Toast.makeText(this, scheduleResponse.info.url, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Request code 1 comes from a login started for an extra showtime: webUrl gets the user params
	 * and the web page opens. Code 2 comes from a login started on any row tap: the schedule is
	 * requested again so it carries the new user id, but not on the "activity" path, which has no
	 * request.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 用户登录回来
		if (resultCode == RESULT_OK && requestCode == 1) {
			webUrl = webUrl + UserPrefs.getUserParams(this);
			Logger.log("wqy", "webUrl===>" + webUrl);
			Intent intent = new Intent();
			intent.setClass(this, WanDaWebActivity.class);
			intent.putExtra("webUrl", webUrl);
			intent.putExtra("cName", cinemaName);
			startActivity(intent);
		} else if (resultCode == RESULT_OK && requestCode == 2) {
			if (!"activity".equals(fromWhere)) {
				loadSchedule();
			}
		}
		com.b.b.e.e(this);
	}

	/**
	 * Back finishes the screen; the underlined cinema-detail link opens the cinema page, and the
	 * film-detail button opens the film page marked as coming from "cinemaList".
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_left_button:
		case R.id.leftBtnLayout:
			// 返回
			finish();
			break;
		case R.id.intention_content_2:
			// 跳转到影院详情页
			Intent intent1 = new Intent();
			intent1.setClass(this, CinemaDetailActivity.class);
			startActivity(intent1);
			break;
		// 查看影片详情
		case R.id.right_up_txt:
		case R.id.right_up_button_layout:
			Intent intent2 = new Intent();
			intent2.setClass(this, FilmDetailContentActivity.class);
			intent2.putExtra("from", "cinemaList");
			startActivity(intent2);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ellator_film_schedule);
		activityHelper = new ActivityHelper(this);
		activityHelper.register();
		// 底部导航控制
		menuController = new MainMenuController(this);
		menuController.initViews();
		titleText = (TextView) findViewById(R.id.top_bar_middle_text);
		// 获取活动影院名称
		if ("activity".equals(this.getIntent().getStringExtra("fromWhere"))) {
			cinemaName = this.getIntent().getStringExtra("cName");
			titleText.setText(cinemaName);
		} else {
			cinemaName = AppSession.getInstance().getFilmName();
			titleText.setText(AppSession.getInstance().getFilmName());
		}
		leftButtonLayout = (RelativeLayout) findViewById(R.id.leftBtnLayout);
		leftButtonLayout.setOnClickListener(this);
		leftButton = (Button) findViewById(R.id.top_bar_left_button);
		leftButton.setOnClickListener(this);
		rightUpText = (InclinedTextView) findViewById(R.id.right_up_txt);
		rightUpText.setText(" 影片详情");
		rightUpText.setOnClickListener(this);
		rightUpButtonLayout = (RelativeLayout) findViewById(R.id.right_up_button_layout);
		rightUpButtonLayout.setOnClickListener(this);
		Intent intent = getIntent();
		inflater = LayoutInflater.from(this);
		rootLayout = (RelativeLayout) findViewById(R.id.filmScheduleLayout);
		RelativeLayout intentionLayout = (RelativeLayout) findViewById(R.id.intention_layout);
		intentionPic = (ImageView) findViewById(R.id.intention_pic);
		intentionPic.setVisibility(View.GONE);
		priceText = (TextView) findViewById(R.id.price_txt);
		memberPriceText = (TextView) findViewById(R.id.member_price_txt);
		standardPriceText = (TextView) findViewById(R.id.standard_price);
		intentionText = (TextView) findViewById(R.id.intention_content);
		// The header line is built from three TextViews: the cinema name with " [", the underlined
		// link, and "]".
		intentionText.setText(AppSession.getInstance().getCinemaName() + " [");
		intentionText.setTextSize(13);

		seeCinemaDetailText = (TextView) findViewById(R.id.intention_content_2);
		seeCinemaDetailText.setText(R.string.see_cinema_detail);
		seeCinemaDetailText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		seeCinemaDetailText.setVisibility(View.VISIBLE);
		seeCinemaDetailText.setTextSize(13);
		seeCinemaDetailText.setTextColor(getResources().getColor(
				R.color.light_blue));
		seeCinemaDetailText.setOnClickListener(this);
		intentionText3 = (TextView) findViewById(R.id.intention_content_3);
		intentionText3.setText("]");
		intentionText3.setTextSize(13);
		intentionText3.setVisibility(View.VISIBLE);
		dateTabsLayout = (LinearLayout) findViewById(R.id.hsview);
		filmListView = (ListView) findViewById(R.id.film_schedule_list);
		filmListView.setOnItemClickListener(this);

		// 判断从何处进入本activity
		fromWhere = intent.getStringExtra("fromWhere");
		// The activity path shows original and activity price labels, hides the cinema header and
		// the film-detail button, and builds the tabs at once from the schedules in AppSession.
		if (intent.getStringExtra("fromWhere").equals("activity")) {
			filmNo = this.getIntent().getStringExtra("filmNo");
			standardPriceText.setVisibility(View.GONE);
			priceText.setVisibility(View.VISIBLE);
			priceText.setText("原价/");
			memberPriceText.setVisibility(View.VISIBLE);
			memberPriceText.setText("活动价");
			filmType = "activity";
			intentionLayout.setVisibility(View.GONE);
			rightUpButtonLayout.setVisibility(View.GONE);// 影片详情
			showList = AppSession.getInstance().getSchedules();
			// An empty list shows a toast but the code goes on, and no tabs or list result from
			// it.
			if (showList != null && showList.size() <= 0) {
				Toast.makeText(this, R.string.no_film_data, Toast.LENGTH_SHORT)
						.show();
			}
			Map map = Utils.groupByCategory(showList);
			Set<String> keys = map.keySet();
			for (String key : keys) {
				RelativeLayout dateLayout = (RelativeLayout) inflater.inflate(
						R.layout.seat_schedule_btn_item, null);
				TextView dateTextTemp = (TextView) dateLayout
						.findViewById(R.id.schedulTxt);
				TextView dateText = (TextView) dateLayout
						.findViewById(R.id.schedulTxt2);
				dateTextTemp.setText(key);
				dateTextTemp.setVisibility(View.INVISIBLE);

				if (key != null) {
					if (key.length() > 6) {
						dateLabel = key.substring(5);
					} else {
						dateLabel = key;
					}
					dateText.setText(dateLabel);
				}
				ImageView dateTab = (ImageView) dateLayout
						.findViewById(R.id.schedulBtn);
				dateTabsLayout.addView(dateLayout);
				dateTab.setOnClickListener(new DateTabClickListener(this, map, key));
			}

			if (dateTabsLayout.getChildAt(0) != null) {
				dateTabsLayout.getChildAt(0).findViewById(R.id.schedulBtn)
						.setSelected(true);
				// Here the first tab's key is read back from its hidden TextView, which holds the
				// full map key.
				TextView text = (TextView) dateTabsLayout.getChildAt(0)
						.findViewById(R.id.schedulTxt);
				String s = text.getText().toString();
				films = (List) map.get(s);
				scheduleAdapter = new FilmScheduleAdapter(this, films);
				filmListView.setAdapter(scheduleAdapter);
			}
		} else {
			// The film path uses the session bitmap as the background when one exists, or the
			// default drawable otherwise, and then requests the showtimes.
			standardPriceText.setVisibility(View.GONE);
			priceText.setVisibility(View.VISIBLE);
			memberPriceText.setVisibility(View.VISIBLE);
			filmType = "film";
			backgroundBitmap = AppSession.getInstance().getQrBitmap();
			if (backgroundBitmap != null) {
				rootLayout.setBackgroundDrawable(new BitmapDrawable(
						backgroundBitmap));
			} else {
				rootLayout.setBackgroundResource(R.drawable.ellator_movie_boot_screen);
			}
			loadSchedule();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityHelper.unregister();
		// Clearing the background makes the root layout drop the drawable that may wrap the
		// session bitmap.
		rootLayout.setBackgroundDrawable(null);
	}

	/**
	 * Logged-out taps open login with request code 2. Logged-in taps on rows whose canSell is
	 * false do nothing. Sellable rows with extra set open their webUrl with the user params. Every
	 * other sellable row opens SelectSeatActivity with the show's fields as extras.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (UserPrefs.getUserId(this) != -1) {// 用户已经登录
			// 是否可售
			Logger.log("wqy", "isCanSell===>"
					+ ((ScheduleDate) films.get(position)).canSell);
			if (((ScheduleDate) films.get(position)).canSell) {
				if (((ScheduleDate) films.get(position)).extra) {// 跳到活动页面
					webUrl = ((ScheduleDate) films.get(position)).webUrl;
					if (UserPrefs.getUserId(this) != -1) {
						webUrl = webUrl + UserPrefs.getUserParams(this);
						Logger.log("wqy", "webUrl===>" + webUrl);
						Intent intent = new Intent();
						intent.setClass(this, WanDaWebActivity.class);
						intent.putExtra("webUrl", webUrl);
						intent.putExtra("cName", cinemaName);
						startActivity(intent);
					} else {
						if ("ellator".equals("library")) {
							startActivityForResult(new Intent().setClass(this,
									LoginLibraryActivity.class), 1);
						} else {
							startActivityForResult(new Intent().setClass(this,
									LoginPageActivity.class), 1);
						}
					}

				} else {// 跳到选座页面
					// The whole list is stored in AppSession and sent along with the position, so
					// the seat screen can find the chosen show.
					AppSession.getInstance().setShows(films);
					Intent intent = new Intent();
					intent.setClass(this, SelectSeatActivity.class);
					intent.putExtra("position", position);
					intent.putExtra("showTime",
							((ScheduleDate) films.get(position)).time);
					intent.putExtra("showNo",
							((ScheduleDate) films.get(position)).showNo);
					intent.putExtra("showType",
							((ScheduleDate) films.get(position)).showType);
					intent.putExtra("hallName",
							((ScheduleDate) films.get(position)).hallName);
					intent.putExtra("hallNo",
							((ScheduleDate) films.get(position)).hallNo);
					intent.putExtra("date",
							((ScheduleDate) films.get(position)).date);
					intent.putExtra("lang",
							((ScheduleDate) films.get(position)).language);
					intent.putExtra("cName", cinemaName);
					intent.putExtra("filmType", filmType);
					intent.putExtra("fromWhere", "filmSchedule");
					// On the activity path, filmNo is put back into AppSession and the activity
					// number is sent, and fromWhere is changed to "activity". Otherwise actNo is
					// sent empty.
					if (fromWhere.equals("activity")) {
						AppSession.getInstance().setFilmNo(filmNo);
						intent.putExtra("actNo", AppSession.getInstance()
								.getActivityNo());
						intent.putExtra("price",
								((ScheduleDate) films.get(position)).price);
						intent.putExtra("fromWhere", "activity");
					} else {
						intent.putExtra("price",
								((ScheduleDate) films.get(position)).price);
						intent.putExtra("actNo", "");
					}
					startActivity(intent);
				}
			}
		} else {// 用户没登录
			if ("ellator".equals("library")) {
				startActivityForResult(new Intent().setClass(this,
						LoginLibraryActivity.class), 2);
			} else {
				startActivityForResult(new Intent().setClass(this,
						LoginPageActivity.class), 2);
			}

		}
	}

	@Override
	protected void onPause() {
		com.b.b.e.c(this);
		super.onPause();
	}

	/**
	 * Each time the screen resumes, the bottom menu is refreshed, and the tab that matches the
	 * entry path is selected and disabled.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		menuController.refresh();
		// 根据入口高亮底部导航对应标签
		if (this.getIntent().getStringExtra("fromWhere").equals("activity")) {
			menuController.selectActivityTab();
			menuController.disableActivityTab();
		} else {
			menuController.selectFilmTab();
			menuController.disableFilmTab();
		}
		com.b.b.e.d(this);
	}
}
