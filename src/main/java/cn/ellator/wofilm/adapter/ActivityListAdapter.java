/*
 * Binds each ActivityItem to a row showing its subtitle, its url text in the date field, and a
 * poster read from the image cache. The cache file is named by Utils.md5Hex of the cover URL. A
 * missing or undecodable file falls back to a default picture.
 */
package cn.ellator.wofilm.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ellator.wofilm.R;
import cn.ellator.wofilm.entity.ActivityItem;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.util.Utils;

import java.util.List;

/** 活动列表：海报（缓存图片）、活动名称、活动时间 */
public final class ActivityListAdapter extends BaseAdapter {

    public ActivityListAdapter( Activity activity , List items ) {
        this.items = items;
        this.inflater = LayoutInflater.from( activity );
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem( int pos ) {
        return items.get( pos );
    }

    @Override
    public final long getItemId( int pos ) {
        // Item ids are simply list positions.
        return pos;
    }

    @Override
    public final View getView( final int pos, View convertView, ViewGroup parent ) {
        // Recycled rows are reused, and every field is reset below, so no earlier poster survives.
        if( null == convertView ) {
            convertView = inflater.inflate( R.layout.activity_list_item , null );
        }
        ActivityItem item = (ActivityItem) items.get( pos );
        ( (TextView) convertView.findViewById( R.id.activityName ) ).setText( item.subtitle );
        ( (TextView) convertView.findViewById( R.id.activity_date ) ).setText( item.url );
        // The poster is decoded from disk on every getView call. decodeFile returns null when the
        // file is absent or cannot be decoded.
        Bitmap cover = BitmapFactory.decodeFile( UserPrefs.getCachePath( "ellatorWoFilmImage", Utils.md5Hex( item.cover ) ) );
        ImageView picView = (ImageView) convertView.findViewById( R.id.activity_pic );
        if( cover != null ) {
            picView.setImageBitmap( cover );
        } else {
            picView.setImageResource( R.drawable.ellator_movie_default_activity_bg );
        }
        return convertView;
    }

    private List items;

    private LayoutInflater inflater;
}
