/*
 * Dialog button listener that leaves the city unchanged and writes the locate_is string followed
 * by the stored city name into the ChangeCityActivity's positioningCityText.
 */
package cn.ellator.wofilm.activity;

import android.content.DialogInterface;

import cn.ellator.wofilm.R;

final class CityCancelListener implements DialogInterface.OnClickListener {
    
	final ChangeCityActivity activity;
	private final String cityName;
	
	CityCancelListener(ChangeCityActivity activity, String cityName) {
		this.activity = activity;
		this.cityName = cityName;
	}
	
	@Override
	public void onClick(DialogInterface dialog1, int which) {
		// The name is joined directly after the resource text, so any spacing must come from the
		// string resource itself.
		activity.positioningCityText.setText(activity.getResources()
				.getString(R.string.locate_is) + cityName);
	}

}
