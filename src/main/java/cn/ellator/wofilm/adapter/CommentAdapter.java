/*
 * Binds a list of Review entries to rows of a list view, one row per review. getView inflates or
 * reuses a row, caches its child views in a CommentHolder stored as the row's tag, then fills in
 * name, score, comment text and avatar from the review at that position. The name falls back to a
 * masked mobile number when the nickname is blank, and the avatar id is mapped into
 * PersonalInfoMaintainActivity.portraitIds by two id ranges. The short and long comment views get
 * click listeners that switch which of the two is visible.
 */
package cn.ellator.wofilm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ellator.wofilm.R;
import cn.ellator.wofilm.activity.PersonalInfoMaintainActivity;
import cn.ellator.wofilm.entity.Review;

import java.util.List;

/**
 * 会员中心—为影片评分
 *
 */
public final class CommentAdapter extends BaseAdapter {
    /** 评论列表 */
    private List comments;

    /** LayoutInflater */
    private LayoutInflater inflater;

    /**
     * Keeps a reference to the given list; its elements must be Review objects, since getView
     * casts each one.
     */
    public CommentAdapter(Activity activity, List list) {
        comments = list;
        inflater = LayoutInflater.from(activity);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount() {
        // A null list yields zero rows, so no row is ever requested from it.
        return null != comments ? comments.size() : 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(int position) {
        // Returns the position itself; getView reads the Review straight from the list instead.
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

    /**
     * 初始化View
     *
     * @param position
     *            位置
     * @param convertView
     *            convertView
     * @param parent
     *            parent
     * @return View
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CommentHolder holder;
        // A fresh row is inflated only when there is no recycled view; otherwise the holder saved
        // in its tag gives the cached child views without new lookups.
        if (null == view) {
            view = inflater.inflate(R.layout.member_comments_item, null);
            holder = new CommentHolder();

            // 用户控件
            holder.nameView = (TextView) view.findViewById(R.id.memberName);
            holder.gradeView = (TextView) view.findViewById(R.id.grade);
            holder.shortComment = (TextView) view.findViewById(R.id.commentsContent);
            holder.longComment = (TextView) view.findViewById(R.id.commentsContentLong);
            holder.avatar = (ImageView) view.findViewById(R.id.avatarPic);
            view.setTag(holder);
        }
        else {
            holder = (CommentHolder) view.getTag();
        }

        // 获取用户手机号前3位与第8位之后部分
        String phoneStr = ((Review) comments.get(position)).mobile;
        String str1 = "";
        String str2 = "";
        // For an 11-character mobile abcdefghijk this gives abc and hijk, shown as abc****hijk. A
        // mobile shorter than 7 characters makes substring(7) throw, which leaves str2 empty (and
        // str1 too if it is under 3 characters). A null mobile leaves both parts empty, so the
        // name shows only ****. The exception is printed and not rethrown.
        try {
            str1 = phoneStr.substring(0, 3);
            str2 = phoneStr.substring(7);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // 设置用户名称，无名称时显示隐藏中间位的手机号
        if (null != ((Review) comments.get(position)).nickName && !"".equals(((Review) comments.get(position)).nickName.trim())) {
            holder.nameView.setText(((Review) comments.get(position)).nickName);
        }
        else {
            holder.nameView.setText((str1 + "****" + str2));
        }
        holder.gradeView.setText(String.valueOf(((Review) comments.get(position)).score));
        holder.shortComment.setText(((Review) comments.get(position)).content);
        // The listeners are built anew on every bind, so they act on this row's holder even after
        // the row is recycled.
        holder.shortComment.setOnClickListener(new ShowLongCommentListener(this, holder));

        // 长评论
        holder.longComment.setText(((Review) comments.get(position)).content);
        holder.longComment.setOnClickListener(new ShowShortCommentListener(this, holder));

        // 处理用户头像
        if (0 < ((Review) comments.get(position)).avatarId && 24 >= ((Review) comments.get(position)).avatarId) {
            holder.avatar.setImageResource(PersonalInfoMaintainActivity.portraitIds[((Review) comments.get(
                    position)).avatarId - 1]);
        }
        else if (204 <= ((Review) comments.get(position)).avatarId && 224 >= ((Review) comments.get(position)).avatarId) { // 资源图处理
            holder.avatar.setImageResource(
                    PersonalInfoMaintainActivity.portraitIds[((Review) comments.get(position)).avatarId - 1 - 179]);
        }
        else {
            holder.avatar.setImageResource(R.drawable.ellator_movie_default_personal_bg);
        }
        return view;
    }
}
