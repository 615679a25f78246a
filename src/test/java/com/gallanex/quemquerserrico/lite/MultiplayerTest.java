/*
 * Drives MultiplayerActivity through Robolectric, reading its state from package-visible fields
 * and from the views' layout weights and texts. Each test builds a fresh activity. The two score
 * bars are LinearLayout weights that start at 0.5 and move 0.1 per answer, so five answers in one
 * side's favour end the match. The bar animation and the next question arrive on timers, so the
 * tests poll with TestSupport.waitUntil instead of asserting at once.
 */
package com.gallanex.quemquerserrico.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {

	private static MultiplayerActivity start() {
		return Robolectric.buildActivity(MultiplayerActivity.class).setup().get();
	}

	private static float weight(MultiplayerActivity activity, int id) {
		return ((LinearLayout.LayoutParams) activity.findViewById(id).getLayoutParams()).weight;
	}

	private static String text(MultiplayerActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aRightAnswerMovesTheBarsAndBringsANewQuestion() {
		MultiplayerActivity activity = start();
		assertTrue(activity.findViewById(R.id.tv_question_p2) instanceof UpsideDownText);
		assertTrue(activity.answerAP2 instanceof UpsideDownButton);
		Question first = activity.roundP1;
		Button right = null;
		// Each answer button carries its answer text as a tag, and the loop keeps the one the
		// question accepts; if none matches, the click below fails with a NullPointerException.
		for (Button b : new Button[] {activity.answerAP1, activity.answerBP1, activity.answerCP1, activity.answerDP1}) {
			if (first.isCorrectAnswer((String) b.getTag())) {
				right = b;
			}
		}
		right.performClick();
		// Answering locks only the side that answered: player one's buttons go disabled while
		// player two can still answer.
		assertFalse(activity.answerAP1.isEnabled());
		assertTrue(activity.answerAP2.isEnabled());
		// Player one's bar animates from 0.5 toward 0.6, so the test waits for it to pass 0.55; by
		// then the other bar is expected at exactly 0.4.
		TestSupport.waitUntil(() -> weight(activity, R.id.v_score_p1) > 0.55f, 5000);
		assertEquals(0.4f, weight(activity, R.id.v_score_p2), 0.001f);
		// This is an identity comparison, so the round counts as new only once a different
		// Question object replaces the first one.
		TestSupport.waitUntil(() -> activity.roundP1 != first, 5000);
		assertTrue(activity.answerAP1.isEnabled());
		assertEquals(activity.roundP1.getQuestionText(), text(activity, R.id.tv_question_p1));
		assertEquals(1, activity.roundP1.getLevel());
	}

	@Test
	public void backAsksBeforeLeaving() {
		TestSupport.assertBackAsksBeforeLeaving(start());
	}

	@Test
	public void theLevelRisesEveryFiveQuestions() {
		MultiplayerActivity activity = start();
		for (int n = 1; n <= 15; n++) {
			if (n > 1) {
				// The first question comes from setup, so only questions 2 to 15 are requested
				// here; for example, n = 7 expects level 2 and n = 11 expects level 3.
				MultiplayerActivity.showNextQuestion(activity, PlayerSide.PLAYER_ONE);
			}
			assertEquals("question " + n, n <= 5 ? 1 : n <= 10 ? 2 : 3, activity.roundP1.getLevel());
		}
	}

	@Test
	public void eitherSideWinsAtTheFullBar() {
		MultiplayerActivity activity = start();
		for (int i = 0; i < 4; i++) {
			activity.applyAnswer(PlayerSide.PLAYER_TWO, AnswerType.RIGHT);
		}
		assertFalse(activity.gameOver);
		activity.applyAnswer(PlayerSide.PLAYER_TWO, AnswerType.RIGHT);
		assertTrue(activity.gameOver);
		assertEquals(activity.getString(R.string.you_win), text(activity, R.id.tv_game_result_p2));
		assertEquals(activity.getString(R.string.you_lost), text(activity, R.id.tv_game_result_p1));
		assertEquals(View.GONE, activity.findViewById(R.id.ll_answers_p1).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_new_game_p1).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_new_game_p2).getVisibility());

		MultiplayerActivity other = start();
		// Wrong answers from player two push the bar the other way, so five of them make player
		// one the winner.
		for (int i = 0; i < 5; i++) {
			other.applyAnswer(PlayerSide.PLAYER_TWO, AnswerType.WRONG);
		}
		assertTrue(other.gameOver);
		assertEquals(other.getString(R.string.you_win), text(other, R.id.tv_game_result_p1));
	}

	@Test
	public void aNewMatchStartsOnlyAfterBothButtons() {
		MultiplayerActivity activity = start();
		for (int i = 0; i < 5; i++) {
			activity.applyAnswer(PlayerSide.PLAYER_ONE, AnswerType.RIGHT);
		}
		// A new-game press from one side only disables that button and leaves the match over; the
		// reset comes when the other side presses too.
		activity.findViewById(R.id.bt_new_game_p1).performClick();
		assertTrue(activity.gameOver);
		assertFalse(activity.findViewById(R.id.bt_new_game_p1).isEnabled());
		activity.findViewById(R.id.bt_new_game_p2).performClick();
		assertFalse(activity.gameOver);
		assertEquals(0.5f, weight(activity, R.id.v_score_p1), 0.001f);
		assertEquals(0.5f, weight(activity, R.id.v_score_p2), 0.001f);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_answers_p2).getVisibility());
		assertTrue(activity.answerAP2.isEnabled());
		assertEquals(View.GONE, activity.findViewById(R.id.bt_new_game_p1).getVisibility());
	}
}
