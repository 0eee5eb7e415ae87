/*
 * Request message for the bound bank card list. buildData sends the common fields plus the login
 * name, and parseData copies the reply's single set of card fields into this object for the
 * getters. The card number and mobile number are kept in reused StringBuffers that are emptied and
 * refilled on each parse, so getPan and getMobileNumber return empty strings until a reply is
 * parsed.
 */
package com.pay.ui;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.GetBundleBankCardList;

/**
 * 描述：获取绑定银行卡列表的请求类
 * 
 */
public final class BankCardListRequest extends MessageBase {

	private String bindId;

	private String panType;

	private String panBankId;

	private String panBank;

	private String isDefault;

	private StringBuffer panBuffer;
	private StringBuffer mobileNumberBuffer;
	
	private String loginName;

	public BankCardListRequest() {
		super(8207);
		panBuffer = new StringBuffer();
		mobileNumberBuffer = new StringBuffer();
	}

	/**
	 * Call setLoginName first; otherwise the login name is sent as null.
	 */
	@Override
	public final Data buildData() {
		GetBundleBankCardList getBundleBankCardList = new GetBundleBankCardList();
		writeCommon(getBundleBankCardList);
		getBundleBankCardList.loginName = this.loginName;
		return getBundleBankCardList;
	}

	@Override
	public final void parseData(Data data) {
		// The cast expects the reply to be a GetBundleBankCardList; any other Data type throws
		// ClassCastException.
		GetBundleBankCardList getBundleBankCardList = (GetBundleBankCardList) data;
		readCommon(getBundleBankCardList);
		this.bindId = getBundleBankCardList.bindId;
		this.panType = getBundleBankCardList.panType;
		this.panBank = getBundleBankCardList.panBank;
		this.panBankId = getBundleBankCardList.panBankId;
		this.panBuffer.delete(0, this.panBuffer.length());
		this.panBuffer.append(getBundleBankCardList.pan);
		this.mobileNumberBuffer.delete(0, this.mobileNumberBuffer.length());
		this.mobileNumberBuffer.append(getBundleBankCardList.mobileNumber);
		this.isDefault = getBundleBankCardList.isDefault;
	}
	
	public final void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public final String getBindId() {
		return bindId;
	}

	public final String getPanType() {
		return panType;
	}

	public final String getPanBankId() {
		return panBankId;
	}

	public final String getPanBank() {
		return panBank;
	}

	public final String getPan() {
		return panBuffer.toString();
	}

	public final String getMobileNumber() {
		return mobileNumberBuffer.toString();
	}

	public final String getIsDefault() {
		return isDefault;
	}

}
