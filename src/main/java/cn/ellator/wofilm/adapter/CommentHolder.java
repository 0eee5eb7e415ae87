package cn.ellator.wofilm.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 会员中心--为影片打分(评论会员)
 *
 */
final class CommentHolder {

    /** 用户名称 */
    TextView nameView;

    /** 短评论内容 */
    TextView shortComment;

    /** 长评论内容 */
    TextView longComment;

    /** 分数值 */
    TextView gradeView;

    /** 头像 */
    ImageView avatar;
}
