/*
 * Receives a loaded big poster, stores it in BigPosterAdapter's cache under index arg1, and asks
 * the adapter to redraw so the image appears.
 */
package cn.ellator.wofilm.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * 大图加载完成后放入适配器缓冲区并刷新
 */
final class BigPosterHandler extends Handler {

    final BigPosterAdapter owner;

    BigPosterHandler(BigPosterAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void handleMessage(Message msg) {
        owner.cache.put(msg.arg1, (Bitmap) msg.obj);
        owner.notifyDataSetChanged();
    }
}
