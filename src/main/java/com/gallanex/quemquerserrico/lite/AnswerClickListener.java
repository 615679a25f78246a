/*
 * Handles a tap on an answer button: sets its background to button_pending and opens a
 * confirmation dialog whose yes, no and quit buttons each get a listener holding this listener and
 * the dialog, the first two also the tapped button.
 */
package com.gallanex.quemquerserrico.lite;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class AnswerClickListener implements View.OnClickListener {

	final CoreActivity activity;

	AnswerClickListener(CoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		final Button b = (Button) v;
		b.setBackgroundResource(R.drawable.button_pending);

		final Dialog d = new Dialog(v.getContext(), R.style.HelpDialogTheme);
		d.setContentView(R.layout.confirmation_dialog);
		// Back cannot dismiss the dialog; it closes only when one of its buttons cancels it.
		d.setCancelable(false);

		Button ok = (Button) d.findViewById(R.id.bt_yes);
		Button no = (Button) d.findViewById(R.id.bt_no);
		Button quit = (Button) d.findViewById(R.id.bt_quit);

		// The quit button shows only from question index 1 on, its text built from keep_money and
		// prizeLabel.
		if (activity.questionIndex > 0) {
			quit.setText(activity.getString(R.string.keep_money,
					activity.prizeLabel));
			quit.setVisibility(View.VISIBLE);
		}

		ok.setOnClickListener(new ConfirmYesClickListener(this, b, d));
		no.setOnClickListener(new ConfirmNoClickListener(this, b, d));
		quit.setOnClickListener(new ConfirmQuitClickListener(this, d));
		
		if (activity.timeModeOn && activity.timer != null) {
			TextView tvTime = (TextView) d.findViewById(R.id.tv_seconds_left);
			// Seeds the label with the current seconds so it is right before the next tick.
			tvTime.setText(String.valueOf(activity.timer.getSeconds()));
			if (activity.timer.isPaused()) {
				tvTime.setVisibility(View.GONE);
			} else {
				tvTime.setVisibility(View.VISIBLE);
			}
		}

		d.show();
		// Stored so ActivityCountdown.onTick can refresh this dialog's seconds label.
		activity.confirmDialog = d;
	}
}
