/*
 * Carries an order-check message in both directions. buildData fills an OrderInfoCheck with the
 * common fields plus the merchant id, order id, order time, signature and pre-auth flag. These are
 * set through the setters, but the setters shown cover only four of the five: there is no setter
 * for isPreAuth. parseData copies every field of a reply back, including ones never sent, such as
 * name, amount, description, timeout, notify address, certificate and activity. The getters expose
 * those parsed values.
 */
package com.pay.ui;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.OrderInfoCheck;

public final class OrderInfoCheckRequest extends MessageBase
{
	private String	merchantName;		// 商户名称
	private String	merchantOrderAmt;	// 订单金额
	private String	merchantOrderDesc;	// 订单描述
	private String	transTimeout;		// 交易超时时间
	private String 	backEndUrl;         // 商户后台通知地址
	private String	merchantId;			// 商户号
	private String	activityId;			// 营销活动
    private String  isPreAuth;          // 是否预授权
	private String	merchantOrderId;	// 商户订单号
	private String	merchantOrderTime;	// 商户订单时间
	private String	sign;				// 签名
	private String  merchantPublicCert; // 商户公钥证书

	public OrderInfoCheckRequest()
	{
		// Passes the fixed message code 8223 to MessageBase.
		super(8223);
	}

	/**
	 * Only these five fields besides the common ones are written; the rest stay unset on the
	 * outgoing object.
	 */
	@Override
	public final Data buildData()
	{
		OrderInfoCheck orderInfoCheck = new OrderInfoCheck();
		writeCommon(orderInfoCheck);
		orderInfoCheck.merchantId = merchantId;
		orderInfoCheck.merchantOrderId = merchantOrderId;
		orderInfoCheck.merchantOrderTime = merchantOrderTime;
		orderInfoCheck.sign = sign;
		orderInfoCheck.isPreAuth = isPreAuth;
		return orderInfoCheck;
	}

	/**
	 * The cast throws ClassCastException if data is not an OrderInfoCheck. Every field is
	 * overwritten from the reply, including merchantId and sign set before sending.
	 */
	@Override
	public final void parseData(Data data)
	{
		OrderInfoCheck orderInfoCheck = (OrderInfoCheck) data;
		readCommon(orderInfoCheck);
		merchantName = orderInfoCheck.merchantName;
		merchantId = orderInfoCheck.merchantId;
		merchantOrderId = orderInfoCheck.merchantOrderId;
		merchantOrderTime = orderInfoCheck.merchantOrderTime;
		merchantOrderAmt = orderInfoCheck.merchantOrderAmt;
		merchantOrderDesc = orderInfoCheck.merchantOrderDesc;
		transTimeout = orderInfoCheck.transTimeout;
		backEndUrl = orderInfoCheck.backEndUrl;
		sign = orderInfoCheck.sign;
		merchantPublicCert = orderInfoCheck.merchantPublicCert;
		activityId = orderInfoCheck.activityId;
		isPreAuth = orderInfoCheck.isPreAuth;
	}

	/**
	 * @param merchantId the merchantId to set
	 */
	public final void setMerchantId(String merchantId)
	{
		this.merchantId = merchantId;
	}

	/**
	 * @return the merchantName
	 */
	public final String getMerchantName()
	{
		return merchantName;
	}

	/**
	 * @param merchantOrderId the merchantOrderId to set
	 */
	public final void setMerchantOrderId(String merchantOrderId)
	{
		this.merchantOrderId = merchantOrderId;
	}

	/**
	 * @return the merchantOrderAmt
	 */
	public final String getMerchantOrderAmt()
	{
		return merchantOrderAmt;
	}

	/**
	 * @param merchantOrderTime the merchantOrderTime to set
	 */
	public final void setMerchantOrderTime(String merchantOrderTime)
	{
		this.merchantOrderTime = merchantOrderTime;
	}

	/**
	 * @return the merchantOrderDesc
	 */
	public final String getMerchantOrderDesc()
	{
		return merchantOrderDesc;
	}

	/**
	 * @param sign the sign to set
	 */
	public final void setSign(String sign)
	{
		this.sign = sign;
	}

	/**
	 * @return the transTimeout
	 */
	public final String getTransTimeout()
	{
		return transTimeout;
	}

	/**
	 * @return the backEndUrl
	 */
	public final String getBackEndUrl()
	{
		return backEndUrl;
	}

	/**
	 * @return the sign
	 */
	public final String getSign()
	{
		return sign;
	}

	/**
	 * @return the merchantPublicCert
	 */
	public final String getMerchantPublicCert()
	{
		return merchantPublicCert;
	}

	/**
	 * @return the activityId
	 */
	public final String getActivityId()
	{
		return activityId;
	}

}
