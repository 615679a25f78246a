package com.gallanex.quemquerserrico.lite;

final class RefreshUiRunnable implements Runnable {

	final CoreActivity activity;

	RefreshUiRunnable(CoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Refreshes the lifeline buttons and the sound toggle to match current state.
		activity.showStatefulJokerButtons();
		activity.updateSoundButton();
	}
}
