/*
 * Binds a list of Voucher entries to rows of a list view, one row per voucher. getView inflates or
 * reuses a row, keeps its child views in a TicketHolder set as the row's tag, and fills in the
 * voucher name and validity date. Each bind also sets the badge visibility from noShow and picks a
 * background for the type view from voucherType, logging the date and type along the way.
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
import cn.ellator.wofilm.entity.Voucher;
import cn.ellator.wofilm.util.Logger;

import java.util.List;

/**
 * 我的电子代金券
 *
 */
public final class TicketAdapter extends BaseAdapter {
    /** 券列表 */
    private List tickets;

    /** LayoutInflater */
    private LayoutInflater inflater;

    /**
     * 构造函数
     *
     * @param activity
     *            当前界面
     * @param vouchers
     *            代金券列表
     */
    public TicketAdapter(Activity activity, List vouchers) {
        // Keeps a reference to the list; its elements must be Voucher objects, because getView
        // casts them.
        tickets = vouchers;
        inflater = LayoutInflater.from(activity);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount() {
        // Reads the size directly, so the list given to the constructor must not be null.
        return tickets.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(int position) {
        // Returns the boxed position rather than the voucher; rows read the Voucher from the list
        // themselves.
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
        TicketHolder holder;
        // Inflates and looks up child views only for a new row; a recycled row gets its cached
        // holder back from the tag.
        if (null == view) {
            view = inflater.inflate(R.layout.my_movie_tickets_list_item, null);
            holder = new TicketHolder();
            holder.nameView = (TextView) view.findViewById(R.id.order_name);
            holder.dateView = (TextView) view.findViewById(R.id.effective_date);
            holder.newBadge = (ImageView) view.findViewById(R.id.new_pic);
            holder.saleTypeView = (ImageView) view.findViewById(R.id.saleType);
            view.setTag(holder);
        } else {
            holder = (TicketHolder) view.getTag();
        }

        holder.nameView.setText(((Voucher) tickets.get(position)).voucherName);
        Logger.debug("devA", "list.get(position).validDate==>"
                + ((Voucher) tickets.get(position)).validDate);
        holder.dateView.setText(((Voucher) tickets.get(position)).validDate);
        // Both branches set the visibility, so a recycled row never keeps the badge state of the
        // voucher it showed before.
        if (((Voucher) tickets.get(position)).noShow) {
            holder.newBadge.setVisibility(View.GONE);
        } else {
            holder.newBadge.setVisibility(View.VISIBLE);
        }

        // 券类型设置
        Logger.info("devB", "voucherType===>"
                + ((Voucher) tickets.get(position)).voucherType);
        // Seat vouchers get the seat background, and common and general vouchers share the common
        // background. Any other type value falls back to the food background.
        if (((Voucher) tickets.get(position)).voucherType == Voucher.TYPE_SEAT) {
            holder.saleTypeView
                    .setBackgroundResource(R.drawable.ellator_movie_seat_bg);
        } else if (((Voucher) tickets.get(position)).voucherType == Voucher.TYPE_COMMON ||
                ((Voucher) tickets.get(position)).voucherType == Voucher.TYPE_GENERAL) {
            holder.saleTypeView
                    .setBackgroundResource(R.drawable.ellator_movie_common_bg);
        } else {
            holder.saleTypeView
                    .setBackgroundResource(R.drawable.ellator_movie_food_bg);
        }
        return view;
    }
}
