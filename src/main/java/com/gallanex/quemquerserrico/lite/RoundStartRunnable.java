package com.gallanex.quemquerserrico.lite;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class RoundStartRunnable implements Runnable {

	final CoreActivity activity;

	RoundStartRunnable(CoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Runs once the round's delay has passed: the question text comes in now and the answers
		// slide in 1000, 1250, 1500 and 1750 ms later, as the older API levels schedule them.
		long now = AnimationUtils.currentAnimationTimeMillis();
		activity.questionText.startAnimation(activity.buttonInAnimation);
		slideIn(activity.answerAButton, activity.slideAnimationA, now + 1000L);
		slideIn(activity.answerBButton, activity.slideAnimationB, now + 1250L);
		slideIn(activity.answerCButton, activity.slideAnimationC, now + 1500L);
		// Each answer starts 250 ms after the one before, so D starts last, 1750 ms after now.
		slideIn(activity.answerDButton, activity.slideAnimationD, now + 1750L);
	}

	/**
	 * setAnimation only attaches the slide; it plays once the view draws past the given start
	 * time.
	 */
	private static void slideIn(View button, Animation slide, long startTime) {
		// The start time is set before the animation is attached, as the older API branch does.
		slide.setStartTime(startTime);
		button.setAnimation(slide);
	}
}
