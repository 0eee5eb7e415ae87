package cn.ellator.wofilm.activity.startup;

import java.util.TimerTask;

final class HomeTimerTask extends TimerTask {
    final HomeSplashTimer owner;

    HomeTimerTask(HomeSplashTimer splashTimer) {
        owner = splashTimer;
    }

    @Override
    public final void run() {
        owner.handler.obtainMessage(1).sendToTarget();
    }
}
