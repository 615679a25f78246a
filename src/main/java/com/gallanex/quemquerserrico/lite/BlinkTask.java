package com.gallanex.quemquerserrico.lite;

import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

final class BlinkTask extends TimerTask {

	final CoreActivity activity;

	final Button button;

	final Timer timer;

	int tickCount;

	BlinkTask(CoreActivity activity, Button button, Timer timer) {
		this.activity = activity;
		this.button = button;
		this.timer = timer;
		tickCount = 0;
	}

	@Override
	public final void run() {
		// Each tick posts the UI work to the activity handler, since TimerTask runs off the main
		// thread.
		tickCount++;
		activity.handler.post(new BlinkRunnable(this));
		// The timer, and with it this task and its thread, is cancelled after tick 26;
		// BlinkRunnable may push tickCount past this to skip steps.
		if (tickCount > 25) {
			timer.cancel();
		}
	}
}
