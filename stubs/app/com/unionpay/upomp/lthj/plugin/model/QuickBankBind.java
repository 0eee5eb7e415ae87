/* Stand-in for the UnionPay plug-in's message data: a quick-pay bank card binding. */
package com.unionpay.upomp.lthj.plugin.model;

public class QuickBankBind extends Data {
    public String loginName;
    public String cvn2;
    public String merchantId;
    public String merchantOrderId;
    public String merchantOrderTime;
    public String pan;
    public String panDate;
    public String pin;
}
