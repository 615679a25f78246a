/*
 * Checks achievements at both ends: the achievement_<id> flags AchievementNotifier writes to the
 * shared preferences, the toast shown once per unlock, and how AchievementsActivity's list draws
 * them. The helpers read a flag straight from preferences and build a notifier on a bare Activity,
 * so round and score rules can be driven without playing a game.
 */
package com.gallanex.quemquerserrico.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

	/**
	 * Reads false when the key is absent, so an achievement never stored counts as locked.
	 */
	private static boolean unlocked(int id) {
		return TestSupport.preferences().getBoolean("achievement_" + id, false);
	}

	/**
	 * The same activity is passed for both constructor arguments.
	 */
	private static AchievementNotifier notifier() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		return new AchievementNotifier(activity, activity);
	}

	@Test
	public void aHelpUsedInAGameShowsItsTrophyOnTheScreen() {
		// Row 6 belongs to the fifty-fifty achievement, and its trophy is hidden before any game.
		ActivityController<AchievementsActivity> screen = Robolectric.buildActivity(AchievementsActivity.class).setup();
		ListAdapter list = screen.get().getListView().getAdapter();
		assertEquals(16, list.getCount());
		assertEquals(View.INVISIBLE, list.getView(6, null, null).findViewById(R.id.iv_trophy).getVisibility());

		CoreActivity game = TestSupport.startGame(false);
		game.helpFiftyButton.performClick();
		TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
		assertEquals(game.getString(R.string.achievement_6), toast.getText().toString());

		// The screen is paused and resumed after the unlock, and the adapter is fetched again, so
		// the row reflects the newly stored flag.
		screen.pause().resume();
		list = screen.get().getListView().getAdapter();
		View row = list.getView(6, null, null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_trophy).getVisibility());
		assertEquals(game.getString(R.string.achievement_6), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		// An unlocked row keeps a name colour other than grey. A locked row hides its trophy and
		// greys its description.
		assertNotEquals(Color.GRAY, ((TextView) row.findViewById(R.id.tv_name)).getCurrentTextColor());
		View locked = list.getView(0, null, null);
		assertEquals(View.INVISIBLE, locked.findViewById(R.id.iv_trophy).getVisibility());
		assertEquals(Color.GRAY, ((TextView) locked.findViewById(R.id.tv_description)).getCurrentTextColor());
	}

	@Test
	public void anAchievementUnlocksOnlyOnce() {
		AchievementNotifier notifier = notifier();
		// The second identical call finds achievement 0 already stored, so only one toast is
		// counted.
		notifier.checkRoundAchievements(5, false, false, false, false, false);
		notifier.checkRoundAchievements(5, false, false, false, false, false);
		assertTrue(unlocked(0));
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void theNoHelpWinDependsOnTimeMode() {
		// The last argument is the time-mode flag. With it false, reaching 15 with no flags set
		// unlocks 12 together with 2, 7 and 10, and leaves 13 and 11 locked.
		notifier().checkRoundAchievements(15, false, false, false, false, false);
		assertTrue(unlocked(12));
		assertFalse(unlocked(13));
		assertFalse(unlocked(11));
		assertTrue(unlocked(2) && unlocked(7) && unlocked(10));

		// Preferences are cleared between cases so unlocks from the previous case do not carry
		// over.
		TestSupport.preferences().edit().clear().commit();
		notifier().checkRoundAchievements(15, false, false, false, false, true);
		assertTrue(unlocked(13));
		assertTrue(unlocked(11));
		assertFalse(unlocked(12));

		TestSupport.preferences().edit().clear().commit();
		// With the third argument true in time mode, 4 and 11 unlock but 13 and 8 stay locked.
		notifier().checkRoundAchievements(15, false, true, false, false, true);
		assertTrue(unlocked(4) && unlocked(11));
		assertFalse(unlocked(13) || unlocked(8));
	}

	@Test
	public void theMoneyAchievementNeedsAHundredMillion() {
		AchievementNotifier notifier = notifier();
		// The bound is inclusive: 99,999,999 leaves 14 locked and 100,000,000 unlocks it.
		notifier.checkScoreAchievements(99999999L);
		assertFalse(unlocked(14));
		notifier.checkScoreAchievements(100000000L);
		assertTrue(unlocked(14));
	}
}
