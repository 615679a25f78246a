/*
 * Disables the pressed button and gives it the button_right background. It then counts the press
 * on the activity's shared newGamePresses counter.
 */
package com.gallanex.quemquerserrico.lite;

import android.view.View;
import android.widget.Button;

final class CorrectAnswerListener implements View.OnClickListener {

    final MultiplayerActivity activity;

    CorrectAnswerListener(MultiplayerActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Button button = (Button) v;
        MultiplayerActivity.disableAnswerButton(button);
        button.setBackgroundResource(R.drawable.button_right);
        // A new game starts once both players have pressed their button.
        this.activity.newGamePresses++;
        // The test is for exactly 2, so a third press does not restart again; the counter is not
        // reset here.
        if (this.activity.newGamePresses == 2) {
            MultiplayerActivity.restartGame(this.activity);
        }
    }

}
