/*
 * Dialog button handler that reloads the hot-film list through the activity before dismissing the
 * dialog.
 */
package cn.ellator.wofilm.activity;

import android.content.DialogInterface;

/**
 * 微影库首页：不切换城市，加载上次的城市
 */
final class LocateCancelListener implements DialogInterface.OnClickListener {
	final HomeLibraryActivity activity;

	LocateCancelListener(HomeLibraryActivity homeLibraryActivity) {
		activity = homeLibraryActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.loadHotFilms();
		dialog.dismiss();
	}
}
