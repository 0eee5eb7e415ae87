/*
 * Turns an array of drawable resource ids into list items, one item per id, each showing its
 * picture as the background of an ImageView inflated from use_pic_item. Views are reused through a
 * PicViewHolder stored in each view's tag.
 */
package cn.ellator.wofilm.activity;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.ellator.wofilm.R;

/**
 * 将UseIntroduceActivity中的图片给适配出来
 * 
 */
final class UsePicAdapter extends BaseAdapter {
	public UsePicAdapter(UseIntroduceActivity introduceActivity, Activity activity,
			int[] usePics) {
		this.activity = introduceActivity;
		picIds = usePics;
		inflater = LayoutInflater.from(activity);
		DisplayMetrics dm = new DisplayMetrics();
		// The inflater and the screen size both come from the second Activity argument, not from
		// the introduction activity.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	public final int getCount() {
		return picIds.length;
	}

	/**
	 * getItem and getItemId both return the position, not the resource id.
	 */
	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		PicViewHolder picViewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.use_pic_item, null);
			picViewHolder = new PicViewHolder(this);
			picViewHolder.image = (ImageView) convertView
					.findViewById(R.id.adsPicItem);

			convertView.setTag(picViewHolder);
		} else {
			// A recycled view already carries its holder, so the ImageView lookup is skipped.
			picViewHolder = (PicViewHolder) convertView.getTag();
		}
		// The background is set on every call, because a recycled view still shows the picture of
		// its former position.
		picViewHolder.image.setBackgroundResource(picIds[position]);

		return convertView;
	}

	private int[] picIds;
	private LayoutInflater inflater;
	final UseIntroduceActivity activity;
	private  int screenWidth;
	private  int screenHeight;
}
