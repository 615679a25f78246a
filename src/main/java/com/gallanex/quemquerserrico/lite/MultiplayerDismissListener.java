/*
 * Cancels the dialog it was built with when clicked and leaves the multiplayer activity open.
 */
package com.gallanex.quemquerserrico.lite;

import android.app.Dialog;
import android.view.View;

final class MultiplayerDismissListener implements View.OnClickListener {

    final MultiplayerActivity activity;
    final Dialog dialog;

    MultiplayerDismissListener(MultiplayerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        this.dialog.cancel();
    }

}
