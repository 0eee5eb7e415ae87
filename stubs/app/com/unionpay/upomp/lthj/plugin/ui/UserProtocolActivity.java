/* Stand-in for the UnionPay plug-in's user protocol screen: an empty screen. */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;

public class UserProtocolActivity extends Activity {
}
