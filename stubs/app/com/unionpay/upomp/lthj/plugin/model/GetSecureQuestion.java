/* Stand-in for the UnionPay plug-in's message data: the security question query. */
package com.unionpay.upomp.lthj.plugin.model;

public class GetSecureQuestion extends Data {
    public String loginName;
    public String mobileMac;
    public String mobileNumber;
    public String validateCode;
    public String secureQuestion;
}
