/*
 * Key listener for the locate dialog. When the back key is pressed it writes the locate_is string
 * followed by the stored city name into the activity's positioningCityText, as the cancel button
 * does.
 */
package cn.ellator.wofilm.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.ellator.wofilm.R;

final class LocateBackKeyListener implements DialogInterface.OnKeyListener {
    final ChangeCityActivity activity;
    private final String cityName;
    
    LocateBackKeyListener(ChangeCityActivity activity, String cityName) {
        this.activity = activity;
        this.cityName = cityName;
    }

	@Override
	public boolean onKey(DialogInterface dialog1, int keyCode,
			KeyEvent event) {
		// Dialog key listeners get both the press and the release, so this text may be set twice
		// with the same value.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.positioningCityText
					.setText(activity.getResources()
							.getString(
									R.string.locate_is)
							+ cityName);
		}
		// Returning false leaves the key unconsumed, so the dialog still handles back in its usual
		// way.
		return false;
	}

}
