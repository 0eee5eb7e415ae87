/*
 * Click handler that hides the full usage-notes text and shows the summary again, the inverse of
 * MemoClickListener, so the two toggle back and forth.
 */
package cn.ellator.wofilm.activity;

import android.view.View;

/**
 * 使用说明全文点击: 收起为摘要
 */
final class MemoTotalClickListener implements View.OnClickListener {
    MemoTotalClickListener(CommonTicketPayConfirmActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.useExplainTotalText.setVisibility(View.GONE);
        activity.useExplainText.setVisibility(View.VISIBLE);
    }

    final CommonTicketPayConfirmActivity activity;
}
