/*
 * Exercises the four helps in CoreActivity and the friend hints that Question draws. A spent help
 * must be disabled, faded to alpha 0.4 and tagged, and enableAvailableButtons must leave it closed
 * while reopening the others. The tests cover fifty-fifty, the phone dialog with three distinct
 * friends, the audience bars limited to answers still enabled, and the exchange. The exchange must
 * draw a question of the same level that is absent from the game's list.
 */
package com.gallanex.quemquerserrico.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LifelinesTest {

	/**
	 * One shared down event, reused to close dialogs by touch.
	 */
	private static final MotionEvent TOUCH = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);

	private static Button[] answers(CoreActivity activity) {
		return new Button[] {activity.answerAButton, activity.answerBButton, activity.answerCButton, activity.answerDButton};
	}

	/**
	 * A non-null tag marks the help as spent. The alpha is compared within 0.001.
	 */
	private static void assertUsed(Button help) {
		assertFalse(help.isEnabled());
		assertEquals(0.4f, help.getAlpha(), 0.001f);
		assertNotNull(help.getTag());
	}

	@Test
	public void fiftyFiftyRemovesTwoWrongAnswersOnce() {
		CoreActivity activity = TestSupport.startGame(false);
		// Exactly two answers stay enabled, the right one among them. Using the help also stores
		// achievement 6.
		activity.helpFiftyButton.performClick();
		int enabled = 0;
		for (Button b : answers(activity)) {
			enabled += b.isEnabled() ? 1 : 0;
		}
		assertEquals(2, enabled);
		assertTrue(TestSupport.answer(activity, true).isEnabled());
		assertUsed(activity.helpFiftyButton);
		assertTrue(TestSupport.preferences().getBoolean("achievement_6", false));

		// Reopening the buttons after a help keeps the spent one disabled while the unused ones
		// return.
		CoreActivity.enableAvailableButtons(activity);
		assertFalse(activity.helpFiftyButton.isEnabled());
		assertTrue(activity.helpPhoneButton.isEnabled());
	}

	@Test
	public void aPhonedFriendGivesAHintAfterBeingChosen() {
		CoreActivity activity = TestSupport.startGame(false);
		activity.helpPhoneButton.performClick();
		assertUsed(activity.helpPhoneButton);
		HelpDialog dialog = (HelpDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Set<String> names = new HashSet<>();
		// There are three friend buttons with distinct names, each taken from four characters and
		// each showing a left-hand icon.
		for (Button friend : new Button[] {dialog.friendOneButton, dialog.friendTwoButton, dialog.friendThreeButton}) {
			names.add(friend.getText().toString());
			assertNotNull(friend.getCompoundDrawables()[0]);
		}
		assertEquals(3, names.size());
		assertTrue(Arrays.asList(activity.getString(R.string.char_derp), activity.getString(R.string.char_dog),
				activity.getString(R.string.char_freddy), activity.getString(R.string.char_boss)).containsAll(names));

		// A full back press, down then up, must not close the dialog before a friend is chosen.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog.isShowing());

		// After a pick and 1.5 s of looper time only the chosen friend remains, next to a
		// non-empty hint. A touch then closes the dialog.
		dialog.friendTwoButton.performClick();
		TestSupport.idle(1500);
		assertEquals(View.GONE, dialog.friendOneButton.getVisibility());
		assertEquals(View.VISIBLE, dialog.friendTwoButton.getVisibility());
		assertEquals(View.GONE, dialog.friendThreeButton.getVisibility());
		assertEquals(View.VISIBLE, dialog.helpAnswerView.getVisibility());
		assertTrue(dialog.helpAnswerView.getText().length() > 0);
		dialog.onTouchEvent(TOUCH);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theAudienceVotesOnlyForTheAnswersLeft() {
		CoreActivity activity = TestSupport.startGame(false);
		// Fifty-fifty goes first, so the two disabled answers must get 0 percent. The four bars
		// must still sum to 100, and each label must mirror its bar.
		activity.helpFiftyButton.performClick();
		activity.helpPublicButton.performClick();
		assertUsed(activity.helpPublicButton);
		Dialog dialog = ShadowDialog.getLatestDialog();
		int[] bars = {R.id.pb_percentage_a, R.id.pb_percentage_b, R.id.pb_percentage_c, R.id.pb_percentage_d};
		int[] labels = {R.id.tv_percent_a, R.id.tv_percent_b, R.id.tv_percent_c, R.id.tv_percent_d};
		int sum = 0;
		for (int i = 0; i < 4; i++) {
			int share = ((ProgressBar) dialog.findViewById(bars[i])).getProgress();
			sum += share;
			assertEquals(share + "%", ((TextView) dialog.findViewById(labels[i])).getText().toString());
			if (!answers(activity)[i].isEnabled()) {
				assertEquals(0, share);
			}
		}
		assertEquals(100, sum);
		// Touching the panel closes the audience dialog.
		dialog.findViewById(R.id.ll_public_help).dispatchTouchEvent(TOUCH);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theExchangeBringsAnotherQuestionOfTheSameLevel() {
		CoreActivity activity = TestSupport.startGame(false);
		Question old = activity.currentQuestion;
		List<Integer> inGame = new ArrayList<>();
		for (Question q : activity.questions) {
			inGame.add(q.getId());
		}
		// The new question text shows at once, but the answers stay disabled until its round
		// animations finish. The exchange stays disabled after that.
		activity.helpExchangeButton.performClick();
		assertUsed(activity.helpExchangeButton);
		assertNotEquals(old.getId(), activity.currentQuestion.getId());
		assertEquals(old.getLevel(), activity.currentQuestion.getLevel());
		assertFalse(inGame.contains(activity.currentQuestion.getId()));
		assertEquals(activity.currentQuestion.getQuestionText(), activity.questionText.getText().toString());
		assertFalse(activity.answerAButton.isEnabled());
		TestSupport.waitForRound(activity);
		assertTrue(activity.answerAButton.isEnabled());
		assertFalse(activity.helpExchangeButton.isEnabled());
	}

	@Test
	public void theExchangeNeverReturnsAQuestionOfTheGame() {
		CoreActivity activity = TestSupport.startGame(false);
		QuestionStore store = new QuestionStore(RuntimeEnvironment.getApplication());
		Cursor cursor = store.db.rawQuery("SELECT id FROM questions WHERE difficulty = 1", null);
		// The game list is replaced by every level-1 id except the last. That leaves the last id
		// as the only one the exchange may draw, and three calls in a row must each return it.
		activity.questions.clear();
		while (cursor.moveToNext()) {
			activity.questions.add(new Question(activity, cursor.getInt(0), 1, "?", "a", "b", "c", "d", 0));
		}
		cursor.close();
		store.close();
		int free = activity.questions.remove(activity.questions.size() - 1).getId();
		for (int i = 0; i < 3; i++) {
			CoreActivity.useExchangeHelp(activity);
			assertEquals(free, activity.currentQuestion.getId());
		}
	}

	@Test
	public void aFriendsHintFollowsTheLevel() {
		String right = "certa";
		List<String> all = Arrays.asList(right, "errada 1", "errada 2", "errada 3");
		// These are the allowed hints per level. Sure hints name the right answer. From level 2 a
		// guess hint may name any of the four answers, and level 1 has none, marked by 0.
		int[][] sureHints = {{R.string.help_answer_0, R.string.help_answer_1, R.string.help_answer_2, R.string.help_answer_3},
				{R.string.help_answer_4, R.string.help_answer_5}, {R.string.help_answer_7, R.string.help_answer_8, R.string.help_answer_10}};
		int[] guessHints = {0, R.string.help_answer_6, R.string.help_answer_9};
		android.content.Context context = RuntimeEnvironment.getApplication();
		for (int level = 1; level <= 3; level++) {
			Set<String> allowed = new HashSet<>();
			for (int id : sureHints[level - 1]) {
				allowed.add(context.getString(id, right));
			}
			if (guessHints[level - 1] != 0) {
				for (String answer : all) {
					allowed.add(context.getString(guessHints[level - 1], answer));
				}
			}
			// Forty questions per level, since each one picks its hint at random.
			for (int i = 0; i < 40; i++) {
				Question q = new Question(context, 1, level, "?", right, all.get(1), all.get(2), all.get(3), 0);
				assertTrue(allowed.contains(q.getHelpText()));
			}
		}
	}
}
