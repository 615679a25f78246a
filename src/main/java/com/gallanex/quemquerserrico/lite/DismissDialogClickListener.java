/*
 * Cancels the dialog it was given when its view is clicked, leaving the activity as it is.
 */
package com.gallanex.quemquerserrico.lite;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {

	final CoreActivity activity;

	final Dialog dialog;

	DismissDialogClickListener(CoreActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.cancel();
	}
}
