/* Stand-in for the UnionPay plug-in's message data: a bound bank card (list of bound cards). */
package com.unionpay.upomp.lthj.plugin.model;

public class GetBundleBankCardList extends Data {
    public String loginName;
    public String bindId;
    public String panType;
    public String panBank;
    public String panBankId;
    public String pan;
    public String mobileNumber;
    public String isDefault;
}
