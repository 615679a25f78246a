package com.gallanex.quemquerserrico.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.gallanex.stubs.GameServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Waits that follow the app's real timers and its animation clock together. */
final class TestSupport {

	private TestSupport() {
	}

	/** Advances the main looper's clock, running what falls due. */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets real time and the looper's clock run side by side until the condition holds. */
	static void waitUntil(BooleanSupplier condition, long maxMillis) {
		// Each pass sleeps at least 20 ms of real time and then moves the looper 50 ms. A 10000 ms
		// limit therefore allows at most about 500 passes, or some 25 s of looper time.
		long end = System.currentTimeMillis() + maxMillis;
		while (!condition.getAsBoolean()) {
			// The check comes before the sleep, so the test fails only while the condition is
			// still false.
			assertTrue("condition not met in " + maxMillis + " ms", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt fails the test instead of being swallowed.
				throw new AssertionError(e);
			}
			idle(50);
		}
	}

	/** Starts the stand-in game server and points the app's base URLs at it. */
	static GameServer startServer() {
		GameServer server = GameServer.start();
		// These URLs are static, so the app talks to whichever server was started last.
		NetworkUtils.appBaseUrl = server.appBaseUrl();
		NetworkUtils.qqsrBaseUrl = server.qqsrBaseUrl();
		return server;
	}

	/** Back asks before leaving: "no" keeps the screen, "yes" closes it. */
	static void assertBackAsksBeforeLeaving(Activity activity) {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// onKeyDown returns false here, yet the confirm dialog opens.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Tem a certeza que pretende sair?", ((TextView) dialog.findViewById(R.id.tv_text)).getText().toString());
		dialog.findViewById(R.id.bt_no).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		// The second press opens a new dialog, so the latest one is fetched again.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
		assertTrue(activity.isFinishing());
	}

	static SharedPreferences preferences() {
		// The file name must match the one the app writes, or the tests would read other settings.
		return RuntimeEnvironment.getApplication().getSharedPreferences("Preferences", Context.MODE_PRIVATE);
	}

	/** Starts a game and waits until its first round's answers are enabled. */
	static CoreActivity startGame(boolean timeModeOn) {
		android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), CoreActivity.class);
		intent.putExtra("timeModeOn", timeModeOn);
		CoreActivity activity = Robolectric.buildActivity(CoreActivity.class, intent).setup().get();
		waitForRound(activity);
		return activity;
	}

	static void waitForRound(CoreActivity activity) {
		waitUntil(() -> activity.phaseFlipper.getDisplayedChild() == 1 && activity.answerDButton.isEnabled(), 15000);
	}

	/** The answer button holding the right answer, or with right == false one holding a wrong one. */
	static Button answer(CoreActivity activity, boolean right) {
		for (Button b : new Button[] {activity.answerAButton, activity.answerBButton, activity.answerCButton, activity.answerDButton}) {
			// With right false, this returns the first button whose tag is a wrong answer.
			if (activity.currentQuestion.isCorrectAnswer((String) b.getTag()) == right) {
				return b;
			}
		}
		throw new AssertionError("no such answer");
	}
}
