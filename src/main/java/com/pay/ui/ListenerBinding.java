/*
 * Pairs a request session with the listener for its response; both are set once in the constructor
 * and then only read through getters.
 */
package com.pay.ui;

import com.unionpay.upomp.lthj.plugin.ui.UIResponseListener;

/**
 * 请求会话与响应监听器的绑定对象
 */
public final class ListenerBinding
{
    private MessageBase session;
    private UIResponseListener listener;

    /**
     * 构造函数。
     * @param session 请求会话
     * @param listener 请求响应事件监听器
     */
    public ListenerBinding(MessageBase session, UIResponseListener listener) {
        // Null is not rejected, so either getter may return null if the constructor received one.
        this.session = session;
        this.listener = listener;
    }

    /**
     * 获得请求会话
     */
    public final MessageBase getSession() {
        return session;
    }

    /**
     * 获得请求响应事件监听器
     */
    public final UIResponseListener getListener() {
        return listener;
    }
}
