/* Stand-in for the UnionPay plug-in's session with its server: there is none, so reset and close log only. */
package com.pay.ui;

public final class SessionManager {
    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    public void reset() {
        PluginLogger.log("SessionManager", "reset");
    }

    public void close() {
        PluginLogger.log("SessionManager", "close");
    }
}
