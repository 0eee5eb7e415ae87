/*
 * Lets an activity close itself when a "finish" action is broadcast: register() subscribes one
 * FinishReceiver bound to this helper.
 */
package cn.ellator.wofilm.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public final class ActivityHelper {

	Activity activity;
	private BroadcastReceiver receiver = new FinishReceiver(this);
	
	public ActivityHelper(Activity activity) {
    	this.activity = activity;
    }
	
	public final void register() {
		//注册该activity为结束action的监听者
    	IntentFilter filter = new IntentFilter();
		filter.addAction("finish");
		activity.registerReceiver(receiver, filter);
    }
	
	public final void unregister() {
		// Only valid after register(); Android throws IllegalArgumentException for a receiver that
		// isn't registered.
		activity.unregisterReceiver(receiver);
    }
}
