/*
 * When the animation it listens to ends, calls CoreActivity.markGameOver; before that it loads two
 * fade-in animations and a fade-out, each set to keep its final state after ending.
 */
package com.gallanex.quemquerserrico.lite;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class FadeInAnimationListener implements Animation.AnimationListener {

	final CoreActivity activity;

	FadeInAnimationListener(CoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		Animation fadeIn1 = AnimationUtils.loadAnimation(activity,
				R.anim.fadein_animation);
		Animation fadeIn2 = AnimationUtils.loadAnimation(activity,
				R.anim.fadein_animation);
		Animation fadeOut = AnimationUtils.loadAnimation(activity,
				R.anim.fadeout_animation);

		fadeIn1.setFillAfter(true);
		fadeIn2.setFillAfter(true);
		fadeOut.setFillAfter(true);

		fadeIn1.reset();
		fadeIn2.reset();
		fadeOut.reset();

		// Start times count from the current animation clock: with the clock at T, the fade-out
		// starts at T+1000, the first fade-in at T+2500 and the second at T+7500.
		fadeIn1.setStartTime(AnimationUtils.currentAnimationTimeMillis() + 2500);
		fadeIn2.setStartTime(AnimationUtils.currentAnimationTimeMillis() + 7500);
		fadeOut.setStartTime(AnimationUtils.currentAnimationTimeMillis() + 1000);
		CoreActivity.markGameOver(activity);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
