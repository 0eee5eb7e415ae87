/*
 * Runs on the Looper of the thread that created HeaderHideTimer. For message 1 it marks the
 * activity's timer as expired, then toggles its header.
 */
package cn.ellator.wofilm.activity.startup;

import android.os.Handler;
import android.os.Message;

final class HomeTimerHandler extends Handler {
    final HeaderHideTimer owner;

    HomeTimerHandler(HeaderHideTimer headerTimer) {
        owner = headerTimer;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            owner.activity.timerExpired = true;
            owner.activity.toggleHeader();
        }
    }
}
