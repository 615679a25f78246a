/*
 * Sends a click to MultiplayerActivity.scheduleAnswerCheck as PlayerSide.PLAYER_TWO, casting the
 * clicked view to a Button.
 */
package com.gallanex.quemquerserrico.lite;

import android.view.View;
import android.widget.Button;

final class AnswerBListener implements View.OnClickListener {

    final MultiplayerActivity activity;

    AnswerBListener(MultiplayerActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        MultiplayerActivity.scheduleAnswerCheck(this.activity, PlayerSide.PLAYER_TWO, (Button) v);
    }

}
