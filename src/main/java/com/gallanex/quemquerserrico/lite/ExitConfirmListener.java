/*
 * Finishes the main activity and then cancels the dialog it was given, so confirming closes both.
 */
package com.gallanex.quemquerserrico.lite;

import android.app.Dialog;
import android.view.View;

final class ExitConfirmListener implements View.OnClickListener {

    final MainActivity activity;
    final Dialog dialog;

    ExitConfirmListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
        dialog.cancel();
    }

}
