/*
 * Dialog button handler that dismisses the dialog and then finishes OrderConfirmationActivity,
 * whichever button index it is attached to.
 */
package cn.ellator.wofilm.activity;

import android.content.DialogInterface;

final class ConfirmExitListener implements DialogInterface.OnClickListener {
	ConfirmExitListener(OrderConfirmationActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}

	final OrderConfirmationActivity activity;
}
