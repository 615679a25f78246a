/*
 * Finishes the multiplayer activity and then cancels the dialog it was given, so one press closes
 * both.
 */
package com.gallanex.quemquerserrico.lite;

import android.app.Dialog;
import android.view.View;

final class MultiplayerExitListener implements View.OnClickListener {

    final MultiplayerActivity activity;
    final Dialog dialog;

    MultiplayerExitListener(MultiplayerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        this.activity.finish();
        this.dialog.cancel();
    }

}
