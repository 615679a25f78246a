package com.gallanex.quemquerserrico.lite;

import android.text.InputFilter;
import android.text.Spanned;

/** Filtro para o campo de nome do jogador */
final class NameInputFilter implements InputFilter {
    /** Classe do listener */
    final ScoreboardActivity activity;


    /** Construtor do listener */
    NameInputFilter (ScoreboardActivity activity) {
        this.activity = activity;
    }

    /**
     * Rejects the whole inserted chunk if any character is not a letter, whitespace or digit.
     * Returning null keeps the input as typed.
     */
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (!Character.isLetter(source.charAt(i)) && !Character.isSpace(source.charAt(i)) && !Character.isDigit(source.charAt(i))) {
                return "";
            }
        }

        return null;
    }
}
