package cn.ellator.wofilm.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * 海报墙
 */
final class PosterHolder {

    /** 电影图片 */
    ImageView image;

    /** 进度条 */
    ProgressBar progress;
}
