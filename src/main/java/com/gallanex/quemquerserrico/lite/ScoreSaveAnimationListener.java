/*
 * When the animation it listens to ends, replaces the current question with a random one of the
 * same level whose id is not among the questions already in the game, calls saveProgress on it,
 * shows it and calls startRound with 100.
 */
package com.gallanex.quemquerserrico.lite;

import android.view.animation.Animation;

final class ScoreSaveAnimationListener implements Animation.AnimationListener {

	final CoreActivity activity;

	ScoreSaveAnimationListener(CoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		QuestionStore db = new QuestionStore(activity.getApplicationContext());

		// Ids joined by commas, e.g. questions 3, 8 and 12 give "3,8,12"; empty when the list is
		// empty.
		String usedIds = "";
		if (activity.questions.size() != 0) {
			StringBuffer questionIdsBuffer = new StringBuffer();
			questionIdsBuffer.append(String.valueOf(activity.questions.get(0)
					.getId()));
			for (int x = 1; x < activity.questions.size(); x++) {
				questionIdsBuffer.append(",");
				questionIdsBuffer.append(String.valueOf(activity.questions
						.get(x).getId()));
			}
			usedIds = questionIdsBuffer.toString();
		}

		activity.currentQuestion = db.getRandomQuestion(
				activity.currentQuestion.getLevel(), usedIds);
		activity.currentQuestion.saveProgress(activity.getApplicationContext());
		db.close();
		activity.showQuestion();
		CoreActivity.startRound(activity, 100);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
