/*
 * Shows the cinemas of the current area, optionally limited to one film, in three interchangeable
 * views: an expandable list grouped by area, a list sorted by distance and a list sorted by
 * rating. onCreate wires the views and either starts a CinemaListTask at once or, when no film is
 * given and a cached list exists, fills the views from the cache first and then refreshes in the
 * background. The task reports through onResult, which rebuilds the three orderings from the
 * CouponData, and through onFinished, which closes the progress dialog. The area, distance and
 * grade buttons only switch which list is visible. Back navigation either finishes the activity or
 * sends a "finish" broadcast, depending on the isHide extra.
 */
package cn.ellator.wofilm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.adapter.CinemaCityListAdapter;
import cn.ellator.wofilm.adapter.CinemaSortedListAdapter;
import cn.ellator.wofilm.adapter.ShowingExpandableAdapter;
import cn.ellator.wofilm.api.FilmApi;
import cn.ellator.wofilm.model.CouponData;
import cn.ellator.wofilm.model.GroupData;
import cn.ellator.wofilm.task.CinemaListTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.Logger;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.util.Utils;
import cn.ellator.wofilm.view.InclinedTextView;

import com.analytics.agent.StatisticsAgent;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class CinemaListByCityAndFilmActivity extends BaseActivity implements View.OnClickListener, TaskListener{
	private TextView titleText;
	/**
	 * Result of Utils.groupByArea; on the first load its items list becomes the sessions list
	 * itself.
	 */
	GroupData areaGroups;
	private Button leftButton;
	private RelativeLayout leftLayout;
	private RelativeLayout rightUpButtonLayout;
	private InclinedTextView rightUpText;
	private ExpandableListView showing;
	private RelativeLayout cinemaListLayout;
	private ProgressDialog progressDialog;
	private RelativeLayout notifyLayout;
	private CinemaListTask cinemaRequest;
	/**
	 * Last list received, from the cache or the task; onFinished treats null as a failed load, so
	 * a cached list suppresses the network error toast.
	 */
	private CouponData response;
	private ImageView seatIcon;
	private ImageView commonIcon;
	private TextView seatText;
	private TextView commonText;
	List gradeCinemas;
	List distanceCinemas;
	/**
	 * List the area adapter is bound to; onResult refills it in place instead of replacing it, so
	 * an adapter built on it sees the new rows.
	 */
	private List sessions;
	/**
	 * onCreate overwrites this with the intent extra, which may be null, so every check tests both
	 * null and a blank trimmed value.
	 */
	String filmNo = "";
	private String filmName;
	private Button areaButton;
	private Button distanceButton;
	private Button gradeButton;
	private MainMenuController menuController;
	private ListView distance;
	private ListView grade;
	private String areaNo;
	private ShowingExpandableAdapter areaAdapter;
	private CinemaSortedListAdapter distanceAdapter;
	private CinemaCityListAdapter gradeAdapter;
	/**
	 * Set when onCreate filled the views from the cached list; it tells onResult it may reuse the
	 * existing area adapter.
	 */
	private boolean readCache = false;
	private ActivityHelper activityHelper;
	/**
	 * Read from the intent only when a film number is present; when true, back closes only this
	 * screen, otherwise a "finish" broadcast is sent instead.
	 */
	private boolean isHide = false;

	@Override
	public void onFinished() {
		// A dialog exists only on paths that showed one, so it is checked for null before
		// dismissing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Null here means neither the cache nor the task produced a list.
		if (response == null) {
			Toast.makeText(this, R.string.network_abort, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onResult(Object result) {
		response = (CouponData) result;
		// A title equal to "0" is the only success case; any other value hides all three lists and
		// shows info.url as a toast.
		if ("0".equals(response.info.title)) {
			areaGroups = Utils.groupByArea(response);
			// Clearing and refilling keeps the same list object, so an adapter created from cached
			// data in onCreate still points at current rows; replacing the reference would leave
			// it showing the old list.
			if(sessions==null){
				sessions = areaGroups.items;
			}else{
				sessions.clear();
				sessions.addAll(areaGroups.items);
			}
			distanceCinemas = Utils.sortByDistance(response.items);
			gradeCinemas = Utils.sortByRating(response.items);
			// A new adapter is needed on a fresh load or when no adapter exists yet; otherwise
			// notifying the existing one is enough because sessions was refilled in place.
			if(!this.readCache || this.areaAdapter == null){
				areaAdapter = new ShowingExpandableAdapter(this, sessions);
				showing.setAdapter(areaAdapter);
			} else{
				this.areaAdapter.notifyDataSetChanged();
			}
			// Opens the first area group, relying on a non-empty item list producing at least one
			// group.
			if(response.items.size()>0){
				showing.expandGroup(0);
			}
			// The distance and grade adapters are always rebuilt because Utils returns newly
			// sorted lists on each call.
			distanceAdapter = new CinemaSortedListAdapter(this, distanceCinemas);
			gradeAdapter = new CinemaCityListAdapter(this, gradeCinemas);
			distance.setAdapter(distanceAdapter);
			grade.setAdapter(gradeAdapter);
			// With no cinemas, the notice layout replaces all three lists whichever view is
			// selected.
			if(response.items.size()==0){
				this.notifyLayout.setVisibility(View.VISIBLE);
				showing.setVisibility(View.GONE);
				distance.setVisibility(View.GONE);
				grade.setVisibility(View.GONE);
				this.areaAdapter.notifyDataSetChanged();
				this.distanceAdapter.notifyDataSetChanged();
				this.gradeAdapter.notifyDataSetChanged();
				Toast.makeText(this, R.string.no_cinema_data, Toast.LENGTH_SHORT).show();
			} else if (this.areaButton.isSelected()) {
				showing.setVisibility(View.VISIBLE);
			}
		} else {
			showing.setVisibility(View.GONE);
			distance.setVisibility(View.GONE);
			grade.setVisibility(View.GONE);
			if (this.areaAdapter != null) {
				this.areaAdapter.notifyDataSetChanged();
			}
			if (this.distanceAdapter != null) {
				this.distanceAdapter.notifyDataSetChanged();
			}
			if (this.gradeAdapter != null) {
				this.gradeAdapter.notifyDataSetChanged();
			}
			Toast.makeText(this, response.info.url, Toast.LENGTH_SHORT).show();
		}
	}
	private Bitmap backgroundBitmap;
	@Override
	public void onClick(View resource) {
		// Each button and its surrounding layout share one case, so a tap on either behaves the
		// same.
		switch (resource.getId()) {
		case R.id.top_bar_left_button:
		case R.id.leftBtnLayout:
			if(isHide){
			finish();
			} else{
				// Without isHide the screen is not closed here; it only sends a broadcast with
				// action "finish".
				Intent intent = new Intent("finish");
				sendBroadcast(intent);
			}
			break;
		case R.id.right_up_button_layout:
		case R.id.right_up_txt:
			// Opens film details with extras marking that it came from the cinema list; no film
			// number is passed along.
			Intent filmdetailintent = new Intent();
			filmdetailintent.setClass(this, FilmDetailContentActivity.class);
			filmdetailintent.putExtra("from", "cinemaList");
			filmdetailintent.putExtra("isBack",true);
			this.startActivity(filmdetailintent);
			break;
		// Each tab button selects itself, clears the other two, shows only its own list and
		// rebinds its adapter.
		case R.id.area_btn:
			this.areaButton.setSelected(true);
			this.distanceButton.setSelected(false);
			this.gradeButton.setSelected(false);
			showing.setVisibility(View.VISIBLE);
			distance.setVisibility(View.GONE);
			grade.setVisibility(View.GONE);
			showing.setAdapter(areaAdapter);
			break;
		// Rebinding matters on the cache path, where onCreate creates the distance and grade
		// adapters without attaching them.
		case R.id.distance_btn:
			this.areaButton.setSelected(false);
			this.distanceButton.setSelected(true);
			this.gradeButton.setSelected(false);
			showing.setVisibility(View.GONE);
			distance.setVisibility(View.VISIBLE);
			grade.setVisibility(View.GONE);
			distance.setAdapter(distanceAdapter);	
			break;
		case R.id.grade_btn:
			this.areaButton.setSelected(false);
			this.distanceButton.setSelected(false);
			this.gradeButton.setSelected(true);
			showing.setVisibility(View.GONE);
			distance.setVisibility(View.GONE);
			grade.setVisibility(View.VISIBLE);
			grade.setAdapter(gradeAdapter);		
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ellator_cinema_list);
		activityHelper = new ActivityHelper(this);
		// Unregistered again in onDestroy.
		activityHelper.register();
		menuController = new MainMenuController(this);
		menuController.initViews();
		rightUpText = (InclinedTextView) findViewById(R.id.right_up_txt);
		rightUpText.setText(" 影片详情");
		rightUpText.setOnClickListener(this);
		rightUpButtonLayout = (RelativeLayout)findViewById(R.id.right_up_button_layout);
		rightUpButtonLayout.setOnClickListener(this);
		// This area number drives both the request and the cache lookup below.
		areaNo = AppSession.getInstance().getAreaNo();
		Logger.debug("tester", "areaNo===>"+areaNo);
		cinemaListLayout = (RelativeLayout) findViewById(R.id.cinemaListLayout);
		notifyLayout = (RelativeLayout) findViewById(R.id.notifyLayout);
		seatIcon = (ImageView) findViewById(R.id.intention_pic);
		seatIcon.setBackgroundResource(R.drawable.ellator_movie_seat_bg);
		commonIcon = (ImageView) findViewById(R.id.intention_pic2);
		commonIcon.setBackgroundResource(R.drawable.ellator_movie_common_bg);
		commonIcon.setVisibility(View.VISIBLE);
		seatText = (TextView) findViewById(R.id.intention_content);
		seatText.setText(R.string.can_seat);
		commonText = (TextView) findViewById(R.id.intention_content_3);
		commonText.setText(R.string.can_common);
		commonText.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		filmNo = intent.getStringExtra("filmNo");
		filmName = intent.getStringExtra("filmName");
		Log.e("电影No和名称：", filmNo+" ："+filmName);
		// With no film, the details button is hidden and the default background is kept; with a
		// film, isHide controls the details button and the session bitmap, if present, becomes the
		// background.
		if(filmNo==null||"".equals(filmNo.trim())){
			rightUpButtonLayout.setVisibility(View.INVISIBLE);
		} else{
			isHide = intent.getBooleanExtra("isHide", false);
			if (isHide) {
				rightUpButtonLayout.setVisibility(View.INVISIBLE);
			} else {
				rightUpButtonLayout.setVisibility(View.VISIBLE);
			}
			backgroundBitmap = AppSession.getInstance().getQrBitmap();
			if (backgroundBitmap != null) {
				cinemaListLayout.setBackgroundDrawable(new BitmapDrawable(
						backgroundBitmap));
			} else {
				cinemaListLayout
						.setBackgroundResource(R.drawable.ellator_movie_boot_screen);
			}
		}
		distanceButton = (Button) findViewById(R.id.distance_btn);
		distanceButton.setOnClickListener(this);
		gradeButton = (Button) findViewById(R.id.grade_btn);
		gradeButton.setOnClickListener(this);
		areaButton = (Button) findViewById(R.id.area_btn);
		areaButton.setOnClickListener(this);
		// The area view starts selected, which is what lets onResult make the area list visible on
		// the first load.
		areaButton.setSelected(true);
		showing = (ExpandableListView) findViewById(R.id.cinema_information);
		// The listeners are field initialisers, so they already exist when these calls run.
		showing.setOnChildClickListener(childClickListener);
		distance = (ListView)findViewById(R.id.cinemaListByDistance);
		distance.setOnItemClickListener(distanceItemListener);
		grade = (ListView)findViewById(R.id.cinemaListByGrade);
		grade.setOnItemClickListener(gradeItemListener);
		// With a film, the cache is skipped and the request runs behind a progress dialog.
		if (filmNo != null && !"".equals(filmNo.trim())) {
			cinemaRequest = new CinemaListTask(this, areaNo,
					filmNo, this);
			progressDialog = DialogUtil.showProgressDialog(
					this,
					getResources().getString(R.string.prompt),
					getResources().getString(R.string.loading),
					cinemaRequest);
			cinemaRequest.start();
		} else {
			// Without a film, a cached list for the area lets the screen show data before the
			// network answers.
			if (UserPrefs.cacheFileExists("CinemaList", AppSession.getInstance().getAreaNo())) {
				this.readCache = true;
				try {
					// 读缓存
					FilmApi.getInstance(this);
					response = FilmApi.getCinemaList(AppSession.getInstance().getAreaNo());
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (response != null) {
					areaGroups = Utils.groupByArea(this.response);
					// sessions takes the groups' list directly; onResult later refills this same
					// list.
					sessions = areaGroups.items;
					distanceCinemas = Utils.sortByDistance(response.items);
					gradeCinemas = Utils.sortByRating(response.items);
					areaAdapter = new ShowingExpandableAdapter(this, sessions);
					showing.setAdapter(areaAdapter);
					// These two adapters are created here but attached only by a button click or
					// by onResult.
					distanceAdapter = new CinemaSortedListAdapter(this,
							distanceCinemas);
					gradeAdapter = new CinemaCityListAdapter(this, gradeCinemas);
					if (response.items.size() == 0) {
						showing.setVisibility(View.GONE);
						distance.setVisibility(View.GONE);
						grade.setVisibility(View.GONE);
						this.areaAdapter.notifyDataSetChanged();
						this.distanceAdapter.notifyDataSetChanged();
						this.gradeAdapter.notifyDataSetChanged();
					}
					if(this.filmNo==null){
						this.filmNo = "";
					}
					// No progress dialog is shown for this refresh because cached rows are already
					// on screen.
					cinemaRequest = new CinemaListTask(this,
							AppSession.getInstance()
									.getAreaNo(), filmNo, this);
					cinemaRequest.start();
				} else {
					cinemaRequest = new CinemaListTask(this,
							AppSession.getInstance()
									.getAreaNo(), filmNo, this);
					progressDialog = DialogUtil.showProgressDialog(this,
							getResources().getString(R.string.prompt),
							getResources().getString(R.string.loading),
							cinemaRequest);
					cinemaRequest.start();
				}
			} else {
				if(this.filmNo==null){
					this.filmNo = "";
				}
				cinemaRequest = new CinemaListTask(this,
						AppSession.getInstance()
								.getAreaNo(), filmNo, this);
				progressDialog = DialogUtil.showProgressDialog(this,
						getResources().getString(R.string.prompt),
						getResources().getString(R.string.loading),
						cinemaRequest);
				cinemaRequest.start();
			}
		}
		this.titleText = (TextView) findViewById(R.id.top_bar_middle_text);
		// The title is the film name when filtering by film, otherwise the generic cinema list
		// title.
		if (filmNo != null && !"".equals(filmNo.trim())) {
			titleText.setText(this.filmName);
		} else {
			titleText.setText(R.string.cinema_list);
		}
		leftLayout = (RelativeLayout) findViewById(R.id.leftBtnLayout);
		leftLayout.setOnClickListener(this);
		leftButton = (Button) findViewById(R.id.top_bar_left_button);
		leftButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.activityHelper.unregister();
		// Cancels any running request and closes its dialog as the activity goes away.
		if (cinemaRequest != null) {
			cinemaRequest.cancel();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back mirrors the top-left button and is always consumed, so the default back handling
		// never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isHide){
				finish();
				} else{
					Intent intent = new Intent("finish");
					sendBroadcast(intent);
				}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each handler receives this activity; they are built during construction, before onCreate
	 * registers them.
	 */
	private ExpandableListView.OnChildClickListener childClickListener = new CinemaChildClickListener(this);

	private AdapterView.OnItemClickListener distanceItemListener = new CinemaDistanceClickListener(this);

	private AdapterView.OnItemClickListener gradeItemListener = new CinemaGradeClickListener(this);

	@Override
	protected void onPause() {
		StatisticsAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		menuController.refresh();
		// With a film the film tab is selected and disabled, otherwise the cinema tab is.
		if(filmNo!=null&&!"".equals(filmNo.trim())){
			menuController.selectFilmTab();
			menuController.disableFilmTab();
		}else{
			menuController.selectCinemaTab();
			menuController.disableCinemaTab();
		}
		StatisticsAgent.onResume(this);
	}

	
}
