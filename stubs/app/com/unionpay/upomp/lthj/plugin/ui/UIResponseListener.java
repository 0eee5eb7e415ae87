/* Stand-in for the UnionPay plug-in's listener of server responses (its screens are listeners). */
package com.unionpay.upomp.lthj.plugin.ui;

public interface UIResponseListener {
}
