/*
 * Handler for the CinemaDetailActivity's terminal picture. It takes the Bitmap carried in msg.obj
 * and shows it in terminalPicView.
 */
package cn.ellator.wofilm.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

final class TerminalPicHandler extends Handler {
	final CinemaDetailActivity activity;

	TerminalPicHandler(CinemaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The field is overwritten even when the message carries null. In that case the view keeps
		// whatever image it already had.
		activity.terminalPicBitmap = (Bitmap) msg.obj;
		if (activity.terminalPicBitmap != null) {
			activity.terminalPicView.setImageDrawable(new BitmapDrawable(
					activity.terminalPicBitmap));
		}
	}
}
