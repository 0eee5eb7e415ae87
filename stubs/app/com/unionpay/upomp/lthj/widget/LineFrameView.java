/*
 * Stand-in for the UnionPay plug-in's framed one-line view (LineFrameView): shows one text, set as
 * content, as a picked value, or as a preset text (a).
 */
package com.unionpay.upomp.lthj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LineFrameView extends TextView {
    public LineFrameView(Context context) {
        super(context);
    }

    public LineFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String content) {
        setText(content);
    }

    public void setValue(String value) {
        setText(value);
    }

    public void a(String text) {
        setText(text);
    }
}
