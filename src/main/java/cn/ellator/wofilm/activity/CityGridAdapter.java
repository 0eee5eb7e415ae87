/*
 * Adapter that lays out a flat list of Area objects as rows of three city slots. getCount turns
 * the list size into a row count. getView fills each slot from the index position*3 + slot and
 * hides the slots past the end of the list. Each visible part of a slot gets a First, Second or
 * ThirdCityClickListener that carries the row position. That listener reads the same cities list
 * through this adapter, so the list must not change while the grid is shown.
 */
package cn.ellator.wofilm.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ellator.wofilm.R;
import cn.ellator.wofilm.entity.Area;

import java.util.List;

final class CityGridAdapter extends BaseAdapter {
	final ChangeCityActivity activity;
	Activity context;
	/**
	 * Raw List of Area objects. Each element is cast to Area when it is read.
	 */
	List cities;
	private LayoutInflater inflater;
	/**
	 * Shared across getView calls and reassigned each time, so it holds the holder of the row that
	 * was bound last.
	 */
	private CityGridViewHolder holder;

	public CityGridAdapter(ChangeCityActivity changeCityActivity, Activity cxt,
			List list) {
		activity = changeCityActivity;
		context = cxt;
		cities = list;
		inflater = LayoutInflater.from(cxt);
	}

	// three cities per row
	public int getCount() {
		// Rounds up. For example, 7 cities give 7/3 = 2 full rows plus one partial row, so the
		// count is 3; 6 cities give exactly 2 rows.
		if (cities.size() % 3 != 0) {
			return cities.size() / 3 + 1;
		} else
			return cities.size() / 3;
	}

	/**
	 * Returns the row index itself, not an Area; callers get cities through the click listeners
	 * instead.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View mView = convertView;

		// A new row view gets its nine child views looked up once and stored in a tag. A recycled
		// view reuses that tag, so this layout must always have these ids.
		if (convertView == null) {
			mView = inflater.inflate(R.layout.change_city_child_item, null);
			holder = new CityGridViewHolder(CityGridAdapter.this);
			holder.firstButton = (Button) mView.findViewById(R.id.check_btn_1);
			holder.secondButton = (Button) mView.findViewById(R.id.check_btn_2);
			holder.thirdButton = (Button) mView.findViewById(R.id.check_btn_3);

			holder.firstLayout = (RelativeLayout) mView
					.findViewById(R.id.btn1Layout);
			holder.secondLayout = (RelativeLayout) mView
					.findViewById(R.id.btn2Layout);
			holder.thirdLayout = (RelativeLayout) mView
					.findViewById(R.id.btn3Layout);

			holder.firstNameView = (TextView) mView
					.findViewById(R.id.city_name_1);
			holder.secondNameView = (TextView) mView
					.findViewById(R.id.city_name_2);
			holder.thirdNameView = (TextView) mView
					.findViewById(R.id.city_name_3);
			mView.setTag(holder);
		} else {
			holder = (CityGridViewHolder) mView.getTag();
		}
		// Rows below size/3 are full. With 7 cities, rows 0 and 1 show indices 0–2 and 3–5. Row 2
		// then meets size/3 == 2 with remainder 1, so it shows only index 6.
		if (position < cities.size() / 3) {
			holder.firstNameView.setText(((Area)cities.get(position * 3)).areaName);
			holder.secondNameView.setText(((Area)cities.get(position * 3 + 1)).areaName);
			holder.thirdNameView.setText(((Area)cities.get(position * 3 + 2)).areaName);
			holder.firstLayout.setVisibility(View.VISIBLE);
			holder.secondLayout.setVisibility(View.VISIBLE);
			holder.thirdLayout.setVisibility(View.VISIBLE);
		} else if (position == cities.size() / 3 && cities.size() % 3 == 1) {
			holder.firstNameView.setText(((Area)cities.get(position * 3)).areaName);
			holder.firstLayout.setVisibility(View.VISIBLE);
			holder.secondLayout.setVisibility(View.GONE);
			holder.thirdLayout.setVisibility(View.GONE);
		} else if (position == cities.size() / 3 && cities.size() % 3 == 2) {
			// A remainder of 2 gives a last row with two cities. For example, with 8 cities row 2
			// shows indices 6 and 7 and hides the third slot.
			holder.firstNameView.setText(((Area)cities.get(position * 3)).areaName);
			holder.secondNameView.setText(((Area)cities.get(position * 3 + 1)).areaName);
			holder.firstLayout.setVisibility(View.VISIBLE);
			holder.secondLayout.setVisibility(View.VISIBLE);
			holder.thirdLayout.setVisibility(View.GONE);
		} else {
			// Any other position hides all three slots so a recycled view shows no stale names.
			holder.firstLayout.setVisibility(View.GONE);
			holder.secondLayout.setVisibility(View.GONE);
			holder.thirdLayout.setVisibility(View.GONE);
		}
		// Listeners are replaced on every bind because a recycled view may now stand for a
		// different row. The layout, the button and the name text of a slot all share the same
		// listener type, so a tap anywhere in the slot selects that city.
		holder.firstLayout.setOnClickListener(new FirstCityClickListener(this,
				position));
		holder.firstButton.setOnClickListener(new FirstCityClickListener(this,
				position));
		holder.firstNameView.setOnClickListener(new FirstCityClickListener(
				this, position));
		holder.secondLayout.setOnClickListener(new SecondCityClickListener(this,
				position));
		holder.secondButton.setOnClickListener(new SecondCityClickListener(
				this, position));
		holder.secondNameView
				.setOnClickListener(new SecondCityClickListener(this,
						position));
		holder.thirdLayout.setOnClickListener(new ThirdCityClickListener(this,
				position));
		holder.thirdButton.setOnClickListener(new ThirdCityClickListener(this,
				position));
		holder.thirdNameView.setOnClickListener(new ThirdCityClickListener(
				CityGridAdapter.this, position));

		return mView;
	}

}
