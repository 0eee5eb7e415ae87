/*
 * Stand-in for the Baidu Maps SDK map view (com.baidu.mapapi), which is not on Maven Central.
 * The cinema map screen (MapViewBaiduActivity) only hands it the cinema's position, name and
 * address; this plain view keeps them and draws the name and address where the map would be.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private double lat;
	private double lng;
	private String title;
	private String snippet;
	private final Paint paint = new Paint();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 地图中心点 */
	public void setCenter(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
		invalidate();
	}

	/** 中心点标注 */
	public void addMarker(String title, String snippet) {
		this.title = title;
		this.snippet = snippet;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawText(title + " (" + lat + "," + lng + ")", 10, getHeight() / 2, paint);
		canvas.drawText(String.valueOf(snippet), 10, getHeight() / 2 + 20, paint);
	}
}
