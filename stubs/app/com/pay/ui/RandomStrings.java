/* Stand-in for the UnionPay plug-in's preset texts, one of which is picked at random. */
package com.pay.ui;

public final class RandomStrings {
    public static String[] texts = {"一路顺风", "万事如意", "心想事成"};
}
