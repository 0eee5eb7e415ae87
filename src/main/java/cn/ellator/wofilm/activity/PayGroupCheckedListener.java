/*
 * Maps the checked radio button in the payment group to OrderConfirmationActivity.paymentType,
 * either union_pay or card_pay; any other checked id leaves the previous value unchanged.
 */
package cn.ellator.wofilm.activity;

import android.widget.RadioGroup;

import cn.ellator.wofilm.R;

final class PayGroupCheckedListener implements RadioGroup.OnCheckedChangeListener {
	PayGroupCheckedListener(OrderConfirmationActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.order_confirm_union_pay_radio) {
			activity.paymentType = "union_pay";
		} else if (checkedId == R.id.order_confirm_dooyo_card_radio) {
			activity.paymentType = "card_pay";
		}
	}

	final OrderConfirmationActivity activity;
}
