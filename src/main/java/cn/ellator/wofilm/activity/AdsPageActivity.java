/*
 * Shows a full-screen gallery of advert pictures parsed from a cached advert file, then hands over
 * to the home screen. onCreate reads and parses the cache. An empty list or a JSON error sends the
 * user straight home and finishes this screen. Once the gallery is showing, the hand-off happens
 * when the last picture is reached: tapping it opens the home screen, and selecting it starts a
 * LaunchHomeRunnable on its own thread.
 */
package cn.ellator.wofilm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.adapter.AdsPictureAdapter;
import cn.ellator.wofilm.api.FilmApi;
import cn.ellator.wofilm.model.OrderData;
import cn.ellator.wofilm.util.ActivityHelper;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.view.BigPosterGallery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AdsPageActivity extends BaseActivity implements AdapterView.OnItemClickListener,
    AdapterView.OnItemSelectedListener {

  private List cachedList = new ArrayList();
  AdsPictureAdapter adapter;
  private BigPosterGallery posterGallery;
  private List adList;
  private ActivityHelper activityHelper;

  public Handler handler = new AdsRefreshHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ellator_ads_page);
    activityHelper = new ActivityHelper(this);
    activityHelper.register();

    posterGallery = (BigPosterGallery) findViewById(R.id.adsPic);

    try {
      FilmApi.getInstance(this);
      OrderData data = new OrderData();
      // The cached JSON is parsed into a fresh OrderData. The parsed pictures end up in
      // data.items, which the click and select handlers later use to find the last position.
      String json = UserPrefs.readCacheFile("advertList", "advertData");
      FilmApi.parseImages(data, json);
      adList = data.items;
      // With no pictures there is nothing to show, so the home screen opens and finish() removes
      // this screen from the back stack.
      if (adList.size() > 0) {
        adapter = new AdsPictureAdapter(this, adList);
        posterGallery.setAdapter(adapter);
        posterGallery.setOnItemClickListener(this);
        posterGallery.setOnItemSelectedListener(this);
      } else {
        // The two literals differ, so as written the comparison is false and HomePageActivity is
        // the screen started.
        if ("ellator".equals("library")) { //判断默认主题
          startActivity(new Intent().setClass(this, HomeLibraryActivity.class));
        } else {
          startActivity(new Intent().setClass(AdsPageActivity.this, HomePageActivity.class));
        }
        finish();
      }
    } catch (JSONException e) {
      e.printStackTrace();
      if ("ellator".equals("library")) { //判断默认主题
        startActivity(new Intent().setClass(this, HomeLibraryActivity.class));
      } else {
        startActivity(new Intent().setClass(AdsPageActivity.this, HomePageActivity.class));
      }
      finish();
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    activityHelper.unregister();
  }

  @Override
  public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
    // Only a tap on the final picture leaves. For five pictures that is position 4, while
    // positions 0 to 3 do nothing.
    if (position == adList.size() - 1) {
      if ("ellator".equals("library")) { //判断默认主题
        startActivity(new Intent().setClass(this, HomeLibraryActivity.class));
        this.finish();
      } else {
        startActivity(new Intent().setClass(AdsPageActivity.this, HomePageActivity.class));
        AdsPageActivity.this.finish();
      }
    }
  }

  @Override
  public void onItemSelected(AdapterView arg0, View arg1, int position, long arg3) {
    // Selecting the last picture starts LaunchHomeRunnable on a new thread rather than on the UI
    // thread.
    if (position == adList.size() - 1) {
      new Thread(new LaunchHomeRunnable(this)).start();
    }
  }

  @Override
  public void onNothingSelected(AdapterView arg0) {
  }

  @Override
  protected void onPause() {
    com.b.b.e.c(this);
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    com.b.b.e.d(this);
  }
  
}
