/* Stand-in for the UnionPay plug-in's card type names (pan type 01 debit, 02 credit). */
package com.pay.ui;

public final class CardTypeFormatter {
    public static String formatCardType(String panType) {
        if ("01".equals(panType)) {
            return "借记卡";
        }
        return "02".equals(panType) ? "信用卡" : "";
    }
}
