/* Stand-in for the UnionPay plug-in's message data base class (com.pay.ui request classes fill it). */
package com.unionpay.upomp.lthj.plugin.model;

public class Data {
}
