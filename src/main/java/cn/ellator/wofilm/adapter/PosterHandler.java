/*
 * Receives loaded poster Bitmaps for a PosterAdapter and runs on the looper of the thread that
 * created the adapter, because the no-argument Handler constructor binds to it. Each message is
 * stored in the adapter's caches, and the selected index is then read from whichever known
 * Activity hosts the adapter. If the message is for that index, the imageSwitcher and the
 * AppSession QR bitmap are updated. Every message ends with notifyDataSetChanged, so gallery rows
 * redraw and pick up new thumbnails.
 */
package cn.ellator.wofilm.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.activity.CinemaScheduleActivity;
import cn.ellator.wofilm.activity.HomeLibraryActivity;
import cn.ellator.wofilm.activity.HomePageActivity;
import cn.ellator.wofilm.activity.UpcomingPageActivity;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.util.Utils;

import java.lang.ref.SoftReference;

/**
 * 处理加载完成的图片
 */
final class PosterHandler extends Handler {

    /** 适配器 */
    final PosterAdapter owner;

    /**
     * 构造函数
     *
     * @param adapter
     *            适配器
     */
    PosterHandler(PosterAdapter adapter) {
        super();
        owner = adapter;
    }

    @Override
    public final void handleMessage(Message msg) {

        // 缓冲至缓冲区
        if (0 == msg.arg2) {
            // arg1 is the position and obj the Bitmap. Only a SoftReference is kept, so the
            // garbage collector may clear it and every later read must allow for null.
            owner.thumbCache.put(msg.arg1, new SoftReference((Bitmap) msg.obj));
        }
        else {
            owner.fullCache.put(msg.arg1, new SoftReference((Bitmap) msg.obj));
        }

        // 依Activity进行区分
        if (owner.activity instanceof HomePageActivity) { // 首页
            // If the Activity matches none of these four types, currentIndex keeps its previous
            // value, which starts at 0.
            owner.currentIndex = ((HomePageActivity) owner.activity).getSelectedIndex();
        }
        else if (owner.activity instanceof HomeLibraryActivity) { // 微影库
            owner.currentIndex = HomeLibraryActivity.getCurrentIndex();
        }
        else if (owner.activity instanceof UpcomingPageActivity) { // 即将上映
            owner.currentIndex = ((UpcomingPageActivity) owner.activity).getCurrentIndex();
        }
        else if (owner.activity instanceof CinemaScheduleActivity) { // 排期选座
        	owner.currentIndex = ((CinemaScheduleActivity) owner.activity).getSelectedIndex();
        }

        // 当前图片在缓冲区已加载
        if (msg.arg1 == owner.currentIndex && null != owner.fullCache.get(owner.currentIndex)) {
            owner.currentBitmap = (Bitmap) ((SoftReference) owner.fullCache.get(owner.currentIndex)).get();
            if (null != owner.currentBitmap) {
                owner.imageSwitcher.setImageDrawable(new BitmapDrawable(owner.currentBitmap));
                AppSession.getInstance().setQrBitmap(owner.currentBitmap);
            }
            else {
                // The full-size reference was cleared, so the image is decoded again from its
                // cache file with the adapter's reduced decodeOptions. Failing that, the in-memory
                // thumbnail, the thumbnail file and finally the boot screen image are tried in
                // turn, and the boot screen case clears the QR bitmap. If no thumbnail entry
                // exists at all, the switcher is left unchanged.
                if (UserPrefs.cacheFileExists("ellatorWoFilmImage", Utils.md5Hex((String) owner.pictureUrls.get(owner.currentIndex)))) {
                    owner.currentBitmap = BitmapFactory.decodeFile(UserPrefs.getCachePath(
                                "ellatorWoFilmImage", Utils.md5Hex((String) owner.pictureUrls.get(owner.currentIndex))),
                                owner.decodeOptions);
                    owner.imageSwitcher.setImageDrawable(new BitmapDrawable(owner.currentBitmap));
                    AppSession.getInstance().setQrBitmap(owner.currentBitmap);
                }
                else {
                    if (null != owner.thumbCache.get(owner.currentIndex)) {
                        owner.currentBitmap = (Bitmap) ((SoftReference) owner.thumbCache.get(owner.currentIndex)).get();
                        if (null != owner.currentBitmap) {
                            owner.imageSwitcher.setImageDrawable(new BitmapDrawable(owner.currentBitmap));
                            AppSession.getInstance().setQrBitmap(owner.currentBitmap);
                        }
                        else if (UserPrefs.cacheFileExists("ellatorWoFilmImage", Utils
                                .md5Hex((String) owner.thumbUrls.get(owner.currentIndex)))) {
                            owner.currentBitmap = BitmapFactory.decodeFile(UserPrefs.getCachePath("ellatorWoFilmImage", Utils
                                    .md5Hex((String) owner.thumbUrls.get(owner.currentIndex))));
                            owner.imageSwitcher.setImageDrawable(new BitmapDrawable(owner.currentBitmap));
                            AppSession.getInstance().setQrBitmap(owner.currentBitmap);
                        }
                        else {
                            owner.imageSwitcher.setImageResource(R.drawable.ellator_movie_boot_screen);
                            AppSession.getInstance().setQrBitmap(null);
                        }
                    }
                }
            }
        }
        owner.notifyDataSetChanged();
    }
}
