package cn.ellator.wofilm.activity;

import android.content.DialogInterface;

final class ChoiceDialogListener implements DialogInterface.OnClickListener {
    ChoiceDialogListener(PersonalInfoMaintainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.sexId = which;
        activity.setSexText(activity.sexId);
        dialog.dismiss();
    }

    final PersonalInfoMaintainActivity activity;
}
