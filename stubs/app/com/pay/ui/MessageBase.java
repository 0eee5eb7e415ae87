/*
 * Stand-in for the UnionPay plug-in's request message base (a message type and its data); the
 * com.pay.ui requests extend it.
 */
package com.pay.ui;

import com.unionpay.upomp.lthj.plugin.model.Data;

public abstract class MessageBase {
    final int type;

    public MessageBase(int type) {
        this.type = type;
    }

    public abstract Data buildData();

    public abstract void parseData(Data data);

    protected void writeCommon(Data data) {
    }

    protected void readCommon(Data data) {
    }
}
