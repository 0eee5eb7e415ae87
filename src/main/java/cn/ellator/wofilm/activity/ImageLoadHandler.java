/*
 * Shows a cached code image for the activity's voucher whenever a message arrives; the message
 * content is not read.
 */
package cn.ellator.wofilm.activity;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.util.Utils;

final class ImageLoadHandler extends Handler {
	ImageLoadHandler(TicketsDetailActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		// The cache file name is the MD5 hex of the voucher's code URL.
		activity.twoCodeImage.setImageBitmap(BitmapFactory
				.decodeFile(UserPrefs.getCachePath("ellatorWoFilmImage",
						Utils.md5Hex(activity.voucher.codeUrl))));
	}

	final TicketsDetailActivity activity;
}
