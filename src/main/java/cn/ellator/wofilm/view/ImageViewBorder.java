/*
 * Image view that draws a white 2-pixel rectangle outline around its edges.
 */
package cn.ellator.wofilm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 
 * @描述： 带边框的图片控件类
 */
public class ImageViewBorder extends ImageView {

	private Paint borderPaint = new Paint();

	public ImageViewBorder(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The outline is drawn after the normal image drawing, so it sits on top of the picture.
		super.onDraw(canvas);
		// The stroke is centred on the path, so an inset of 1 with width 2 covers pixels 0 to 2
		// from each edge and keeps the outline inside the view.
		canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, borderPaint);
	}
}
