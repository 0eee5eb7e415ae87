/*
 * Key handler for the city-switch dialog that reloads hot films and dismisses the dialog on back.
 */
package cn.ellator.wofilm.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 微影库首页：切换城市对话框按返回键同取消
 */
final class LocateKeyListener implements DialogInterface.OnKeyListener {
	final HomeLibraryActivity activity;

	LocateKeyListener(HomeLibraryActivity homeLibraryActivity) {
		activity = homeLibraryActivity;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			activity.loadHotFilms();
			dialog.dismiss();
		}
		// Only the back key's ACTION_DOWN triggers the reload, so one press reloads once;
		// returning false leaves the dialog's own back handling to run.
		return false;
	}
}
