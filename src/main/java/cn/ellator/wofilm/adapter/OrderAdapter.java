/*
 * Binds a list of OrderInfo records to order rows. getView casts the element at each position to
 * OrderInfo and fills the name, number, date, time, amount and payment-status views held in an
 * OrderHolder attached to the row as its tag. The Activity is used only for resources: the yuan
 * suffix, the status texts and the status colors. The amount is the width field formatted with
 * pattern #0.00 and followed by the yuan string, so 35 becomes 35.00 and 0.5 becomes 0.50.
 * getCount follows the list size, while getItem and getItemId return the position itself rather
 * than the order.
 */
package cn.ellator.wofilm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ellator.wofilm.R;
import cn.ellator.wofilm.entity.OrderInfo;
import cn.ellator.wofilm.util.Logger;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 我的订单-选座使用
 *
 */
public final class OrderAdapter extends BaseAdapter {

    /** 列表 */
    private List orders;

    /** LayoutInflater */
    private LayoutInflater inflater;

    /** 界面句柄 */
    private Activity activity;

    /**
     * 构造函数
     *
     * @param activity
     *            Activity句柄
     * @param orders
     *            订单列表
     */
    public OrderAdapter(Activity activity, List orders) {
        this.orders = orders;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount() {
        return orders.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(int position) {
        // Returns the boxed position, not the OrderInfo; callers that need the order must index
        // the list themselves.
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
        OrderHolder holder;
        if (null == view) {
            // Only a fresh row is inflated and wired up; recycled rows reuse the OrderHolder from
            // the tag, so every text below is set again on each call.
            view = inflater.inflate(R.layout.my_orders_list_item, null);
            holder = new OrderHolder();
            holder.nameView = (TextView) view.findViewById(R.id.order_name);
            holder.numberView = (TextView) view.findViewById(R.id.order_num);
            holder.dateView = (TextView) view.findViewById(R.id.order_date);
            holder.pieceView = (TextView) view.findViewById(R.id.order_piece);
            holder.priceView = (TextView) view.findViewById(R.id.order_price);
            holder.statusView = (TextView) view.findViewById(R.id.payment_status);
            view.setTag(holder);
        }
        else {
            holder = (OrderHolder) view.getTag();
        }

        // 设置名称
        Logger.info("devB", "list.get(position).orderTime===>" + ((OrderInfo) orders.get(position)).name);
        holder.nameView.setText(((OrderInfo) orders.get(position)).name);

        // 设置订单编号
        holder.numberView.setText(((OrderInfo) orders.get(position)).title);

        // 设置订单时间
        String[] msg = ((OrderInfo) orders.get(position)).url.split(" ");
        // The url field is split on spaces. The part before the first space becomes the date with
        // every '-' turned into '.', and the second part goes to pieceView, so a value shaped
        // YYYY-MM-DD hh:mm shows YYYY.MM.DD and hh:mm. A value with no space leaves msg with one
        // element, and reading msg[1] then throws.
        holder.dateView.setText(msg[0].replace("-", "."));

        // 设置时间的后半部分
        holder.pieceView.setText(msg[1]);

        // 设置金额
        holder.priceView.setText(
                new DecimalFormat("#0.00").format(((OrderInfo) orders.get(position)).width)
                + activity.getResources().getString(R.string.yuan));

        // 设置状态
        holder.statusView.setText(((OrderInfo) orders.get(position)).size + "");
        // The raw size number is written first and is replaced for codes 1 to 8 by a resource
        // string; code 1 is shown in yellow and codes 2 to 8 in light gray. Any other code keeps
        // the number as its text, and the text color is left unchanged.
        switch (((OrderInfo) orders.get(position)).size) {
        case 1:
            holder.statusView.setText(activity.getResources().getString(R.string.no_pay));
            holder.statusView.setTextColor(activity.getResources().getColor(R.color.yellow_color));
            break;
        case 2:
            holder.statusView.setText(activity.getResources().getString(R.string.some_pay));
            holder.statusView.setTextColor(activity.getResources().getColor(R.color.light_gray));
            break;
        case 3:
            holder.statusView.setText(activity.getResources().getString(R.string.have_pay));
            holder.statusView.setTextColor(activity.getResources().getColor(R.color.light_gray));
            break;
        case 4:
            holder.statusView.setText(activity.getResources().getString(R.string.some_back));
            holder.statusView.setTextColor(activity.getResources().getColor(R.color.light_gray));
            break;
        case 5:
            holder.statusView.setText(activity.getResources().getString(R.string.in_some_back));
            holder.statusView.setTextColor(activity.getResources().getColor(R.color.light_gray));
            break;
        case 6:
            holder.statusView.setText(activity.getResources().getString(R.string.in_all_back));
            holder.statusView.setTextColor(activity.getResources().getColor(R.color.light_gray));
            break;
        case 7:
            holder.statusView.setText(activity.getResources().getString(R.string.not_pay));
            holder.statusView.setTextColor(activity.getResources().getColor(R.color.light_gray));
            break;
        case 8:
            holder.statusView.setText(activity.getResources().getString(R.string.bank_all_back));
            holder.statusView.setTextColor(activity.getResources().getColor(R.color.light_gray));
            break;
        default:
            break;
        }
        return view;
    }
}
