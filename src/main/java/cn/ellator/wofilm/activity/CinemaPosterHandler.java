/*
 * Receives a cinema picture posted in msg.obj and shows it in the cinema detail screen's image
 * view; the handler's Looper thread does the view update.
 */
package cn.ellator.wofilm.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

final class CinemaPosterHandler extends Handler {
	final CinemaDetailActivity activity;

	CinemaPosterHandler(CinemaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.cinemaPicBitmap = (Bitmap) msg.obj;
		// The bitmap field is overwritten even with null, but the view only changes when a real
		// bitmap arrived, so a failed load keeps whatever image was shown before.
		if (activity.cinemaPicBitmap != null) {
			activity.cinemaPicView.setImageDrawable(new BitmapDrawable(
					activity.cinemaPicBitmap));
		}
	}
}
