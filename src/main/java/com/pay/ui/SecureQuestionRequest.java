/*
 * Request message for a security question. buildData sends the login name, mobileMac, mobile
 * number and validation code, and parseData copies those fields back from the reply along with the
 * question text read by getSecureQuestion. The mobile number lives in a reused StringBuffer that
 * setMobileNumber and parseData empty and refill.
 */
package com.pay.ui;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.GetSecureQuestion;

/**
 * 描述：查询密保问题的请求类
 * 
 */
public final class SecureQuestionRequest extends MessageBase {

	private String loginName;

	private String mobileMac;

	private StringBuffer mobileNumberBuffer;

	private String secureQuestion;

	private String validateCode;

	public SecureQuestionRequest() {
		super(8221);
		mobileNumberBuffer  = new StringBuffer ();
	}

	@Override
	public final Data buildData() {
		GetSecureQuestion getSecureQuestion = new GetSecureQuestion();
		writeCommon(getSecureQuestion);
		getSecureQuestion.loginName = this.loginName;
		getSecureQuestion.mobileMac = this.mobileMac;
		// An unset mobile number is sent as an empty string, while the other unset fields stay
		// null.
		getSecureQuestion.mobileNumber = this.mobileNumberBuffer.toString();
		getSecureQuestion.validateCode = this.validateCode;
		return getSecureQuestion;
	}

	@Override
	public final void parseData(Data data) {
		// Any reply type other than GetSecureQuestion throws ClassCastException.
		GetSecureQuestion getSecureQuestion = (GetSecureQuestion) data;
		readCommon(getSecureQuestion);
		// Parsing overwrites the values set before the request with the ones in the reply.
		this.loginName = getSecureQuestion.loginName;
		this.mobileMac = getSecureQuestion.mobileMac;
		this.mobileNumberBuffer.delete(0, this.mobileNumberBuffer.length());
		this.mobileNumberBuffer.append(getSecureQuestion.mobileNumber);
		this.secureQuestion = getSecureQuestion.secureQuestion;
		this.validateCode = getSecureQuestion.validateCode;
	}

	public final void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public final String getLoginName() {
		return loginName;
	}

	public final void setMobileMac(String mobileMac) {
		this.mobileMac = mobileMac;
	}

	public final String getMobileNumber() {
		return mobileNumberBuffer.toString();
	}

	public final void setMobileNumber(String mobileNumber) {
		this.mobileNumberBuffer.delete(0, this.mobileNumberBuffer.length());
		this.mobileNumberBuffer.append(mobileNumber);
	}

	public final String getSecureQuestion() {
		return secureQuestion;
	}

	public final void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}

}
