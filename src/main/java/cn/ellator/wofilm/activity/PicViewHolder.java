/*
 * Keeps one picture item's ImageView alongside the UsePicAdapter passed at construction.
 */
package cn.ellator.wofilm.activity;

import android.widget.ImageView;

/**
 * 用于图片排放的ViewHolder。
 * 
 */
final class PicViewHolder {
    /**
     * 构造方法。
     * 
     * @param usePicAdapter usePicAdapter对象。
     */
    PicViewHolder(UsePicAdapter usePicAdapter) {
        this.adapter = usePicAdapter;
    }

    /**
     * Not set by the constructor, so it is null until assigned.
     */
    ImageView image;
    final UsePicAdapter adapter;
}
