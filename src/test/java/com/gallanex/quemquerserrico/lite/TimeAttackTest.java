/*
 * Checks the time-attack countdown in CoreActivity. It starts at 15 seconds, ticks on the main
 * looper's clock, draws a red arc on the timer surface and ends the game at zero. It pauses while
 * the public-help dialog is open and stops once an answer is confirmed. Native graphics mode makes
 * the frame captured through ShadowTimerSurfaceView hold real pixels. Time moves with
 * TestSupport.idle, so the countdown runs without real waiting.
 */
package com.gallanex.quemquerserrico.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gallanex.stubs.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimeAttackTest {

	@Test
	public void theCountdownRunningOutEndsTheGame() {
		// This class does not extend ServerBackedTest, so this test starts the server itself and
		// stops it at the end.
		GameServer server = TestSupport.startServer();
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.bt_new_game_timeattack).performClick();
		// Builds CoreActivity from the intent that the menu's time-attack button fired, so the
		// game starts with the extras the menu sets.
		CoreActivity activity = Robolectric.buildActivity(CoreActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		TestSupport.waitForRound(activity);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_surface).getVisibility());
		assertEquals(View.VISIBLE, activity.timeSurface.getVisibility());
		assertEquals(15, activity.timer.getSeconds());
		ShadowTimerSurfaceView surface = Shadow.extract(activity.timeSurface);
		int frames = surface.framesPosted;
		// 25 ticks of 200 ms fall due in 5 s; the extra 100 ms leaves room for a tick that runs late.
		TestSupport.idle(5100);
		assertEquals(10, activity.timer.getSeconds());
		assertEquals(frames + 25, surface.framesPosted);
		// The red arc starts at the ring's rightmost point (x = 150 + 27) and grows as time runs.
		assertEquals(Color.RED, surface.frame.getPixel(177, 30));
		assertFalse(activity.gameOver);
		// The remaining ten seconds run out within these 11 s, leaving the timer at 0, the game
		// over with the game_over_won_0 text and the answers locked.
		TestSupport.idle(11000);
		assertEquals(0, activity.timer.getSeconds());
		assertTrue(activity.gameOver);
		assertEquals(activity.getString(R.string.game_over_won_0), activity.questionText.getText().toString());
		assertFalse(activity.answerAButton.isEnabled());
		server.stop();
	}

	@Test
	public void aPausedCountdownNeverFinishesAndResumesWhereItStopped() {
		CoreActivity activity = TestSupport.startGame(true);
		TestSupport.idle(3000);
		activity.helpPublicButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		int left = activity.timer.getSeconds();
		assertTrue(activity.timer.isPaused());
		// Thirty seconds, twice the full countdown, pass without a change while paused, so a
		// paused timer cannot run out.
		TestSupport.idle(30000);
		assertEquals(left, activity.timer.getSeconds());
		assertFalse(activity.gameOver);
		dialog.findViewById(R.id.ll_public_help).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Runs what the touch posted, so the resume takes effect before the check.
		TestSupport.idle(0);
		assertFalse(activity.timer.isPaused());
		// 2.1 s after the resume takes exactly two seconds off the count where it stopped.
		TestSupport.idle(2100);
		assertEquals(left - 2, activity.timer.getSeconds());
	}

	@Test
	public void aRestartedCountdownRunsOnceFromFifteenWithAnEmptyRingAndStops() {
		CoreActivity activity = TestSupport.startGame(true);
		TestSupport.idle(3000);
		ShadowTimerSurfaceView surface = Shadow.extract(activity.timeSurface);
		// Restarting after 3 s resets the count to 15 and clears the ring, so the arc's start
		// point is white again.
		activity.timer.start();
		assertEquals(15, activity.timer.getSeconds());
		assertEquals(Color.WHITE, surface.frame.getPixel(177, 30));
		TestSupport.idle(2100);
		assertEquals(13, activity.timer.getSeconds());
		// After stop, a further second changes nothing.
		activity.timer.stop();
		TestSupport.idle(1000);
		assertEquals(13, activity.timer.getSeconds());
	}

	@Test
	public void aConfirmedAnswerStopsTheCountdown() {
		CoreActivity activity = TestSupport.startGame(true);
		TestSupport.idle(2000);
		TestSupport.answer(activity, false).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView seconds = dialog.findViewById(R.id.tv_seconds_left);
		assertEquals(View.VISIBLE, seconds.getVisibility());
		assertEquals(String.valueOf(activity.timer.getSeconds()), seconds.getText().toString());
		CountdownView timer = activity.timer;
		int left = timer.getSeconds();
		dialog.findViewById(R.id.bt_yes).performClick();
		// Confirming the answer pauses the timer and hides its surface; a second later the count
		// is unchanged.
		assertTrue(timer.isPaused());
		assertEquals(View.GONE, activity.timeSurface.getVisibility());
		TestSupport.idle(1000);
		assertEquals(left, timer.getSeconds());
		// The answer's blink runs on a real-time timer; the test ends once it has ended the game.
		TestSupport.waitUntil(() -> activity.gameOver, 10000);
	}
}
