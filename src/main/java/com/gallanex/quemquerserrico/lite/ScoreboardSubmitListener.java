/*
 * On click, copies the text of the name field into the activity's playerName and starts a
 * RegisterUserTask. playerName must be set first, because that task reads it for its request.
 */
package com.gallanex.quemquerserrico.lite;

import android.view.View;

final class ScoreboardSubmitListener implements View.OnClickListener {
    /** Classe do listener */
    final ScoreboardActivity activity;


    /** Construtor do listener */
    ScoreboardSubmitListener(ScoreboardActivity activity) {
        this.activity = activity;
    }


    public final void onClick(View v) {
        activity.playerName = activity.userNameField.getText().toString();

        RegisterUserTask registerUserTask = new RegisterUserTask(activity);
        registerUserTask.execute();
    }
}
