package com.gallanex.quemquerserrico.lite;

import android.view.View;
import android.widget.Button;

final class OptionClickListener implements View.OnClickListener {

	final CoreActivity activity;

	OptionClickListener(CoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Button b = (Button) v;
		// The button is marked visited before its lifeline runs, so achievement checks see it as
		// used.
		CoreActivity.setButtonVisited(b);
		if (b == activity.helpFiftyButton) {
			activity.useCallCutAnswers();
		}
		if (b == activity.helpPhoneButton) {
			activity.callAFriend();
		}
		if (b == activity.helpPublicButton) {
			activity.askThePublic();
		}
		if (b == activity.helpExchangeButton) {
			activity.switchQuestion();
		}
		// Achievements take a non-null tag on each lifeline button as that lifeline having been
		// used.
		activity.prizeTracker.checkRoundAchievements(activity.questionIndex,
				activity.helpPublicButton.getTag() != null,
				activity.helpPhoneButton.getTag() != null,
				activity.helpExchangeButton.getTag() != null,
				activity.helpFiftyButton.getTag() != null,
				activity.timeModeOn);
	}
}
