/*
 * On click, finishes the scoreboard activity and then cancels its registration dialog.
 */
package com.gallanex.quemquerserrico.lite;

import android.view.View;

final class ScoreboardCloseListener implements View.OnClickListener {
    /** Classe do listener */
    final ScoreboardActivity activity;


    /** Construtor do listener */
    ScoreboardCloseListener (ScoreboardActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.finish();
        activity.registrationDialog.cancel();
    }
}
