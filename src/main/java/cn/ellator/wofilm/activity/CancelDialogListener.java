/*
 * Cancels the dialog whenever any of its buttons is clicked, ignoring which button it was.
 */
package cn.ellator.wofilm.activity;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	CancelDialogListener(OrderConfirmationActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

	final OrderConfirmationActivity activity;
}
