/*
 * Shows a cinema on a map centred on the "lat" and "lng" extras, with a marker carrying the
 * cinema's name and address. The title bar shows the name, and both back controls finish the
 * activity.
 */
package cn.ellator.wofilm.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ellator.wofilm.BaseActivity;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.util.ActivityHelper;

import com.baidu.mapapi.map.MapView;

/**
 * 影院地图:以影院位置(lat, lng)为中心,标注影院名称与地址
 */
public class MapViewBaiduActivity extends BaseActivity implements OnClickListener {

	private ActivityHelper activityHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ellator_cinema_map);
		activityHelper = new ActivityHelper(this);
		activityHelper.register();
		((TextView) findViewById(R.id.top_bar_middle_text)).setText(getIntent().getStringExtra("cinemaName"));
		((RelativeLayout) findViewById(R.id.leftBtnLayout)).setOnClickListener(this);
		((Button) findViewById(R.id.top_bar_left_button)).setOnClickListener(this);
		// 影院坐标无法解析时使用默认坐标
		double lat = 22.5240041D;
		double lng = 114.0359677D;
		try {
			// Latitude is parsed into a local and stored only after longitude also parses, so a
			// failure on either value leaves both defaults in place. A missing extra makes
			// Double.valueOf throw and is caught the same way.
			double parsedLat = Double.valueOf(getIntent().getStringExtra("lat"));
			lng = Double.valueOf(getIntent().getStringExtra("lng"));
			lat = parsedLat;
		} catch (Exception e) {
			e.printStackTrace();
		}
		MapView mapView = (MapView) findViewById(R.id.mapView);
		mapView.setCenter(lat, lng);
		mapView.addMarker(getIntent().getStringExtra("cinemaName"), getIntent().getStringExtra("cinemaAddress"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_bar_left_button || v.getId() == R.id.leftBtnLayout) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the helper registered in onCreate.
		activityHelper.unregister();
	}
}
