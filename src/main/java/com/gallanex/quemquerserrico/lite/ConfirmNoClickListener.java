/*
 * Handles the no choice of the answer confirmation: the tapped answer button gets its
 * button_answer background back and the dialog is cancelled, so nothing is submitted and another
 * answer can be picked.
 */
package com.gallanex.quemquerserrico.lite;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

final class ConfirmNoClickListener implements View.OnClickListener {

	final AnswerClickListener answerListener;

	final Button button;

	final Dialog dialog;

	ConfirmNoClickListener(AnswerClickListener answerListener, Button button,
			Dialog dialog) {
		this.answerListener = answerListener;
		this.button = button;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		button.setBackgroundResource(R.drawable.button_answer);
		dialog.cancel();
	}
}
