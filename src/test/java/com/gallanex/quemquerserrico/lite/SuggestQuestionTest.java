/*
 * Fills SuggestQuestionActivity's form and checks what reaches the in-memory GameServer on submit.
 * It also checks which toast is shown and whether the suggestion achievement flag is set in shared
 * preferences. The submit button is visible only while every field holds text. The send finishes
 * off the test thread, so the tests wait for a toast before asserting.
 */
package com.gallanex.quemquerserrico.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SuggestQuestionTest extends ServerBackedTest {

	private static SuggestQuestionActivity filledForm() {
		SuggestQuestionActivity activity = Robolectric.buildActivity(SuggestQuestionActivity.class).setup().get();
		assertEquals(View.INVISIBLE, activity.submitButton.getVisibility());
		// Selects the second difficulty entry, which the server is expected to receive as dif = 2.
		activity.difficultySpinner.setSelection(1);
		activity.questionField.setText("Qual é a capital de Itália?");
		activity.answerAField.setText("Roma");
		activity.answerBField.setText("Milão");
		activity.answerCField.setText("Nápoles");
		activity.answerDField.setText("Turim");
		assertEquals(View.VISIBLE, activity.submitButton.getVisibility());
		return activity;
	}

	/** The first toast shown: the result; a first unlock adds the achievement's toast after it. */
	private static String toastText() {
		// The message sits in the toast's custom view, in its R.id.text child, so it is read from
		// there.
		Toast result = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().get(0);
		return ((TextView) result.getView().findViewById(R.id.text)).getText().toString();
	}

	@Test
	public void aSentQuestionReachesTheServer() {
		SuggestQuestionActivity activity = filledForm();
		activity.submitButton.performClick();
		// Any toast means the request has finished.
		TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null, 10000);
		assertEquals(1, server.suggestions().size());
		Map<String, String> sent = server.suggestions().get(0);
		assertEquals("2", sent.get("dif"));
		assertEquals("Qual é a capital de Itália?", sent.get("q"));
		assertEquals("Roma", sent.get("a"));
		assertEquals("Turim", sent.get("d"));
		assertEquals(activity.getString(R.string.question_submitted_sucess), toastText());
		// A successful send clears the form, which also hides the button again.
		assertEquals("", activity.questionField.getText().toString());
		assertEquals(View.INVISIBLE, activity.submitButton.getVisibility());
		assertTrue(TestSupport.preferences().getBoolean("achievement_15", false));
	}

	@Test
	public void theButtonHidesWhenAFieldIsEmptied() {
		SuggestQuestionActivity activity = filledForm();
		activity.answerCField.setText("");
		assertEquals(View.INVISIBLE, activity.submitButton.getVisibility());
	}

	@Test
	public void aFailedSendKeepsTheForm() {
		SuggestQuestionActivity activity = filledForm();
		// With the server stopped the post fails, so the error toast shows, the fields keep their
		// text and no achievement is recorded.
		server.stop();
		activity.submitButton.performClick();
		TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null, 10000);
		assertEquals(activity.getString(R.string.question_submitted_error), toastText());
		assertEquals("Roma", activity.answerAField.getText().toString());
		assertFalse(TestSupport.preferences().getBoolean("achievement_15", false));
	}
}
