package cn.ellator.wofilm.adapter;

import android.widget.ImageView;

/**
 * 大图片海报墙
 *
 */
final class BigPosterHolder {

    /** 电影图片 */
    ImageView imageView;
}
