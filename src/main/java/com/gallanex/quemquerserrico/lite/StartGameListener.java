package com.gallanex.quemquerserrico.lite;

import android.view.View;

/**
 * Starts a new game, passing false as the time mode flag.
 */
final class StartGameListener implements View.OnClickListener {

    final MainActivity activity;

    StartGameListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.startGame(activity, v.getContext(), false);
    }

}
