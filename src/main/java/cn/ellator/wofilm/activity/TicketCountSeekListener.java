/*
 * Keeps the ticket count and cash total on the pay-confirm screen in step with the seek bar. Each
 * ticket is priced at the session's sale price.
 */
package cn.ellator.wofilm.activity;

import android.widget.SeekBar;

import java.text.DecimalFormat;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.R;

/**
 * 张数选择器: 张数与现金总额随之变化
 */
final class TicketCountSeekListener implements SeekBar.OnSeekBarChangeListener {
    TicketCountSeekListener(CommonTicketPayConfirmActivity activity) {
        this.activity = activity;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Seek progress is zero-based, so progress 0 means one ticket.
        activity.ticketCount = progress + 1;
        activity.buyCountText.setText(String.valueOf(activity.ticketCount));
        // The total uses two decimals plus the yuan string. A sale price of 35.5 at progress 1
        // gives 2 tickets and "71.00".
        activity.cashAllText.setText(new StringBuilder(new DecimalFormat("#0.00")
                .format(AppSession.getInstance().getSalePrice() * activity.ticketCount))
                .append(activity.getResources().getString(R.string.yuan)).toString());
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    final CommonTicketPayConfirmActivity activity;
}
