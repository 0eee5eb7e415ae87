/*
 * Holds the three layouts, buttons and name views of one three-city grid row. CityGridAdapter
 * stores it as the row view's tag so that a recycled row skips the findViewById lookups.
 */
package cn.ellator.wofilm.activity;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CityGridViewHolder {
	RelativeLayout firstLayout;
	RelativeLayout secondLayout;
	RelativeLayout thirdLayout;
	Button firstButton;
	Button secondButton;
	Button thirdButton;
	TextView firstNameView;
	TextView secondNameView;
	TextView thirdNameView;
	final CityGridAdapter adapter;
	
	CityGridViewHolder(CityGridAdapter cityGridAdapter) {
        adapter = cityGridAdapter;
    }
}
