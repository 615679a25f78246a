package com.gallanex.quemquerserrico.lite;

import android.view.View;

/** Listener para envio do formulário de sugestão de questão */
final class SuggestSubmitListener implements View.OnClickListener {
    /** Classe da atividade */
    final SuggestQuestionActivity activity;


    /** Construtor do listener */
    SuggestSubmitListener (SuggestQuestionActivity activity) {
        this.activity = activity;
    }

	/**
	 * Starts a new upload task on every click.
	 */
	public final void onClick(View v) {
		new SubmitQuestionTask(activity).execute();
	}
}
