/*
 * Runs on the activity's handler for each BlinkTask tick and steps through the answer reveal by
 * tickCount: ticks 1 to 6 blink the chosen button, 7 shows right or wrong, 10 moves on after a
 * right answer or calls finishGame, and the first tick above 20 calls loadCurrentQuestion and
 * starts a round.
 */
package com.gallanex.quemquerserrico.lite;

final class BlinkRunnable implements Runnable {

	final BlinkTask task;

	BlinkRunnable(BlinkTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		int blinkDrawable;
		// Odd ticks beep with the pending look, so the button blinks three times.
		if (task.tickCount <= 6) {
			if (task.tickCount % 2 != 0) {
				blinkDrawable = R.drawable.button_pending;
				SoundManager.playSound(SoundId.BEEP);
			} else {
				blinkDrawable = R.drawable.button_answer;
			}
			task.button.setBackgroundResource(blinkDrawable);
		}
		if (task.tickCount == 7) {
			if (task.activity.currentQuestion.isCorrectAnswer((String) task.button
					.getTag())) {
				SoundManager.playSound(SoundId.RIGHT_ANSWER);
				task.button.setBackgroundResource(R.drawable.button_right);
				if (task.activity.questionIndex % 5 == 0) {
					SoundManager.playSound(SoundId.CROWD);
				}
			} else {
				SoundManager.playSound(SoundId.GAME_OVER);
				task.button.setBackgroundResource(R.drawable.button_wrong);
				task.activity.restoreAnswerBackgrounds();
				// Jumping to 10 lets the check below end the game in this same call.
				task.tickCount = 10;
			}
		}
		if (task.tickCount == 10) {
			if (task.activity.currentQuestion.isCorrectAnswer((String) task.button
					.getTag())) {
				task.activity.achievementNotifier.checkRoundAchievements(
						task.activity.questionIndex,
						task.activity.helpPublicButton.getTag() != null,
						task.activity.helpPhoneButton.getTag() != null,
						task.activity.helpExchangeButton.getTag() != null,
						task.activity.helpFiftyButton.getTag() != null,
						task.activity.timeModeOn);
				task.activity.phaseFlipper.showNext();
				task.activity.animateMoneySteps();
			} else {
				CoreActivity.finishGame(task.activity);
				// 100 matches no later branch.
				task.tickCount = 100;
			}
		}
		if (task.tickCount > 20 && task.tickCount < 30) {
			// Set to 30 so this step runs only once.
			task.tickCount = 30;
			task.activity.hideTimer();
			if (task.activity.questionIndex < task.activity.questionCount) {
				task.activity.loadCurrentQuestion();
				task.activity.phaseFlipper.showPrevious();
				CoreActivity.startRound(task.activity, 1000);
			}
		}
	}
}
