/*
 * Handler that receives loaded stills on its looper; arg1 carries the still's index and obj the
 * Bitmap, and a message with null obj is ignored.
 */
package cn.ellator.wofilm.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.ellator.wofilm.R;

/**
 * 影片详情剧照加载完成后显示到剧照栏
 */
final class PosterHandler extends Handler {

	final FilmDetailContentActivity activity;

	PosterHandler(FilmDetailContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj == null) {
			return;
		}
		// The bitmap is kept in postBitmaps even when no view exists yet at that index; only
		// indexes below the child count are drawn immediately.
		activity.postBitmaps.put(msg.arg1, (Bitmap) msg.obj);
		if (msg.arg1 < activity.postLayout.getChildCount()) {
			ImageView postPic = (ImageView) activity.postLayout.getChildAt(msg.arg1).findViewById(R.id.postPic);
			postPic.setBackgroundDrawable(new BitmapDrawable((Bitmap) msg.obj));
		}
	}
}
