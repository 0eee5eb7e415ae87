/*
 * Click handler that swaps the usage-notes summary for the full text on
 * CommonTicketPayConfirmActivity; MemoTotalClickListener does the reverse.
 */
package cn.ellator.wofilm.activity;

import android.view.View;

/**
 * 使用说明摘要点击: 显示全文
 */
final class MemoClickListener implements View.OnClickListener {
    MemoClickListener(CommonTicketPayConfirmActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.useExplainText.setVisibility(View.GONE);
        activity.useExplainTotalText.setVisibility(View.VISIBLE);
    }

    final CommonTicketPayConfirmActivity activity;
}
