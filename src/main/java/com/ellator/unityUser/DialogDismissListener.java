/*
 * Dialog button handler that dismisses the clicked dialog for any button, holding the login
 * activity it was created for.
 */
package com.ellator.unityUser;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final EllatorUserLoginActivity activity;

    DialogDismissListener(EllatorUserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
