package app.codec;

import android.util.Log;

/**
 * 调试用
 */
public final class DebugLog {

    public static DebugLog getInstance() {
        return instance;
    }

    public final void setEnabled( boolean flag ) {
        enabled = flag;
    }

    public final void setMessage( String msg ) {
        Log.e("wsf", "" + (msg != null));
        message = msg;
    }

    public final String getMessage() {
        if( !enabled ) {
            return null;
        } else {
            return message;
        }
    }

    public final void disable() {
        enabled = false;
    }

    private static DebugLog instance = null;
    private String message = null;
    private boolean enabled = false;

    static {
        instance = new DebugLog();
    }

}
