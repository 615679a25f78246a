package com.gallanex.quemquerserrico.lite;

import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class ConfirmQuitClickListener implements View.OnClickListener {
	
	final AnswerClickListener outer;
	
	final Dialog dialog;
	
	ConfirmQuitClickListener(AnswerClickListener outer,
			Dialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Timer stops and answer buttons are disabled so no further answer can be given after
		// quitting.
		outer.activity.stopTimer();
		outer.activity.restoreAnswerBackgrounds();
		outer.activity.disableAnswerButtons();
		dialog.cancel();

		Animation quitAnim = AnimationUtils.loadAnimation(outer.activity,
				R.anim.fadein_animation);
		quitAnim.setFillAfter(true);
		quitAnim.reset();
		outer.activity.questionText.setText(outer.activity.getString(
				R.string.game_over_won_some_money, outer.activity.prizeLabel));
		// Strips every non-digit from the prize label before parsing, so a label like "1.000 €"
		// adds 1000.
		CoreActivity.awardMoney(outer.activity, Integer.parseInt(outer.activity.prizeLabel
				.replaceAll("[^\\p{N}]", "")));
		outer.activity.questionText.clearAnimation();
		outer.activity.questionText.startAnimation(quitAnim);
		CoreActivity.markGameOver(outer.activity);
	}
}
