/*
 * Supplies one poster row per URL in the given list. The constructor starts an ImageDownloadThread
 * over those URLs, handing it a BigPosterHandler built on this adapter, and getView draws each row
 * from the position-keyed cache map. Each row shows the default film background until a Bitmap is
 * stored for its position, and row views are recycled through a BigPosterHolder kept in the view
 * tag.
 */
package cn.ellator.wofilm.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.ellator.wofilm.R;
import cn.ellator.wofilm.task.ImageDownloadThread;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大图适配器
 *
 */
public final class BigPosterAdapter extends BaseAdapter {

    /** 布局加载器 */
    private LayoutInflater inflater;

    /** 图片列表 */
    private List pictures;

    /** Activity */
    private Activity activity;

    /** 处理图片加载结果 */
    private Handler handler = new BigPosterHandler(this);

    /** 缓冲区 */
    Map cache;

    /** 当前位置 */
    private int selectedIndex = -1;

    /**
     * 构造函数
     *
     * @param activity
     *            Activity
     * @param pictures
     *            预加载图片URL列表
     */
    public BigPosterAdapter(Activity activity, List pictures) {
        this.activity = activity;
        this.pictures = pictures;
        // getView looks Bitmaps up here by list position, so keys are autoboxed Integer positions;
        // the map is in place before the download thread is started below.
        cache = new HashMap();
        inflater = LayoutInflater.from(activity);

        // 开始加载图片
        new ImageDownloadThread(pictures, handler).start();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount() {
        return pictures.size();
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
        BigPosterHolder holder;
        if (null == view) {
            // A row is inflated only when no recycled view is offered; the holder stored as the
            // tag saves repeated findViewById calls on reuse.
            view = inflater.inflate(R.layout.big_picture_item, null);
            holder = new BigPosterHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.big_picture_item);
            view.setTag(holder);
        } else {
            holder = (BigPosterHolder) view.getTag();
        }

        // 读取图片
        if(null != cache.get(position)) {
            holder.imageView.setBackgroundDrawable(new BitmapDrawable((Bitmap) cache.get(position)));
        } else {
            holder.imageView.setBackgroundResource(R.drawable.ellator_movie_default_film_bg);
        }
        return view;
    }
}
