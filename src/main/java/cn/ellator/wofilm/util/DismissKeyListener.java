/*
 * Watches a progress dialog's keys: Back dismisses the stored ProgressDialog and calls cancel on
 * its BaseTask.
 */
package cn.ellator.wofilm.util;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.ellator.wofilm.task.BaseTask;

final class DismissKeyListener implements DialogInterface.OnKeyListener {
    private final ProgressDialog dialog;
    private final BaseTask task;

    DismissKeyListener(final ProgressDialog dialog, final BaseTask task) {
        this.dialog = dialog;
        this.task = task;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode,
            final KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // this.dialog is the stored field, not the shadowing parameter.
            this.dialog.dismiss();
            this.task.cancel();
        }
        // Returning false leaves every key unconsumed, so default handling still runs.
        return false;
    }
}
