/*
 * Turns each fling into a single-item step by mapping swipe direction to a left or right D-pad key
 * press, so fling velocity is ignored rather than scrolling several posters.
 */
package cn.ellator.wofilm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 
 * @描述 双向滑动图片
 */
public class BigPosterGallery extends Gallery {

	public BigPosterGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int keyCode;
		// A rightward swipe (end x greater than start x) sends DPAD_LEFT to show the previous
		// item; equal x falls to DPAD_RIGHT.
		if (e2.getX() > e1.getX()) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(keyCode, null);
		return true;
	}
}
