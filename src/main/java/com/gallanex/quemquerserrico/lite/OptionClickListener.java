/*
 * Handles a tap on one of the four help buttons: calls markHelpUsed on it, runs the help whose
 * button matches it by reference, then rechecks round achievements, passing the question index,
 * time mode and, for each help, whether its button's tag is non-null.
 */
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
		CoreActivity.markHelpUsed(b);
		if (b == activity.helpFiftyButton) {
			CoreActivity.useFiftyFifty(activity);
		}
		if (b == activity.helpPhoneButton) {
			CoreActivity.usePhoneHelp(activity);
		}
		if (b == activity.helpPublicButton) {
			CoreActivity.usePublicHelp(activity);
		}
		if (b == activity.helpExchangeButton) {
			CoreActivity.useExchangeHelp(activity);
		}
		activity.achievementNotifier.checkRoundAchievements(activity.questionIndex,
				activity.helpPublicButton.getTag() != null,
				activity.helpPhoneButton.getTag() != null,
				activity.helpExchangeButton.getTag() != null,
				activity.helpFiftyButton.getTag() != null,
				activity.timeModeOn);
	}
}
