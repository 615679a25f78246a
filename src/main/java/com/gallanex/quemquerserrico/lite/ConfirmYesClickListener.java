/*
 * Handles the yes choice: calls stopTimer, restores the button's button_answer background, passes
 * the tapped button to CoreActivity.submitAnswer and closes the dialog.
 */
package com.gallanex.quemquerserrico.lite;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

final class ConfirmYesClickListener implements View.OnClickListener {

	final AnswerClickListener answerListener;

	final Button button;

	final Dialog dialog;

	ConfirmYesClickListener(AnswerClickListener answerListener, Button button,
			Dialog dialog) {
		this.answerListener = answerListener;
		this.button = button;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		answerListener.activity.stopTimer();
		button.setBackgroundResource(R.drawable.button_answer);
		CoreActivity.submitAnswer(answerListener.activity, button);
		dialog.cancel();
	}
}
