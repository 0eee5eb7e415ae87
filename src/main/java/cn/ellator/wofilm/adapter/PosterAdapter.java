/*
 * Backs a poster gallery whose count is the full-size URL list, paired by position with thumbnail
 * URLs taken from AppSession. The constructor starts two ImageBatchThreads that report to a
 * PosterHandler. That handler fills the position-keyed fullCache and thumbCache with
 * SoftReferences to Bitmaps, updates imageSwitcher for the selected poster and calls
 * notifyDataSetChanged, which makes getView run again. getView tries the in-memory thumbnail, then
 * the thumbnail file, then the full-size file in the ellatorWoFilmImage cache, and otherwise shows
 * the default background with a spinner.
 */
package cn.ellator.wofilm.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.task.ImageBatchThread;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.util.Utils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 海报适配器
 */
public final class PosterAdapter extends BaseAdapter {

    /** 界面句柄 */
    Activity activity;

    /** 预加载图片列表 */
    List pictureUrls = new ArrayList();

    /** 预加载缩略图列表 */
    List thumbUrls;

    /** 布局加载器 */
    private LayoutInflater inflater;

    /** 处理图片加载结果 */
    private Handler handler = new PosterHandler(this);

    /** 所有高清图片缓冲区 */
    Map fullCache = new HashMap();

    /** 所有低清图片缓冲区 */
    Map thumbCache = new HashMap();

    /** 浏览图片 */
    ImageSwitcher imageSwitcher;

    /** 解码选项 */
    BitmapFactory.Options decodeOptions;

    /** 当前图片 */
    Bitmap currentBitmap;

    /** 当前索引 */
    int currentIndex;

    /**
     * 构造函数
     *
     * @param activity
     *            Activity
     * @param pictureUrls
     *            List
     * @param imageSwitcher
     *            ImageSwitcher
     */
    public PosterAdapter(Activity activity, List pictureUrls, ImageSwitcher imageSwitcher) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.pictureUrls = pictureUrls;
        this.imageSwitcher = imageSwitcher;

        // These options are used when decoding full-size files here and in PosterHandler. RGB_565
        // stores two bytes per pixel instead of four, inSampleSize 3 subsamples the image so that
        // it decodes with far fewer pixels, and the purgeable flags let the system reclaim the
        // pixel memory.
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inInputShareable = true;
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        decodeOptions.inPurgeable = true;
        decodeOptions.inSampleSize = 3;

        // 启动预加载图片
        new ImageBatchThread(pictureUrls, handler, 1).start(); // 高清图片
        // thumbUrls must line up with pictureUrls by position, because both caches and getView use
        // one index for both lists; PosterHandler files messages whose arg2 is 0 in thumbCache and
        // all others in fullCache.
        thumbUrls = AppSession.getInstance().getThumbUrls();
        new ImageBatchThread(thumbUrls, handler, 0).start();
    }

    /**
     * 获取高清图片
     *
     * @param position
     *            位置
     * @return Bitmap
     */
    public final Bitmap getFullBitmap(int position) {
        // Keys are positions that can be stored in any order, so the size test serves a position
        // only once at least position + 1 entries exist. With only entry 5 loaded, size is 1 and
        // getFullBitmap(5) returns null. A SoftReference cleared by the garbage collector also
        // yields null.
        if (null != fullCache && fullCache.size() > position && null != fullCache.get(position)) {
            return (Bitmap) ((SoftReference) fullCache.get(position)).get();
        }
        return null;
    }

    /**
     * 获取Handler
     *
     * @return Handler
     */
    public final Handler getHandler() {
        return handler;
    }

    /**
     * 获取缩略图
     *
     * @param position
     *            位置
     * @return Bitmap
     */
    public final Bitmap getThumbBitmap(int position) {
        // Follows the same rules as getFullBitmap, checked against thumbCache.
        if (null != thumbCache && thumbCache.size() > position && null != thumbCache.get(position)) {
            return (Bitmap) ((SoftReference) thumbCache.get(position)).get();
        }
        return null;
    }

    /**
     * 获取所有高清图片
     *
     * @return Map
     */
    public final Map getFullCache() {
        return fullCache;
    }

    /**
     * 获取所有低清图片
     *
     * @return Map
     */
    public final Map getThumbCache() {
        return thumbCache;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount() {
        return pictureUrls.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(int position) {
        return position;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        PosterHolder holder;

        if (null == view) {
            // Rows are inflated once and recycled through a PosterHolder tag, so each branch below
            // sets both the background and the progress visibility.
            view = inflater.inflate(R.layout.picture_item, null);
            holder = new PosterHolder();

            holder.image = (ImageView) view.findViewById(R.id.picture_item_pic);
            holder.progress = (ProgressBar) view.findViewById(R.id.imageProbar);
            view.setTag(holder);
        }
        else {
            holder = (PosterHolder) view.getTag();
        }

        // 当前存在缩略图则显示不存在预显示等待
        if (position < thumbCache.size() && null != thumbCache.get(position) && null != ((SoftReference) thumbCache.get(position)).get()) {
            holder.image.setBackgroundDrawable(new BitmapDrawable((Bitmap) ((SoftReference) thumbCache.get(position)).get()));
            holder.progress.setVisibility(View.GONE);
        }
        else {
            // Without a live thumbnail in memory, the fallback order is the thumbnail file at full
            // resolution, then the full-size file decoded with decodeOptions, then the placeholder
            // with the progress bar. Cache files are named by md5Hex of the URL, and each index is
            // checked against its list size first.
            try {
                if (position < thumbUrls.size() && UserPrefs.cacheFileExists("ellatorWoFilmImage", Utils
                        .md5Hex((String) thumbUrls.get(position)))) {
                    Bitmap bmp = BitmapFactory.decodeFile(UserPrefs.getCachePath(
                            "ellatorWoFilmImage", Utils
                                    .md5Hex((String) thumbUrls
                                            .get(position))));
                    holder.image.setBackgroundDrawable(new BitmapDrawable(bmp));
                    holder.progress.setVisibility(View.GONE);
                }
                else if (position < pictureUrls.size() && UserPrefs.cacheFileExists("ellatorWoFilmImage", Utils.md5Hex((String) pictureUrls.get(position)))) {
                    Bitmap defaultBitmap = BitmapFactory.decodeFile(UserPrefs.getCachePath("ellatorWoFilmImage", Utils.md5Hex((String) pictureUrls.get(position))), decodeOptions);
                    // decodeFile returns null when the file cannot be decoded, so a present but
                    // unreadable file still gets the placeholder and the spinner.
                    if (null != defaultBitmap) {
                        holder.image.setBackgroundDrawable(new BitmapDrawable(defaultBitmap));
                        holder.progress.setVisibility(View.GONE);
                    }
                    else {
                        holder.image.setBackgroundResource(R.drawable.ellator_movie_default_film_bg);
                        holder.progress.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    holder.image.setBackgroundResource(R.drawable.ellator_movie_default_film_bg);
                    holder.progress.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception e) {
                // An exception from these lookups is only printed, and the row keeps whatever
                // background it had before this call.
                e.printStackTrace();
            }
        }
        return view;
    }
}
