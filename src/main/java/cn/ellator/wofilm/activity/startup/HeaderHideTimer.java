/*
 * Runs a one-shot five-second countdown on a daemon Timer. On expiry, HomeTimerTask posts to
 * HomeTimerHandler, which flags the home activity and toggles its header.
 */
package cn.ellator.wofilm.activity.startup;

import android.os.Handler;

import cn.ellator.wofilm.activity.HomePageActivity;

import java.util.Timer;
import java.util.TimerTask;

public final class HeaderHideTimer {

    HomePageActivity activity;

    public Timer timer;

    public TimerTask task;

    Handler handler = new HomeTimerHandler(this);

    public HeaderHideTimer(final HomePageActivity activity) {
        this.activity = activity;

        timer = new Timer(true);
        restartTimer();
    }

    public final void restartTimer() {

        if (timer != null) {
            // Cancelling first keeps a single countdown pending, so each restart pushes expiry
            // five seconds past the latest call.
            if (task != null) {
                task.cancel();
            }
            // fires once after five seconds
            task = new HomeTimerTask(this);
            timer.schedule(task, 5000L);
        }
    }
}
