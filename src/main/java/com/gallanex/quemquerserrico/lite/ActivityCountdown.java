/*
 * Binds the countdown to the game activity: in time mode, each tick beeps through the last seconds
 * and copies the seconds into the stored confirmation dialog, hidden while paused; the finish
 * plays GAME_OVER and calls CoreActivity.finishGame.
 */
package com.gallanex.quemquerserrico.lite;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

final class ActivityCountdown extends CountdownView {

	final CoreActivity activity;

	ActivityCountdown(CoreActivity activity, SurfaceView surfaceView) {
		super(surfaceView);
		this.activity = activity;
	}

	@Override
	public final void onTick() {
		// Beeps once per value below 6, from 5 down to 0, since shownSeconds keeps the last beeped
		// value while ticks come every 200 ms.
		if (activity.timeModeOn && seconds < 6
				&& shownSeconds != seconds) {
			SoundManager.playSound(SoundId.BEEP2);
			shownSeconds = seconds;
		}
		if (activity.confirmDialog != null && activity.timeModeOn) {
			TextView tvTime = (TextView) activity.confirmDialog
					.findViewById(R.id.tv_seconds_left);
			tvTime.setText(String.valueOf(seconds));
			if (super.isPaused()) {
				tvTime.setVisibility(View.GONE);
			} else {
				tvTime.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public final void onFinish() {
		SoundManager.playSound(SoundId.GAME_OVER);
		CoreActivity.finishGame(activity);
	}
}
