/*
 * Shows the suggestion form's submit button only when the question and all four answers have text.
 * Every field is rechecked after any edit.
 */
package com.gallanex.quemquerserrico.lite;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Listener para edição dos campos */
final class SuggestFormWatcher implements TextWatcher {
    /** Refência para a atividade */
	final SuggestQuestionActivity activity;

	SuggestFormWatcher(SuggestQuestionActivity activity) {
		this.activity = activity;
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	public final void afterTextChanged(Editable s) {
		// O botão só aparece quando todos os campos estão preenchidos
		int visibilityCheck = (activity.questionField.getText().length() == 0 ? 0 : 1);
		visibilityCheck = (activity.answerAField.getText().length() == 0 ? 0 : visibilityCheck);
		visibilityCheck = (activity.answerBField.getText().length() == 0 ? 0 : visibilityCheck);
		visibilityCheck = (activity.answerCField.getText().length() == 0 ? 0 : visibilityCheck);
		visibilityCheck = (activity.answerDField.getText().length() == 0 ? 0 : visibilityCheck);

		if (visibilityCheck != 0) {
			activity.submitButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the button's space in the layout while it is hidden.
			activity.submitButton.setVisibility(View.INVISIBLE);
		}

	}
}
