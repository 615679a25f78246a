package com.gallanex.quemquerserrico.lite;

import android.view.animation.Animation;

/**
 * Only the end of the animation matters here, so the repeat and start callbacks are left empty.
 */
final class AnimationEndListener implements Animation.AnimationListener {

	final CoreActivity activity;

	AnimationEndListener(CoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The D slide ends the round's animations: the answers and the unused helps open, and in
		// time mode the countdown starts.
		CoreActivity.enableAvailableButtons(activity);
		// The buttons open before the timer runs, so the countdown never runs while the answers
		// are locked.
		CoreActivity.startTimer(activity);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
