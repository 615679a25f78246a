/*
 * Finishes the activity and cancels the dialog when its button is clicked.
 */
package com.gallanex.quemquerserrico.lite;

import android.app.Dialog;
import android.view.View;

final class QuitDialogClickListener implements View.OnClickListener {

	final CoreActivity activity;

	final Dialog dialog;

	QuitDialogClickListener(CoreActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
		dialog.cancel();
	}
}
