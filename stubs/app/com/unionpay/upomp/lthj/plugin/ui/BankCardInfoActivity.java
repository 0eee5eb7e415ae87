/* Stand-in for the UnionPay plug-in's bound bank card list: the com.pay.ui adapter over the plug-in state's cards. */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.pay.ui.BankCardListAdapter;

public class BankCardInfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExpandableListView list = ScreenController.add(ScreenController.layout(this),
                new ExpandableListView(this), R$id.upomp_lthj_bankcard_listview, null);
        list.setAdapter(new BankCardListAdapter(this));
    }
}
