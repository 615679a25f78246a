/*
 * Drives MainActivity against the server set up by ServerBackedTest and checks the menu. It covers
 * the six buttons and where each leads, the offline scoreboard toast, the back confirmation, the
 * cookie notice, the ad ids fetched from the server, and the sound setting. Only accepting the
 * notice stores anything, in its own preferences file, so a declined notice returns as a new
 * dialog on the next start. The ad and sound checks wait on background threads through
 * TestSupport.waitUntil.
 */
package com.gallanex.quemquerserrico.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallanex.consent.CookieConsentDialog;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends ServerBackedTest {

	/**
	 * setup() takes the activity through create, start and resume before returning it.
	 */
	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Returns null unless the latest dialog is a CookieConsentDialog still showing, so a closed
	 * dialog or any other dialog counts as no notice.
	 */
	private static CookieConsentDialog shownNotice() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof CookieConsentDialog && dialog.isShowing() ? (CookieConsentDialog) dialog : null;
	}

	@Test
	public void startsWithSixButtonsAndTheCookieNotice() {
		MainActivity activity = start();
		for (int id : new int[] {R.id.bt_new_game, R.id.bt_new_game_timeattack, R.id.bt_new_game_multiplayer,
				R.id.bt_achievements, R.id.bt_suggest_question, R.id.bt_score_board}) {
			View button = activity.findViewById(id);
			assertEquals(View.VISIBLE, button.getVisibility());
			assertTrue(button.hasOnClickListeners());
		}
		CookieConsentDialog notice = shownNotice();
		assertNotNull(notice);
		assertEquals(activity.getString(R.string.consent_title), shadowOf(notice).getTitle().toString());
		assertTrue(notice.getButton(DialogInterface.BUTTON_POSITIVE).getText().length() > 0);
		assertTrue(notice.getButton(DialogInterface.BUTTON_NEGATIVE).getText().length() > 0);
	}

	@Test
	public void eachButtonOpensItsScreen() {
		MainActivity activity = start();
		// The two new-game buttons both open CoreActivity and differ only in the timeModeOn extra,
		// which is true for time attack.
		Object[][] targets = {
				{R.id.bt_new_game, CoreActivity.class}, {R.id.bt_new_game_timeattack, CoreActivity.class},
				{R.id.bt_new_game_multiplayer, MultiplayerActivity.class}, {R.id.bt_achievements, AchievementsActivity.class},
				{R.id.bt_suggest_question, SuggestQuestionActivity.class}, {R.id.bt_score_board, ScoreboardActivity.class}};
		for (Object[] target : targets) {
			activity.findViewById((Integer) target[0]).performClick();
			// Each click's intent is taken off the shadow's queue, so each pass reads only its
			// own.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(((Class<?>) target[1]).getName(), started.getComponent().getClassName());
			if (target[0].equals(R.id.bt_new_game) || target[0].equals(R.id.bt_new_game_timeattack)) {
				assertEquals(target[0].equals(R.id.bt_new_game_timeattack), started.getBooleanExtra("timeModeOn", false));
			}
		}
	}

	@Test
	public void scoreboardOfflineShowsTheToastInstead() {
		MainActivity activity = start();
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the scoreboard button starts nothing and shows the offline toast.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		activity.findViewById(R.id.bt_score_board).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		View toast = ShadowToast.getLatestToast().getView();
		assertEquals("Sem ligacao a internet", ((TextView) toast.findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void backAsksBeforeLeaving() {
		TestSupport.assertBackAsksBeforeLeaving(start());
	}

	@Test
	public void acceptingTheNoticeStoresItAndBackCannotCloseIt() {
		start();
		CookieConsentDialog notice = shownNotice();
		// Back is ignored while the notice is up.
		notice.onBackPressed();
		assertTrue(notice.isShowing());
		// Acceptance is stored as acknowledged in the eu_cookie_consent preferences, so a second
		// start shows no notice.
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle(100);
		assertFalse(notice.isShowing());
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("eu_cookie_consent", Context.MODE_PRIVATE)
				.getBoolean("acknowledged", false));
		start();
		assertNull(shownNotice());
	}

	@Test
	public void decliningTheNoticeShowsItAgainNextTime() {
		start();
		CookieConsentDialog notice = shownNotice();
		notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.idle(100);
		assertFalse(notice.isShowing());
		start();
		CookieConsentDialog again = shownNotice();
		assertNotNull(again);
		// A new start builds a new dialog, so comparing identity tells it apart from the declined
		// one.
		assertTrue(again != notice);
	}

	/**
	 * The banner joins ll_pub only after the ad id reply, which arrives on another thread, so this
	 * polls for a child for up to 10 s.
	 */
	private AdView bannerAfterStart(ActivityController<MainActivity> controller) {
		MainActivity activity = controller.setup().get();
		LinearLayout pub = activity.findViewById(R.id.ll_pub);
		TestSupport.waitUntil(() -> pub.getChildCount() > 0, 10000);
		return (AdView) pub.getChildAt(0);
	}

	@Test
	public void aValidAdIdReplyIsStoredAndTheBannerFollowsTheMenu() {
		// The reply holds two dash-separated pairs joined by a comma. The first pair, with its
		// dash turned into a slash after the prefix, becomes the stored ad_unit_id and the banner
		// id.
		server.setAdIds("123-456,789-012");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		AdView banner = bannerAfterStart(controller);
		assertEquals("ca-app-pub-123/456", TestSupport.preferences().getString("ad_unit_id", null));
		assertEquals("ca-app-pub-123/456", banner.adUnitId);
		assertNotNull(banner.request);
		// The banner's flags show it follows the activity's pause, resume and destroy.
		controller.pause();
		assertTrue(banner.paused);
		controller.resume();
		assertTrue(banner.resumed);
		controller.pause().stop().destroy();
		assertTrue(banner.destroyed);
	}

	@Test
	public void aMalformedAdIdReplyKeepsTheSavedIdsAndABadOneFallsBackToTheDefault() {
		// A reply with no comma leaves the stored ids as they are. A stored banner id not in the
		// expected form falls back to AdPreferences.defaultAdUnitId, while well-formed stored ids
		// are kept and used.
		server.setAdIds("123-456;oops");
		TestSupport.preferences().edit().putString("ad_unit_id", "oops").commit();
		assertEquals(AdPreferences.defaultAdUnitId, bannerAfterStart(Robolectric.buildActivity(MainActivity.class)).adUnitId);
		TestSupport.preferences().edit().putString("ad_unit_id", "ca-app-pub-123/456").putString("ad_inter_id", "ca-app-pub-789/12").commit();
		AdView banner = bannerAfterStart(Robolectric.buildActivity(MainActivity.class));
		assertEquals("ca-app-pub-123/456", TestSupport.preferences().getString("ad_unit_id", null));
		assertEquals("ca-app-pub-789/12", TestSupport.preferences().getString("ad_inter_id", null));
		assertEquals("ca-app-pub-123/456", banner.adUnitId);
	}

	/** Starts the menu and waits until its sound thread has loaded the five effects. */
	private static SoundPool soundPoolAfterStart() throws Exception {
		// The pool and the sound map are private statics, reached by reflection. The map is nulled
		// first so sounds loaded by an earlier start cannot satisfy the wait.
		Field pool = SoundManager.class.getDeclaredField("soundPool");
		Field sounds = SoundManager.class.getDeclaredField("sounds");
		pool.setAccessible(true);
		sounds.setAccessible(true);
		sounds.set(null, null);
		start();
		TestSupport.waitUntil(() -> {
			try {
				// Ready once the map holds all five effects listed in SoundId.
				return sounds.get(null) != null && ((java.util.Map<?, ?>) sounds.get(null)).size() == 5;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}, 5000);
		return (SoundPool) pool.get(null);
	}

	@Test
	public void soundFollowsTheStoredSetting() throws Exception {
		SoundPool pool = soundPoolAfterStart();
		// With sound on, playing RIGHT_ANSWER plays its raw resource and no other.
		SoundManager.playSound(SoundId.RIGHT_ANSWER);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.right_answer));
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.gameover));

		// With the sound preference stored false, the pool loaded by the next start plays nothing.
		TestSupport.preferences().edit().putBoolean("sound", false).commit();
		SoundPool silent = soundPoolAfterStart();
		SoundManager.playSound(SoundId.RIGHT_ANSWER);
		assertFalse(shadowOf(silent).wasResourcePlayed(R.raw.right_answer));
	}
}
