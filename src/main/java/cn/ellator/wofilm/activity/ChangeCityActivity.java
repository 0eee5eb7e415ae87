/*
 * Lets the user pick a city from cities grouped in an expandable list, with the located city shown
 * in a header above it. onCreate shows any cached city list first, then always starts an
 * AreaListTask to fetch a fresh one. Its onResult and onFinished callbacks replace the list data
 * and report failures. A header refresh link starts LocationService. Its onLocationResult stores
 * the area name in UserPrefs and, when that name differs from the last one, asks the user to
 * confirm the change.
 */
package cn.ellator.wofilm.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.adapter.CityGroupAdapter;
import cn.ellator.wofilm.api.FilmApi;
import cn.ellator.wofilm.location.LocationCallback;
import cn.ellator.wofilm.location.LocationService;
import cn.ellator.wofilm.model.SeatData;
import cn.ellator.wofilm.task.AreaListTask;
import cn.ellator.wofilm.task.TaskListener;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.DialogUtil;
import cn.ellator.wofilm.util.Logger;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.view.InclinedTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 换城市
 */
public class ChangeCityActivity extends BaseActivity implements View.OnClickListener, LocationCallback, TaskListener {


  private TextView titleText;
  private Button leftButton;
  private RelativeLayout leftLayout;
  private MainMenuController menuController;
  private InclinedTextView rightUpText;
  private RelativeLayout rightUpLayout;
  private LayoutInflater inflater;
  private RelativeLayout headerLayout;
  EditText searchEdit;
  ListView searchList;
  private TextView refreshText;
  TextView positioningCityText;
  ImageView searchPic;
  ExpandableListView cityListView;
  List cities;
  List selectedCities = new ArrayList();
  /**
   * True only once a cached list has been parsed and given an adapter. onResult then updates that
   * adapter instead of creating one.
   */
  private boolean cityLoaded = false;
  private ActivityHelper activityHelper;
  private AreaListTask locateTask;
  private CityGroupAdapter cityAdapter;
  private ProgressDialog progressDialog;
  /**
   * Holds the latest parsed city data, from the cache or from the task. It stays null until one of
   * them succeeds, which is how onFinished detects a failed load.
   */
  private SeatData cityList;

  @Override
  public final void onFinished() {
    // Only the no-cache path creates the progress dialog, so it may be null here.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    
    // A parsed cache already sets cityList, so this toast appears only when there was no usable
    // cache and the task delivered nothing.
    if (cityList == null) {
      Toast.makeText(this, R.string.network_abort, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public final void onResult(Object result) {
    cityList = (SeatData) result;
    
    // info.title holds a status code where "0" means success. Any other value shows the text in
    // info.url as the message instead.
    if ("0".equals(cityList.info.title)) {
      if (cities == null) {
        cities = cityList.seats;
      } else {
        cities.clear();
        cities.addAll(cityList.seats);
      }
      // With no adapter from the cache, the first successful result creates one here.
      if (!cityLoaded) {
        cityAdapter = new CityGroupAdapter(this, cities);
        cityListView.setAdapter(cityAdapter);
      } else {
        cityAdapter.notifyDataSetChanged();
      }
    } else {
      String text = cityList.info.url;
      Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public final void onLocationResult(String result) {

    // A null result leaves both the header text and the stored area name untouched.
    if (result != null) {
      // A result containing the R.string.wrong text marks a failed locate. The header shows
      // fail_locate and that wrong text is stored as the area name.
      if (result.contains(getResources().getString(R.string.wrong))) {
        positioningCityText.setText(R.string.fail_locate);
        UserPrefs.setAreaName(this, getResources().getString(R.string.wrong));
      } else {
        UserPrefs.setAreaName(this, result);
        Logger.debug("dev", "areaName===>" + result);
        Logger.debug("dev", "FileUtil.getLastAreaName(ChangeCityActivity.this)===>"
            + UserPrefs.getLastAreaName(this));
        // When the new area equals the last area name in UserPrefs, the header just shows it.
        // Otherwise a dialog asks whether to switch, and the result is handed to the confirm,
        // cancel and back-key listeners.
        if (result.equals(UserPrefs.getLastAreaName(this))) {
          positioningCityText.setText(getResources().getString(R.string.locate_is) + result);
        } else {
          new AlertDialog.Builder(this)
              .setTitle(R.string.prompt)
              .setMessage(
                  getResources().getString(R.string.locate_is) + result + getResources().getString(R.string.change))
              .setPositiveButton(R.string.ok, new CityConfirmListener(this, result))
              .setNegativeButton(R.string.cancel, new CityCancelListener(this, result))
              .setOnKeyListener(new LocateBackKeyListener(this, result)).create().show();
        }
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
    case R.id.refresh_txt:
      Logger.debug("dev", "positioning_city.getText().toString()===>" + positioningCityText.getText().toString());
      // Skips starting another LocationService while the header already reads the locating text,
      // so repeated taps do not start parallel locates. The check compares against a literal, so
      // it matches only while R.string.locating renders as that same text.
      if (!positioningCityText.getText().toString().equals("正在定位当前城市…")) {
        positioningCityText.setText(R.string.locating);
        new LocationService(this, this).start();
      }
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ellator_change_city);
    activityHelper = new ActivityHelper(this);
    activityHelper.register();
    menuController = new MainMenuController(this);
    menuController.initViews();
    menuController.disableCityTab();
    titleText = (TextView) findViewById(R.id.top_bar_middle_text);
    titleText.setText(R.string.change_city);
    leftLayout = (RelativeLayout) findViewById(R.id.leftBtnLayout);
    leftLayout.setOnClickListener(this);
    leftButton = (Button) findViewById(R.id.top_bar_left_button);
    leftButton.setOnClickListener(this);

    rightUpText = (InclinedTextView) findViewById(R.id.right_up_txt);
    rightUpText.setText(" 影院详情");
    rightUpText.setOnClickListener(this);

    rightUpLayout = (RelativeLayout) findViewById(R.id.right_up_button_layout);
    rightUpLayout.setVisibility(View.GONE);
    rightUpLayout.setOnClickListener(this);
    inflater = LayoutInflater.from(this);
    headerLayout = (RelativeLayout) inflater.inflate(R.layout.change_city_header_layout, null);
    searchEdit = (EditText) headerLayout.findViewById(R.id.search_edit);
    searchPic = (ImageView) headerLayout.findViewById(R.id.search_pic);
    searchPic.setOnClickListener(new CitySearchClickListener(this));
    positioningCityText = (TextView) headerLayout.findViewById(R.id.positioning_city);

    // A stored area name containing the fail_locate text or the character 错 shows the failure
    // label. Any other name is shown after the locate_is prefix.
    if (UserPrefs.getAreaName(this).contains(getResources().getString(R.string.fail_locate))
        || UserPrefs.getAreaName(this).contains("错")) {
      positioningCityText.setText(R.string.fail_locate);
    } else {
      positioningCityText.setText(getResources().getString(R.string.locate_is) + UserPrefs.getAreaName(this));
    }

    refreshText = (TextView) headerLayout.findViewById(R.id.refresh_txt);
    refreshText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    refreshText.setOnClickListener(this);
    cityListView = (ExpandableListView) findViewById(R.id.city_list);
    searchList = (ListView) findViewById(R.id.search_list);
    // Headers are added here, before cityListView receives its adapter below.
    searchList.addHeaderView(headerLayout);
    cityListView.addHeaderView(headerLayout);

    // 读取缓存的城市列表
    boolean hasCache = UserPrefs.cacheFileExists("cityList", "cityData");

    // With a cache the list appears at once with no progress dialog, and the task then refreshes
    // it through onResult.
    if (hasCache) {
      cityLoaded = true;
      try {
        // 解析并显示缓存
        FilmApi.getInstance(this);
        SeatData data = new SeatData();
        String json = UserPrefs.readCacheFile("cityList", "cityData");
        FilmApi.parseAreas(data, json);
        cityList = data;
        cities = cityList.seats;
        cityAdapter = new CityGroupAdapter(this, cities);
        cityListView.setAdapter(cityAdapter);
        // 执行加载任务
        locateTask = new AreaListTask(this, this);
        locateTask.start();
      } catch (JSONException e) {
        e.printStackTrace();
        cityLoaded = false;
        locateTask = new AreaListTask(this, this);
        locateTask.start();
      }
    } else {
      // 执行加载任务
      locateTask = new AreaListTask(this, this);
      String title = getResources().getString(R.string.prompt);
      String msg = getResources().getString(R.string.loading);
      // The dialog is created before start() so that it exists by the time onFinished runs.
      progressDialog = DialogUtil.showProgressDialog(this, title, msg, locateTask);
      locateTask.start();  
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    activityHelper.unregister();
    selectedCities.clear();
  }

  @Override
  protected void onPause() {
    super.onPause();
    com.b.b.e.c(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    menuController.refresh();
    menuController.selectMoreTab();
    com.b.b.e.d(this);
  }
}
