/* Stand-in for the UnionPay plug-in's message data: the order check (merchant order). */
package com.unionpay.upomp.lthj.plugin.model;

public class OrderInfoCheck extends Data {
    public String merchantId;
    public String merchantOrderId;
    public String merchantOrderTime;
    public String sign;
    public String isPreAuth;
    public String merchantName;
    public String merchantOrderAmt;
    public String merchantOrderDesc;
    public String transTimeout;
    public String backEndUrl;
    public String merchantPublicCert;
    public String activityId;
}
