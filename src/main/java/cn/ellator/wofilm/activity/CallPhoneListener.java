/*
 * Dialog button listener that places a phone call to the cinema's number.
 */
package cn.ellator.wofilm.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CallPhoneListener implements DialogInterface.OnClickListener {
	final CinemaDetailActivity activity;

	CallPhoneListener(CinemaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// ACTION_CALL dials straight away instead of opening the dialer, and the tel: URI is built
		// from the activity's current phoneNumber value.
		activity.startActivity(new Intent(Intent.ACTION_CALL, Uri
				.parse("tel:" + activity.phoneNumber)));
	}
}
