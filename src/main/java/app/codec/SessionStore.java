/*
 * Single eagerly created instance holding a session cookie string behind an enabled flag.
 * setCookie stores the value and logs whether it is non-null whatever the flag, but getCookie
 * returns null until setEnabled(true), and disable hides it again.
 */
package app.codec;

import android.util.Log;

/**
 * 会话保存：登录后保存服务端的会话 cookie
 */
public final class SessionStore {

    public static SessionStore getInstance() {
        return instance;
    }

    public final void setEnabled( boolean flag ) {
        enabled = flag;
    }

    public final void setCookie( String msg ) {
        Log.e("wsf", "" + (msg != null));
        message = msg;
    }

    public final String getCookie() {
        if( !enabled ) {
            return null;
        } else {
            return message;
        }
    }

    public final void disable() {
        enabled = false;
    }

    private static SessionStore instance = null;
    private String message = null;
    private boolean enabled = false;

    static {
        instance = new SessionStore();
    }

}
