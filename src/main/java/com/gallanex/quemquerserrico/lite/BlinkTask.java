package com.gallanex.quemquerserrico.lite;

import android.widget.Button;

import java.util.TimerTask;

final class BlinkTask extends TimerTask {

	final CoreActivity activity;

	final Button button;

	int tickCount;

	BlinkTask(CoreActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
		tickCount = 0;
	}

	@Override
	public final void run() {
		// Each tick posts the UI work to the activity handler, since TimerTask runs off the main
		// thread.
		tickCount++;
		activity.handler.post(new BlinkRunnable(this));
		// The task cancels itself after tick 26; BlinkRunnable may push tickCount past this to
		// skip steps.
		if (tickCount > 25) {
			cancel();
		}
	}
}
