/*
 * Calls CoreActivity.finishGame whenever the dialog it listens to is cancelled.
 */
package com.gallanex.quemquerserrico.lite;

import android.content.DialogInterface;

final class CancelGameListener implements DialogInterface.OnCancelListener {

	final CoreActivity activity;

	CancelGameListener(CoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		CoreActivity.finishGame(activity);
	}
}
