package com.gallanex.quemquerserrico.lite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
		long end = System.currentTimeMillis() + maxMillis;
		while (!condition.getAsBoolean()) {
			assertTrue("condition not met in " + maxMillis + " ms", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle(50);
		}
	}

	static SharedPreferences preferences() {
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
			if (activity.currentQuestion.isCorrectAnswer((String) b.getTag()) == right) {
				return b;
			}
		}
		throw new AssertionError("no such answer");
	}
}
