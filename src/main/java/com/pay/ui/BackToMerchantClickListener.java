/*
 * Click handler that calls backToMerchant on the pay activity it was constructed with.
 */
package com.pay.ui;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.PayActivity;

public final class BackToMerchantClickListener implements View.OnClickListener
{

	final PayActivity activity;

	public BackToMerchantClickListener(PayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.backToMerchant();
	}
	
}
