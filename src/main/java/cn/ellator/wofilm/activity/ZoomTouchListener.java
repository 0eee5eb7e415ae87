/*
 * When a finger lifts over the ticket's QR image, enlarges the shown bitmap by the ticket count
 * and passes it to the activity's popup.
 */
package cn.ellator.wofilm.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

final class ZoomTouchListener implements View.OnTouchListener {
	ZoomTouchListener(TicketsDetailActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		// The measured size is read on every event and is 0 before the view has been laid out.
		int width = activity.twoCodeImage.getMeasuredWidth();
		int height = activity.twoCodeImage.getMeasuredHeight();
		Bitmap bitmap = null;
		Drawable drawable = activity.twoCodeImage.getDrawable();
		if (drawable != null && event.getAction() == MotionEvent.ACTION_UP) {
			// The cast expects the image to hold a BitmapDrawable.
			bitmap = ((BitmapDrawable)drawable).getBitmap();
			// Each side is multiplied by the ticket count; for example, a 200x200 image with 3
			// tickets gives 600x600.
			bitmap = TicketsDetailActivity.scaleBitmap(bitmap, width * activity.ticketCount, height
					* activity.ticketCount);
			if (bitmap != null) {
				activity.showQrCodePopup(bitmap);
			}
		}
		// Returning true claims ACTION_DOWN, which lets the later ACTION_UP reach this listener.
		return true;
	}

	final TicketsDetailActivity activity;
}
