/*
 * Opens the scoreboard only when a network is available. Otherwise it asks the main activity to
 * show its no-connection toast and starts nothing.
 */
package com.gallanex.quemquerserrico.lite;

import android.content.Intent;
import android.view.View;

final class ScoreboardListener implements View.OnClickListener {

    final MainActivity activity;

    ScoreboardListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (NetworkUtils.isOnline(v.getContext()) == false) {
            MainActivity.showNoConnectionToast(this.activity);
        } else {
            Intent intent = new Intent(
                    v.getContext(),
                    ScoreboardActivity.class
            );
            this.activity.startActivity(intent);
        }
    }

}
