/*
 * Runs on the Timer's background thread and only posts message 1, leaving the activity work to the
 * handler's thread.
 */
package cn.ellator.wofilm.activity.startup;

import java.util.TimerTask;

final class HomeTimerTask extends TimerTask {
    final HeaderHideTimer owner;

    HomeTimerTask(HeaderHideTimer headerTimer) {
        owner = headerTimer;
    }

    @Override
    public final void run() {
        owner.handler.obtainMessage(1).sendToTarget();
    }
}
