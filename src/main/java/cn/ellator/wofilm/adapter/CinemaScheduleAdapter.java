/*
 * List adapter that shows a cinema's showings, with sellable showings first and unsellable ones
 * after, each row displaying time, show type and language, hall, price and member price. The
 * constructor reorders the caller's list once; getView then reads rows by position and switches
 * each row between enabled and greyed-out styling.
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

/** 影院排期列表 */
public final class CinemaScheduleAdapter extends BaseAdapter {

    /**
     * Requires a non-null list of ScheduleDate; a null list throws NullPointerException at size().
     */
    public CinemaScheduleAdapter( Activity activity , List items ) {

        this.inflater = LayoutInflater.from( activity );

        List availableList = new ArrayList();
        List disabledList = new ArrayList();

        // Stable split: relative order within each group is kept, e.g. [A no, B yes, C no, D yes]
        // becomes [B, D, A, C].
        for( int i = 0; i < items.size(); i++ ) {
            if( ( (ScheduleDate) items.get( i ) ).canSell ) {
                availableList.add( (ScheduleDate) items.get( i ) );
            } else {
                disabledList.add( (ScheduleDate) items.get( i ) );
            }
        }
        // The caller's own list is rewritten in place and then kept, so the caller sees the new
        // order and any later change to that list changes what the adapter shows.
        items.clear();
        items.addAll( availableList );
        items.addAll( disabledList );
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem( int pos ) {
        // Returns the position boxed as an Integer, not the ScheduleDate at that position.
        return pos;
    }

    @Override
    public final long getItemId( int pos ) {
        return pos;
    }

    @Override
    public final View getView( int pos, View convertView, ViewGroup parent ) {

        // Inflates the row and caches its view lookups in a tag-held holder only when no recycled
        // view is supplied; recycled rows reuse that holder.
        CinemaScheduleViewHolder holder = null;
        if( convertView == null ) {
            convertView = inflater.inflate( R.layout.cinema_schedule_list_item , null );

            holder = new CinemaScheduleViewHolder( (byte) 0 );
            holder.itemLayout = (RelativeLayout) convertView.findViewById( R.id.layout );
            holder.filmTimeView = (TextView) convertView.findViewById( R.id.film_time );
            holder.filmTypeView = (TextView) convertView.findViewById( R.id.film_type );
            holder.hallNumView = (TextView) convertView.findViewById( R.id.hall_num );
            holder.singlePriceView = (TextView) convertView.findViewById( R.id.single_price );
            holder.memberPriceView = (TextView) convertView.findViewById( R.id.menber_price_txt );
            holder.buyButton = (RelativeLayout) convertView.findViewById( R.id.buy_btn );

            convertView.setTag( holder );
        } else {
            holder = (CinemaScheduleViewHolder) convertView.getTag();
        }

        holder.filmTimeView.setText( ( (ScheduleDate) items.get( pos ) ).time );
        holder.filmTypeView.setText( ( (ScheduleDate) items.get( pos ) ).showType + "/" + ( (ScheduleDate) items.get( pos ) ).language );
        holder.hallNumView.setText( ( (ScheduleDate) items.get( pos ) ).hallName );
        holder.singlePriceView.setText( "¥ " + ( (ScheduleDate) items.get( pos ) ).price );
        holder.memberPriceView.setText( "¥ " + ( (ScheduleDate) items.get( pos ) ).memberPrice );

        // The button's enabled state and both backgrounds are set in each branch, so a recycled
        // row does not carry them over from the showing it displayed before.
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

        return convertView;
    }

    private List items;
    private LayoutInflater inflater;
}
