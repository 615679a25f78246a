package com.gallanex.quemquerserrico.lite;

import android.view.View;

/**
 * Starts a time-attack game, passing true as the time mode flag.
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
