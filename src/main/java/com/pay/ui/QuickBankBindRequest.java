/*
 * Request message for binding a bank card. The setters collect the login, merchant order and card
 * fields, and buildData copies them with the common fields into a QuickBankBind. parseData reads
 * back only the common fields, and any field left unset is sent as null.
 */
package com.pay.ui;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.QuickBankBind;

/**
 * 描述：快速支付银行卡绑定的请求类
 */
public final class QuickBankBindRequest extends MessageBase {

	private String loginName;

	private String cvn2;

	private String merchantId;

	private String merchantOrderId;

	private String merchantOrderTime;

	private String pan;

	private String pin;

	private String panDate;

	public QuickBankBindRequest() {
		super(8229);
	}

	@Override
	public final Data buildData() {
		QuickBankBind quickBankBind = new QuickBankBind();
		writeCommon(quickBankBind);
		quickBankBind.loginName = this.loginName;
		quickBankBind.cvn2 = this.cvn2;
		quickBankBind.merchantId = this.merchantId;
		quickBankBind.merchantOrderId = this.merchantOrderId;
		quickBankBind.merchantOrderTime = this.merchantOrderTime;
		quickBankBind.pan = this.pan;
		quickBankBind.panDate = this.panDate;
		quickBankBind.pin = this.pin;
		return quickBankBind;
	}

	/**
	 * Only the common part of the reply is read and no reply fields are stored here, so
	 * getLoginName still returns the value that was set before the request.
	 */
	@Override
	public final void parseData(Data data) {
		readCommon(data);
	}

	public final void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public final String getLoginName() {
		return loginName;
	}

	public final void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public final void setMerchantOrderId(String merchantOrderId) {
		this.merchantOrderId = merchantOrderId;
	}

	public final void setMerchantOrderTime(String merchantOrderTime) {
		this.merchantOrderTime = merchantOrderTime;
	}

	public final void setPan(String pan) {
		this.pan = pan;
	}

	public final void setPin(String pin) {
		this.pin = pin;
	}

	public final void setPanDate(String panDate) {
		this.panDate = panDate;
	}

	public final void setCvn2(String cvn2) {
		this.cvn2 = cvn2;
	}
}
