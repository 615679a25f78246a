/*
 * Exercises ScoreboardActivity's registration dialog and ranking list against the in-memory
 * GameServer, which ServerBackedTest starts before each test and stops after it. Tests seed
 * players on the server and values in the app's shared preferences, then start the activity. They
 * poll for the ranking adapter or the dialog state, because the network calls finish off the test
 * thread. One test also checks that CoreActivity uploads awarded money for a registered player.
 */
package com.gallanex.quemquerserrico.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreboardTest extends ServerBackedTest {

	private static ScoreboardActivity start() {
		return Robolectric.buildActivity(ScoreboardActivity.class).setup().get();
	}

	/**
	 * The adapter stays null until the ranking reply has been loaded, so this polls for up to ten
	 * seconds before returning it.
	 */
	private static ListAdapter ranking(ScoreboardActivity activity) {
		TestSupport.waitUntil(() -> activity.rankingAdapter != null, 10000);
		return activity.rankingAdapter;
	}

	private static String cell(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Writes the preference keys a registered player has, so the tests that use it can reach the
	 * ranking without submitting a name.
	 */
	private static void registered(String name, long id, long money) {
		TestSupport.preferences().edit().putString("user", name).putLong("id", id).putInt("sbv", 1)
				.putLong("moneyWon", money).commit();
	}

	@Test
	public void aNewPlayerRegistersAndSeesTheirRow() {
		server.addPlayer("Rui", 5000);
		// With no stored user name the dialog opens on start. The 1000 stored locally is less than
		// the seeded 5000, so the new row is expected second.
		TestSupport.preferences().edit().putLong("moneyWon", 1000).commit();
		ScoreboardActivity activity = start();
		assertTrue(activity.registrationDialog.isShowing());
		assertFalse(activity.submitButton.isEnabled());
		activity.userNameField.setText("Ana 2");
		assertTrue(activity.submitButton.isEnabled());
		activity.submitButton.performClick();

		ListAdapter list = ranking(activity);
		assertFalse(activity.registrationDialog.isShowing());
		assertEquals("Ana 2", TestSupport.preferences().getString("user", null));
		assertTrue(TestSupport.preferences().getLong("id", 0) > 0);
		assertEquals(1, TestSupport.preferences().getInt("sbv", 0));
		assertEquals(2, list.getCount());
		View rui = list.getView(0, null, null);
		assertEquals("Rui", cell(rui, R.id.tv_name));
		assertEquals(Color.WHITE, ((TextView) rui.findViewById(R.id.tv_name)).getCurrentTextColor());
		View own = list.getView(1, null, null);
		assertEquals("2" + activity.getString(R.string.currency_symbol), cell(own, R.id.tv_position));
		assertEquals("Ana 2", cell(own, R.id.tv_name));
		assertEquals(Color.RED, ((TextView) own.findViewById(R.id.tv_name)).getCurrentTextColor());
	}

	@Test
	public void theNameMustHaveThreeToFifteenLettersDigitsOrSpaces() {
		ScoreboardActivity activity = start();
		activity.userNameField.setText("ab");
		assertFalse(activity.submitButton.isEnabled());
		// A rejected name also dims the button's background to alpha 45.
		assertEquals(45, activity.submitButton.getBackground().getAlpha());
		activity.userNameField.setText("abc");
		assertTrue(activity.submitButton.isEnabled());
		// The field drops characters other than letters, digits and spaces, and it cuts longer
		// text at 15 characters: of the 18 typed, the first 15 remain (ten letters, a space and
		// four letters).
		activity.userNameField.append("!");
		assertEquals("abc", activity.userNameField.getText().toString());
		activity.userNameField.setText("abcdefghij klmnopq");
		assertEquals("abcdefghij klmn", activity.userNameField.getText().toString());
	}

	@Test
	public void aTakenNameKeepsTheDialogOpen() {
		server.addPlayer("Ana", 10);
		ScoreboardActivity activity = start();
		activity.userNameField.setText("Ana");
		activity.submitButton.performClick();
		// The server answers DUPLICATED for a name it already holds, so the dialog stays open with
		// the red message and no user is saved.
		TestSupport.waitUntil(() -> activity.getString(R.string.registration_duplicated_name)
				.equals(activity.descriptionView.getText().toString()), 10000);
		assertEquals(Color.RED, activity.descriptionView.getCurrentTextColor());
		assertTrue(activity.registrationDialog.isShowing());
		assertNull(TestSupport.preferences().getString("user", null));
	}

	@Test
	public void noAnswerFromTheServerShowsTheRegistrationError() {
		ScoreboardActivity activity = start();
		// The server stops after the activity has started, so only the registration request meets
		// a closed port.
		server.stop();
		activity.userNameField.setText("Ana");
		activity.submitButton.performClick();
		TestSupport.waitUntil(() -> !activity.registrationDialog.isShowing(), 10000);
		assertEquals(activity.getString(R.string.registration_error), activity.emptyView.getText().toString());
	}

	@Test
	public void aPlayerOutsideTheTopComesAfterAGapRow() {
		// Twelve players at 10000 to 10011 plus the own 50 put the own player 13th. The server
		// sends the top ten plus the own row, and the list adds a dashed gap row between them: 10
		// + 1 + 1 = 12 rows.
		for (int i = 0; i < 12; i++) {
			server.addPlayer("Jogador " + i, 10000 + i);
		}
		registered("Ana", server.addPlayer("Ana", 50), 50);
		ScoreboardActivity activity = start();
		ListAdapter list = ranking(activity);
		assertEquals(12, list.getCount());
		assertEquals("Jogador 11", cell(list.getView(0, null, null), R.id.tv_name));
		assertEquals("-----", cell(list.getView(10, null, null), R.id.tv_name));
		View own = list.getView(11, null, null);
		assertEquals("Ana", cell(own, R.id.tv_name));
		assertEquals("13" + activity.getString(R.string.currency_symbol), cell(own, R.id.tv_position));
		assertEquals(Color.RED, ((TextView) own.findViewById(R.id.tv_money)).getCurrentTextColor());
	}

	@Test
	public void moneyShowsInEurosWithoutCents() {
		String text = new ScoreEntry(null, "Ana", 1234567).getFormattedMoney();
		// Depending on the locale data, the grouping and the space before the symbol may be a
		// narrow or an ordinary no-break space, so both become plain spaces before comparing.
		assertEquals("1 234 567 €", text.replace('\u202f', ' ').replace('\u00a0', ' '));
		assertEquals("0 €", new ScoreEntry(null, "Ana", 0).getFormattedMoney().replace('\u00a0', ' '));
	}

	@Test
	public void moneyWonInAGameIsUploadedForARegisteredPlayer() {
		registered("Ana", server.addPlayer("Ana", 50), 50);
		CoreActivity game = Robolectric.buildActivity(CoreActivity.class).setup().get();
		// The stored 50 plus the 1000 awarded should reach the server as 1050. As the only player,
		// the own row then tops the ranking.
		CoreActivity.awardMoney(game, 1000);
		TestSupport.waitUntil(() -> server.money("Ana") == 1050, 10000);
		ScoreboardActivity activity = start();
		assertEquals("Ana", cell(ranking(activity).getView(0, null, null), R.id.tv_name));
	}
}
