/*
 * Stores the tapped option index of the sex choice dialog as sexId, updates the shown text through
 * setSexText, then closes the dialog.
 */
package cn.ellator.wofilm.activity;

import android.content.DialogInterface;

final class SexChoiceListener implements DialogInterface.OnClickListener {
    SexChoiceListener(PersonalInfoMaintainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.sexId = which;
        activity.setSexText(activity.sexId);
        dialog.dismiss();
    }

    final PersonalInfoMaintainActivity activity;
}
