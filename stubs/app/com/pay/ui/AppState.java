/* Stand-in for the UnionPay plug-in's state: the user's mobile number, bound cards, flags. */
package com.pay.ui;

import com.unionpay.upomp.lthj.plugin.model.GetBundleBankCardList;

import java.util.ArrayList;
import java.util.List;

public final class AppState {
    private static final AppState instance = new AppState();
    public CharSequence mobileNumber = "";
    public List<GetBundleBankCardList> bundledCards = new ArrayList<GetBundleBankCardList>();
    public boolean useAltMacType;
    public boolean running = true;

    public static AppState getInstance() {
        return instance;
    }
}
