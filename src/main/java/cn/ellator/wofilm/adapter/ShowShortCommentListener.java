/*
 * Handles clicks on the long comment text of a comment row: it hides the long view and shows the
 * short one in the same CommentHolder. This is the reverse of the listener that CommentAdapter
 * puts on the short view.
 */
package cn.ellator.wofilm.adapter;

import android.view.View;

/**
 * 显示短评论
 *
 */
final class ShowShortCommentListener implements View.OnClickListener {
	
	/** 包含该对象类 */
	final CommentAdapter owner;
	
	/** 评论控件集合 */
    private final CommentHolder holder;

    /**
     * 构造函数
     *
     * @param adapter
     *            适配器
     * @param commentHolder
     *            评论控件集合
     */
    ShowShortCommentListener(CommentAdapter adapter,
            CommentHolder commentHolder) {
    	owner = adapter;
        holder = commentHolder;
    }

    @Override
    public final void onClick(View v) {
        holder.longComment.setVisibility(View.GONE);
        holder.shortComment.setVisibility(View.VISIBLE);
    }
}
