/*
 * One step of the countdown loop, rerun every 200 ms: unless paused it adds 0.2 to angle, one unit
 * per second, and sets seconds to 15 minus angle, rounded and floored at 0.
 */
package com.gallanex.quemquerserrico.lite;

final class CountdownTickRunnable implements Runnable {

	final CountdownView countdown;

	CountdownTickRunnable(CountdownView countdown) {
		this.countdown = countdown;
	}

	@Override
	public final void run() {
		if (!countdown.paused) {
			countdown.angle += 0.2f;
			countdown.seconds = Math.max(Math.round(15f - countdown.angle), 0);
			countdown.onTick();
			countdown.drawFrame();
		}
		// Checked even while paused; from -0.4 it takes 75 steps, about 15 s, until angle near
		// 14.6 rounds to 0.
		if (Math.round(15f - countdown.angle) <= 0) {
			countdown.angle = 15f;
			countdown.seconds = 0;
			countdown.drawFrame();
			countdown.onTick();
			countdown.onFinish();
			countdown.handler.removeCallbacks(this);
		} else {
			countdown.handler.postDelayed(this, 200);
		}
	}
}
