package com.gallanex.quemquerserrico.lite;

import android.text.Editable;
import android.text.TextWatcher;

/** Listener para eventos do campo do nome do jogador */
final class NameInputWatcher implements TextWatcher {
    /** Classe do listener */
    final ScoreboardActivity activity;


    /** Construtor do listener */
    NameInputWatcher (ScoreboardActivity activity) {
        this.activity = activity;
    }


    public final void afterTextChanged(Editable s) {
        // Newlines and tabs are taken out of the editable text; that change calls this watcher
        // again with the cleaned name.
        String name = s.toString().replace("\n", "").replace("\t", "");
        if (!name.equals(s.toString())) {
            s.replace(0, s.length(), name);
            return;
        }

        // The submit button stays enabled only for names of 3 to 20 characters made of letters,
        // digits, underscore and whitespace.
        if (s.length() < 3 || !s.toString().matches("^[a-zA-Z_0-9\\s]*$") || s.toString().length() > 20) {
            activity.submitButton.setEnabled(false);
            // An alpha of 45 dims the disabled button; 255 brings it back to fully opaque.
            activity.submitButton.getBackground().setAlpha(45);
        } else {
            activity.submitButton.setEnabled(true);
            activity.submitButton.getBackground().setAlpha(255);
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Nada aqui
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Nada aqui
    }
}
