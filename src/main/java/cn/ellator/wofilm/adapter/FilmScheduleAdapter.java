/*
 * List adapter for film showings that puts sellable entries before unsellable ones and renders
 * time, show type and language, hall, prices and buy-button state per row. Unlike the cinema
 * schedule adapter it accepts a null list, and it chooses which two prices to show from the
 * launching Activity's "fromWhere" extra, read on every getView call.
 */
package cn.ellator.wofilm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ellator.wofilm.R;
import cn.ellator.wofilm.entity.ScheduleDate;

import java.util.ArrayList;
import java.util.List;

/** 影片排期列表 */
public final class FilmScheduleAdapter extends BaseAdapter {

    /**
     * A null list is accepted and kept as null, giving a count of 0; otherwise the list is
     * reordered in place with sellable entries first, keeping order within each group, e.g. [A no,
     * B yes, C yes] becomes [B, C, A].
     */
    public FilmScheduleAdapter( Activity activity , List items ) {
        this.activity = activity;
        this.inflater = LayoutInflater.from( activity );
        List availableList = new ArrayList();
        List disabledList = new ArrayList();

        if( items != null ) {
            for( int i = 0; i < items.size(); i++ ) {
                if( ( (ScheduleDate) items.get( i ) ).canSell ) {
                    availableList.add( (ScheduleDate) items.get( i ) );
                } else {
                    disabledList.add( (ScheduleDate) items.get( i ) );
                }
            }
            // The caller's list object is cleared and refilled rather than replaced, so the caller
            // sees the new order.
            items.clear();
            items.addAll( availableList );
            items.addAll( disabledList );
        }
        this.items = items;
    }

    @Override
    public final int getCount() {
        // Null-safe count, so an adapter built with a null list shows no rows.
        int count = 0;
        if( items != null ) {
            count = items.size();
        }
        return count;
    }

    @Override
    public final Object getItem( int pos ) {
        // Returns the boxed position, not the ScheduleDate.
        return pos;
    }

    @Override
    public final long getItemId( int pos ) {
        return pos;
    }

    @Override
    public final View getView( int pos, View convertView, ViewGroup parent ) {
        FilmScheduleViewHolder holder = null;

        // Inflates and caches the row's views in a tag-held holder only for a fresh row; recycled
        // rows reuse it.
        if( convertView == null ) {
            convertView = inflater.inflate( R.layout.film_schedule_list_item , null );

            holder = new FilmScheduleViewHolder( (byte) 0 );
            holder.itemLayout = (RelativeLayout) convertView.findViewById( R.id.layout ); // 容器
            holder.filmTimeView = (TextView) convertView.findViewById( R.id.film_time ); // 放映时间
            holder.filmTypeView = (TextView) convertView.findViewById( R.id.film_type ); // 机型
            holder.hallNumView = (TextView) convertView.findViewById( R.id.hall_num ); // 厅号
            holder.singlePriceView = (TextView) convertView.findViewById( R.id.single_price ); // 普通价格
            holder.memberPriceView = (TextView) convertView.findViewById( R.id.member_price_txt ); // 会员价格
            holder.standardPriceView = (TextView) convertView.findViewById( R.id.standard_price ); // 门市价
            holder.buyButton = (RelativeLayout) convertView.findViewById( R.id.buy_btn ); // 购买图标

            convertView.setTag( holder );
        } else {
            holder = (FilmScheduleViewHolder) convertView.getTag();
        }

        holder.filmTimeView.setText( ( (ScheduleDate) items.get( pos ) ).time );
        holder.filmTypeView.setText( ( (ScheduleDate) items.get( pos ) ).showType + "/" + ( (ScheduleDate) items.get( pos ) ).language );
        holder.hallNumView.setText( ( (ScheduleDate) items.get( pos ) ).hallName );

        // Enabled state and both backgrounds are set in each branch, so a recycled row does not
        // keep the styling of its previous showing.
        if( ( (ScheduleDate) items.get( pos ) ).canSell == false ) {

            // set disabled
            holder.buyButton.setEnabled( false );
            holder.itemLayout.setBackgroundResource( R.drawable.ellator_movie_group_list_bg_pressed );
            holder.buyButton.setBackgroundResource( R.drawable.ellator_movie_button_pressed );
        } else {

            // set normal
            convertView.setSelected( false );
            holder.buyButton.setEnabled( true );
            holder.itemLayout.setBackgroundResource( R.drawable.ellator_movie_group_list_bg_selector );
            holder.buyButton.setBackgroundResource( R.drawable.ellator_movie_button_normal );
        }

        // The launching Intent must carry a "fromWhere" extra, since getStringExtra returns null
        // for a missing one and equals would then throw NullPointerException. When it is
        // "activity", the row shows the standard price followed by the price; otherwise it shows
        // the price followed by the member price, and the standard-price view is hidden.
        if( activity.getIntent().getStringExtra( "fromWhere" ).equals( "activity" ) ) {

            holder.singlePriceView.setText( "￥" + ( (ScheduleDate) items.get( pos ) ).standardPrice + "/" );
            holder.memberPriceView.setText( "￥" + ( (ScheduleDate) items.get( pos ) ).price );
            holder.memberPriceView.setVisibility( View.VISIBLE );

        } else {
            holder.singlePriceView.setText( "￥" + ( (ScheduleDate) items.get( pos ) ).price + "/" );
            holder.memberPriceView.setText( "￥" + ( (ScheduleDate) items.get( pos ) ).memberPrice );
            holder.standardPriceView.setVisibility( View.GONE );

        }

        return convertView;
    }

    private Activity activity;
    private List items;
    private LayoutInflater inflater;
}
