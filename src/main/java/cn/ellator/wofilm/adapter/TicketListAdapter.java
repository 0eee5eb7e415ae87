/*
 * Binds a list of SessionInfo entries to ticket rows: getView inflates a row once, caches its
 * views in a tag holder, then fills text and background state from the entry at that position.
 * getItem and getItemId both return the position itself.
 */
package cn.ellator.wofilm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ellator.wofilm.R;
import cn.ellator.wofilm.entity.SessionInfo;
import cn.ellator.wofilm.util.Utils;

import java.util.List;

/** 票列表 */
public final class TicketListAdapter extends BaseAdapter {

    /**
     * The list is stored as given and every element must be a SessionInfo, since getView casts
     * each one.
     */
    public TicketListAdapter( Activity activity , List items ) {
        this.items = items;
        this.activity = activity;
        this.inflater = LayoutInflater.from( activity );
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem( int pos ) {
        return pos;
    }

    @Override
    public final long getItemId( int pos ) {
        return pos;
    }

    @Override
    public final View getView( final int pos, View convertView, ViewGroup parent ) {
        ItemHolder holder = null;

        // A recycled row reuses the holder in its tag, so the findViewById lookups run only on
        // first inflation.
        if( null == convertView ) {
            convertView = inflater.inflate( R.layout.activity_common_tickets_list_item , null );
            holder = new ItemHolder();
            holder.titleView = (TextView) convertView.findViewById( R.id.common_tickets_type );
            holder.subtitleView = (TextView) convertView.findViewById( R.id.effective_date );
            holder.leftView = (TextView) convertView.findViewById( R.id.single_price );
            holder.rightView = (TextView) convertView.findViewById( R.id.prePrice );
            holder.container = convertView.findViewById( R.id.buy_btn );

            convertView.setTag( holder );
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        holder.titleView.setText( ( (SessionInfo) items.get( pos ) ).subtitle );
        String content = ( (SessionInfo) items.get( pos ) ).cinema;
        // For level 2 the cinema field is shortened as a date-time via Utils; any other level
        // appends the day string resource to the raw value.
        if( ( (SessionInfo) items.get( pos ) ).level == 2 ) {
            String temp = Utils.formatShortDateTime( content );
            holder.subtitleView.setText( temp );
        } else {
            holder.subtitleView.setText( content + activity.getResources().getString( R.string.day ) );
        }
        // height is shown as the price with a 元 suffix, and width as the left value.
        holder.rightView.setText( ( (SessionInfo) items.get( pos ) ).height + "元" );
        holder.leftView.setText( "" + ( (SessionInfo) items.get( pos ) ).width );

        // Any status other than 1 gets the fixed pressed drawables. Both branches set backgrounds,
        // so a recycled row never keeps the previous entry's look.
        if( ( (SessionInfo) items.get( pos ) ).status != 1 ) {
            holder.container.setBackgroundResource( R.drawable.ellator_movie_button_pressed );
            convertView.setBackgroundResource( R.drawable.ellator_movie_group_list_bg_pressed );
        } else {
            holder.container.setBackgroundResource( R.drawable.ellator_movie_button_selector );
            convertView.setBackgroundResource( R.drawable.ellator_movie_child_list_bg_selector );
        }

        return convertView;
    }

    private List items;
    private Activity activity;
    private LayoutInflater inflater;
}
