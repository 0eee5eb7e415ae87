/*
 * Draws TextView text rotated by a fixed 9 degrees about the view's top-left corner, by rotating
 * the canvas before the normal text drawing runs.
 */
package cn.ellator.wofilm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 
 * @描述： 可旋转文字控件类
 */
public class InclinedTextView extends TextView {

	/**
	 * 设置文字旋转角度
	 */
	private float angle = 9;

	private float pivotX = 0;
	private float pivotY = 0;

	public InclinedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		canvas.rotate(angle, pivotX, pivotY);
		super.onDraw(canvas);
	}
}
