/*
 * Dialog listener that writes the chosen option into the pay screen's picker and then closes the
 * dialog.
 */
package com.pay.ui;

import android.content.DialogInterface;

import com.unionpay.upomp.lthj.plugin.ui.PayActivity;

/**
 * 描述：选择弹出框的监听器
 */
public final class PayChoiceDialogListener implements DialogInterface.OnClickListener {

	final PayActivity activity;

	public PayChoiceDialogListener(PayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// which indexes the options array directly, so the dialog's items must be in the same
		// order as that array.
		PayActivity.getPicker(activity).setValue(PayActivity.getOptions(activity)[which]);
		dialog.dismiss();
	}
}
