/*
 * Handles keeping the current prize instead of answering: it calls stopTimer,
 * restoreAnswerBackgrounds and disableAnswerButtons, closes the dialog, fades in the winnings
 * message on the question text, awards the prize and calls markGameOver.
 */
package com.gallanex.quemquerserrico.lite;

import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class ConfirmQuitClickListener implements View.OnClickListener {
	
	final AnswerClickListener answerListener;
	
	final Dialog dialog;
	
	ConfirmQuitClickListener(AnswerClickListener answerListener,
			Dialog dialog) {
		this.answerListener = answerListener;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		answerListener.activity.stopTimer();
		answerListener.activity.restoreAnswerBackgrounds();
		answerListener.activity.disableAnswerButtons();
		dialog.cancel();

		Animation quitAnim = AnimationUtils.loadAnimation(answerListener.activity,
				R.anim.fadein_animation);
		quitAnim.setFillAfter(true);
		quitAnim.reset();
		answerListener.activity.questionText.setText(answerListener.activity.getString(
				R.string.game_over_won_some_money, answerListener.activity.prizeLabel));
		// Every non-numeric character is stripped before parsing, so a label like 1.000 awards
		// 1000; a label with no digits makes parseInt throw.
		CoreActivity.awardMoney(answerListener.activity, Integer.parseInt(answerListener.activity.prizeLabel
				.replaceAll("[^\\p{N}]", "")));
		answerListener.activity.questionText.clearAnimation();
		answerListener.activity.questionText.startAnimation(quitAnim);
		CoreActivity.markGameOver(answerListener.activity);
	}
}
