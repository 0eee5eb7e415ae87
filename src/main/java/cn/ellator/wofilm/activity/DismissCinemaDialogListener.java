/*
 * Listener for a cinema detail dialog button that holds the activity reference but runs no code of
 * its own when clicked.
 */
package cn.ellator.wofilm.activity;

import android.content.DialogInterface;

final class DismissCinemaDialogListener implements DialogInterface.OnClickListener {
	final CinemaDetailActivity activity;

	DismissCinemaDialogListener(CinemaDetailActivity cinemaDetailActivity)
	{
		activity = cinemaDetailActivity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// nothing to do, the dialog just closes
	}
}
