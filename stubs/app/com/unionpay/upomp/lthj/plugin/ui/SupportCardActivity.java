/* Stand-in for the UnionPay plug-in's list of supported bank cards: an empty screen. */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;

public class SupportCardActivity extends Activity {
}
