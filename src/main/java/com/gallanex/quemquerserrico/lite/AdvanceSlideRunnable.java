/*
 * Shows the next view of the activity's phase flipper, then calls CoreActivity.startRound with
 * 1000.
 */
package com.gallanex.quemquerserrico.lite;

final class AdvanceSlideRunnable implements Runnable {

	final CoreActivity activity;

	AdvanceSlideRunnable(CoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.phaseFlipper.showNext();
		CoreActivity.startRound(activity, 1000);
	}
}
