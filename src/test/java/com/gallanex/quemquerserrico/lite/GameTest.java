/*
 * Plays CoreActivity under Robolectric and checks the rules it enforces. Answers confirmed in a
 * dialog climb a fifteen-step money ladder. A wrong answer, quitting or the final question ends
 * the game, and the amount kept is added to the moneyWon preference. Question is checked for its
 * random audience shares and exact-text answer test. QuestionStore is checked for its least-shown
 * draw, its comma-separated exclusion list, games of fifteen questions ordered by level, and an
 * upgrade that rebuilds text but keeps shown counts as 0 or 1. The helpers query the store's
 * questions table directly through its db field.
 */
package com.gallanex.quemquerserrico.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.TransitionDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Reads 0 when no game has stored an amount yet.
	 */
	private static long moneyWon() {
		return TestSupport.preferences().getLong("moneyWon", 0);
	}

	/**
	 * The id must exist, since the cursor is read right after moveToFirst without checking that a
	 * row came back.
	 */
	private static int shows(QuestionStore store, int id) {
		Cursor cursor = store.db.rawQuery("SELECT shows FROM questions WHERE id = ?", new String[] {String.valueOf(id)});
		cursor.moveToFirst();
		int shows = cursor.getInt(0);
		cursor.close();
		return shows;
	}

	/**
	 * Collects every question id of one difficulty, in the order the query returns them.
	 */
	private static List<Integer> idsOfLevel(QuestionStore store, int level) {
		Cursor cursor = store.db.rawQuery("SELECT id FROM questions WHERE difficulty = ?", new String[] {String.valueOf(level)});
		List<Integer> ids = new ArrayList<>();
		while (cursor.moveToNext()) {
			ids.add(cursor.getInt(0));
		}
		cursor.close();
		return ids;
	}

	@Test
	public void aRightAnswerClimbsTheLadderAndAWrongOneEndsTheGame() {
		// Without time mode the surface stays hidden and no timer is created. Starting the game
		// has already counted one show for the first question.
		CoreActivity activity = TestSupport.startGame(false);
		LinearLayout steps = activity.findViewById(R.id.ll_money_steps);
		assertEquals(15, steps.getChildCount());
		// Child 14 is the bottom step, lit for question 0. After one right answer the lit step
		// moves to 13 and child 14 loses its background.
		assertTrue(steps.getChildAt(14).getBackground() instanceof TransitionDrawable);
		assertEquals(View.GONE, activity.findViewById(R.id.ll_surface).getVisibility());
		assertNull(activity.timer);
		QuestionStore store = new QuestionStore(context());
		assertEquals(1, shows(store, activity.currentQuestion.getId()));
		store.close();

		Question first = activity.currentQuestion;
		Button right = TestSupport.answer(activity, true);
		right.performClick();
		// On the first question the confirmation hides its quit button. Answering no closes it and
		// leaves the answer's normal background.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, confirm.findViewById(R.id.bt_quit).getVisibility());
		confirm.findViewById(R.id.bt_no).performClick();
		assertFalse(confirm.isShowing());
		assertEquals(R.drawable.button_answer, shadowOf(right.getBackground()).getCreatedFromResId());

		right.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
		// The next question arrives asynchronously, so the test polls for a new currentQuestion
		// for up to 20 s, then lets the round's animations finish.
		TestSupport.waitUntil(() -> activity.currentQuestion != first, 20000);
		TestSupport.waitForRound(activity);
		assertEquals(1, activity.questionIndex);
		assertTrue(steps.getChildAt(13).getBackground() instanceof TransitionDrawable);
		assertNull(steps.getChildAt(14).getBackground());

		Button wrong = TestSupport.answer(activity, false);
		wrong.performClick();
		Dialog second = ShadowDialog.getLatestDialog();
		Button quit = second.findViewById(R.id.bt_quit);
		assertEquals(View.VISIBLE, quit.getVisibility());
		// At index 1 the quit button offers the 100 earned by the first answer.
		assertEquals(activity.getString(R.string.keep_money, "100"), quit.getText().toString());
		second.findViewById(R.id.bt_yes).performClick();
		TestSupport.waitUntil(() -> activity.gameOver, 10000);
		// A wrong answer at index 1 ends the game with nothing won and moneyWon still 0. The
		// chosen answer shows button_wrong and the right one button_right.
		assertEquals(activity.getString(R.string.game_over_won_0), activity.questionText.getText().toString());
		assertEquals(R.drawable.button_wrong, shadowOf(wrong.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.button_right, shadowOf(TestSupport.answer(activity, true).getBackground()).getCreatedFromResId());
		assertEquals(0L, moneyWon());

		// Once the game is over, any touch finishes the activity.
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backDuringAGameAsksToLeave() {
		TestSupport.assertBackAsksBeforeLeaving(Robolectric.buildActivity(CoreActivity.class).setup().get());
	}

	@Test
	public void theGuaranteedAmountFollowsTheQuestionReached() {
		CoreActivity activity = Robolectric.buildActivity(CoreActivity.class).setup().get();
		// Each case holds the question index, the expected ending text and the amount added. Index
		// 5 keeps 0, indexes 6 and 10 keep 1000, and 11 keeps 32000.
		Object[][] cases = {{5, R.string.game_over_won_0, 0L}, {6, R.string.game_over_won_1, 1000L},
				{10, R.string.game_over_won_1, 1000L}, {11, R.string.game_over_won_32, 32000L}};
		for (Object[] c : cases) {
			// finishGame runs repeatedly on one activity and moneyWon accumulates, so each case
			// checks only the difference.
			long before = moneyWon();
			activity.questionIndex = (Integer) c[0];
			CoreActivity.finishGame(activity);
			assertEquals(activity.getString((Integer) c[1]), activity.questionText.getText().toString());
			assertEquals((long) (Long) c[2], moneyWon() - before);
			assertTrue(activity.gameOver);
		}
	}

	@Test
	public void keepingTheMoneyAddsTheLastStepReached() {
		CoreActivity activity = TestSupport.startGame(false);
		// The index is set and the ladder redrawn directly instead of playing six questions.
		// Quitting then adds 2000, shown with the locale's grouping as 2.000.
		activity.questionIndex = 6;
		activity.animateMoneySteps();
		activity.answerAButton.performClick();
		Button quit = ShadowDialog.getLatestDialog().findViewById(R.id.bt_quit);
		assertEquals(activity.getString(R.string.keep_money, "2.000"), quit.getText().toString());
		quit.performClick();
		assertEquals(2000L, moneyWon());
		assertEquals(activity.getString(R.string.game_over_won_some_money, "2.000"), activity.questionText.getText().toString());
		assertTrue(activity.gameOver);
		assertFalse(activity.answerAButton.isEnabled());
	}

	@Test
	public void winningTheLastQuestionShowsTheEndingAndAddsTheMillion() {
		CoreActivity activity = Robolectric.buildActivity(CoreActivity.class).setup().get();
		// Index 15 means all fifteen are answered. After 2 s of looper time the ending panel
		// replaces the ladder and 1,000,000 has been added.
		activity.questionIndex = 15;
		activity.animateMoneySteps();
		TestSupport.idle(2000);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_ending).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.ll_money_steps).getVisibility());
		assertEquals(1000000L, moneyWon());
		assertTrue(activity.gameOver);
	}

	@Test
	public void audienceSharesAddUpAndStayWithTheirAnswers() {
		// The shares are random, so 200 questions are built to cover many draws. Each set of four
		// must total 100 with no share below 0.
		for (int i = 0; i < 200; i++) {
			Question q = new Question(context(), 1, 1, "Q?", "certa", "errada 1", "errada 2", "errada 3", 0);
			String[] texts = {q.getAnswer0(), q.getAnswer1(), q.getAnswer2(), q.getAnswer3()};
			int[] shares = {q.getAnswerPercent0(), q.getAnswerPercent1(), q.getAnswerPercent2(), q.getAnswerPercent3()};
			assertEquals(100, shares[0] + shares[1] + shares[2] + shares[3]);
			for (int a = 0; a < 4; a++) {
				assertTrue(shares[a] >= 0);
				if (q.isCorrectAnswer(texts[a])) {
					// Level 1 gives the right answer 40 to 89 points; a wrong one never reaches 60.
					assertTrue(shares[a] >= 40 && shares[a] <= 89);
				}
			}
		}
	}

	@Test
	public void onlyTheExactRightTextIsCorrect() {
		// The comparison is exact: case and a trailing space both make the text wrong.
		Question q = new Question(context(), 1, 1, "Q?", "Lisboa", "Porto", "Braga", "Faro", 0);
		assertTrue(q.isCorrectAnswer("Lisboa"));
		assertFalse(q.isCorrectAnswer("lisboa"));
		assertFalse(q.isCorrectAnswer("Lisboa "));
		assertFalse(q.isCorrectAnswer("Porto"));
	}

	@Test
	public void theStoreDrawsTheLeastShownQuestionsOutsideTheExclusionList() {
		// At least eight level-1 questions are needed. All but the first two are marked shown
		// once, so the least-shown draw can return only a or b.
		QuestionStore store = new QuestionStore(context());
		List<Integer> level1 = idsOfLevel(store, 1);
		assertTrue(level1.size() >= 8);
		int a = level1.get(0);
		int b = level1.get(1);
		for (int id : level1.subList(2, level1.size())) {
			store.setShows(id, 1);
		}
		for (int i = 0; i < 20; i++) {
			int drawn = store.getRandomQuestion(1, "").getId();
			assertTrue(drawn == a || drawn == b);
			// Excluding a leaves b as the only least-shown candidate, every time.
			assertEquals(b, store.getRandomQuestion(1, String.valueOf(a)).getId());
		}
		StringBuilder all = new StringBuilder();
		for (int id : level1) {
			// Builds the comma-separated exclusion form with no leading comma. Excluding every
			// level-1 id leaves nothing, so the store returns null.
			all.append(all.length() == 0 ? "" : ",").append(id);
		}
		assertNull(store.getRandomQuestion(1, all.toString()));

		ArrayList<Question> game = store.getQuizQuestions();
		// A game holds fifteen questions, five per level in order. So i / 5 + 1 gives level 1 for
		// i = 0 to 4, 2 for 5 to 9 and 3 for 10 to 14. The two unshown level-1 questions a and b
		// must both be picked.
		assertEquals(15, game.size());
		List<Integer> gameIds = new ArrayList<>();
		for (int i = 0; i < 15; i++) {
			Question q = game.get(i);
			assertEquals(i / 5 + 1, q.getLevel());
			gameIds.add(q.getId());
		}
		assertTrue(gameIds.contains(a) && gameIds.contains(b));
		store.close();
	}

	@Test
	public void upgradeRebuildsTheQuestionsAndKeepsWhichWereShown() {
		QuestionStore store = new QuestionStore(context());
		store.setShows(2, 3);
		store.setShows(7, 1);
		store.db.execSQL("UPDATE questions SET question = 'velha' WHERE id = 1");
		// Upgrading from 24 to 25 restores the edited question text. Any shows count above 0
		// becomes 1 and 0 stays 0: id 2 goes from 3 to 1, id 7 stays 1, and id 1 reads 0.
		new QuestionDbHelper(store, context()).onUpgrade(store.db, 24, 25);
		assertEquals(1, shows(store, 2));
		assertEquals(1, shows(store, 7));
		assertEquals(0, shows(store, 1));
		Cursor cursor = store.db.rawQuery("SELECT question FROM questions WHERE id = 1", null);
		cursor.moveToFirst();
		assertFalse("velha".equals(cursor.getString(0)));
		cursor.close();
		store.close();
	}
}
