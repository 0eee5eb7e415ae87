/*
 * Button handler for SeatView's seat warning dialog; a click only cancels that dialog.
 */
package cn.ellator.wofilm.view;

import android.content.DialogInterface;

final class SeatDialogListener implements DialogInterface.OnClickListener {

	final SeatView seatView;

	SeatDialogListener(SeatView seatView) {
		this.seatView = seatView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
