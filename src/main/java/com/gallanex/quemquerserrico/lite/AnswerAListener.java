/*
 * Sends a click to MultiplayerActivity.scheduleAnswerCheck as PlayerSide.PLAYER_ONE, casting the
 * clicked view to a Button.
 */
package com.gallanex.quemquerserrico.lite;

import android.view.View;
import android.widget.Button;

final class AnswerAListener implements View.OnClickListener {

    final MultiplayerActivity activity;

    AnswerAListener(MultiplayerActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        MultiplayerActivity.scheduleAnswerCheck(this.activity, PlayerSide.PLAYER_ONE, (Button) v);
    }

}
