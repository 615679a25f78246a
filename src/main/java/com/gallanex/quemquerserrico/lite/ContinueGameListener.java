package com.gallanex.quemquerserrico.lite;

import android.view.View;

/**
 * Resumes a game, passing true as the continue flag.
 */
final class ContinueGameListener implements View.OnClickListener {

    final MainActivity activity;

    ContinueGameListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.startGame(activity, v.getContext(), true);
    }

}
