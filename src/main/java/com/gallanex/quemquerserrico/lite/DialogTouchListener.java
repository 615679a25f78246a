package com.gallanex.quemquerserrico.lite;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

/** Listener para toques no diálogo */
final class DialogTouchListener implements View.OnTouchListener {
    /** Diálogo ao qual o listener se refere */
    final Dialog dialog;
    /** Classe da atividade */
    final CoreActivity activity;


    /** Construtor do listener */
    DialogTouchListener(CoreActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        // Any touch closes the dialog. Returning false lets the event go on to other handlers.
        dialog.cancel();
        return false;
    }
}
