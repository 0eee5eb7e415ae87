/*
 * Listener for a dialog button on the common tickets list screen; clicking it runs no code of its
 * own beyond the dialog's standard button handling.
 */
package cn.ellator.wofilm.activity;

import android.content.DialogInterface;

final class DismissTicketsDialogListener implements
		DialogInterface.OnClickListener {
	final CinemaCommonTicketsListActivity activity;

	DismissTicketsDialogListener(CinemaCommonTicketsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// nothing to do, the dialog just closes
	}
}
