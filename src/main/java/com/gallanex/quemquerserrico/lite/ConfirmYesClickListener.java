package com.gallanex.quemquerserrico.lite;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

final class ConfirmYesClickListener implements View.OnClickListener {

	final AnswerClickListener outer;

	final Button button;

	final Dialog dialog;

	ConfirmYesClickListener(AnswerClickListener outer, Button button,
			Dialog dialog) {
		this.outer = outer;
		this.button = button;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// The timer stops before the answer is accepted so it cannot run out while the answer is
		// revealed.
		outer.activity.stopTimer();
		button.setBackgroundResource(R.drawable.button_answer);
		CoreActivity.submitAnswer(outer.activity, button);
		dialog.cancel();
	}
}
