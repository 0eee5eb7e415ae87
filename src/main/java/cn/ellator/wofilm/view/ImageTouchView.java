/*
 * Lets the user drag the image with one finger and pinch-zoom it with two. A down event snapshots
 * the current image matrix and start point, and a second pointer more than 10 px away switches to
 * zoom and snapshots again. Each move copies the snapshot and applies a translation or scale, and
 * every event ends by installing the matrix.
 */
package cn.ellator.wofilm.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 
 * @描述： 图片放大缩小控件类
 */
public class ImageTouchView extends ImageView {

	private PointF startPoint = new PointF();
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	/**
	 * 0 is idle, 1 is dragging, 2 is zooming.
	 */
	private int mode = 0;
	private float oldDist = 0f;
	private PointF midPoint;

	public ImageTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// 设置手势为滑动
			mode = 1;
			// 记住最初的matrix
			savedMatrix.set(getImageMatrix());
			startPoint.set(event.getX(), event.getY());
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// 还原手势
			mode = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Guards the ratio newDist / oldDist: fingers 100 px apart that spread to 150 px give
			// a 1.5x scale, while a near-zero starting spacing would give huge factors.
			if (oldDist > 10f) {
				mode = 2;
				float x = event.getX(1) + event.getX(0);
				float y = event.getY(1) - event.getY(0);
				midPoint = new PointF(x / 2f, y / 2f);
				savedMatrix.set(getImageMatrix());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == 1) {
				float x = event.getX() - startPoint.x;
				float y = event.getY() - startPoint.y;
				// 滑动图片
				matrix.set(savedMatrix);
				matrix.postTranslate(x, y);
			} else if (mode == 2) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					float scale = (newDist / oldDist);
					matrix.set(savedMatrix);
					// 缩放图片
					matrix.postScale(scale, scale,
							(getRight() + getLeft()) / 2, (getTop() + getBottom()) / 2);
				}
			}
			break;
		}
		// 设置图片为新的matrix
		setImageMatrix(matrix);
		return true;
	}

	/**
	 * 
	 * 
	 * @描述 获取两点间的距离
	 */
	private static float spacing(MotionEvent event) {
		// Reads pointers 0 and 1, so it is called only while two fingers are down.
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return FloatMath.sqrt(x * x + y * y);
	}
}
