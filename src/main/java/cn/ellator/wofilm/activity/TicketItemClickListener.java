/*
 * Opens a ticket's detail page from the My Movie Tickets list after marking that voucher as seen.
 */
package cn.ellator.wofilm.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ellator.wofilm.entity.Voucher;

/**
 * 我的电影票列表项点击：标记已查看并进入票详情
 */
final class TicketItemClickListener implements AdapterView.OnItemClickListener {
    TicketItemClickListener(MyMovieTicketsActivity activity) {
        this.activity = activity;
    }

    /**
     * position indexes activity.tickets directly, so that list must be in the same order as the
     * list view's rows.
     */
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Voucher voucher = (Voucher) activity.tickets.get(position);
        // noShow is set and saved through ticketStore before navigating, so the stored voucher
        // already carries the flag when TicketsDetailActivity starts with only voucherNo.
        voucher.noShow = true;
        activity.ticketStore.updateVoucher(voucher);
        Intent intent = new Intent();
        intent.setClass(activity, TicketsDetailActivity.class);
        intent.putExtra("voucherNo", voucher.voucherNo);
        activity.startActivity(intent);
    }

    final MyMovieTicketsActivity activity;
}
