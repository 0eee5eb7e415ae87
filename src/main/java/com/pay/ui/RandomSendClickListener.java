/*
 * Click handler that picks one preset text at random and passes it to the object returned by
 * PayActivity.d for its activity.
 */
package com.pay.ui;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.PayActivity;

import java.util.Random;

/**
 * 随机选择一条预置文本
 * 
 */
public final class RandomSendClickListener implements View.OnClickListener
{

	final PayActivity activity;

	public RandomSendClickListener(PayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		Random rd = new Random();
		// An empty texts array makes nextInt throw.
		int i = rd.nextInt(RandomStrings.texts.length);
		PayActivity.d(activity).a(RandomStrings.texts[i]);
	}

}
