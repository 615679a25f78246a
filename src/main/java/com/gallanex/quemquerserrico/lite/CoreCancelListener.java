package com.gallanex.quemquerserrico.lite;

import android.content.DialogInterface;

/** Listener para cancelamento de diálogo */
final class CoreCancelListener implements DialogInterface.OnCancelListener {
    /** Classe do listener */
    final CoreActivity activity;
    
    
    /** Construtor do listener */
    CoreCancelListener(CoreActivity activity) {
        this.activity = activity;
    }

    
    public final void onCancel(DialogInterface dialog) {
        // All cancel handling is left to the activity.
        CoreActivity.resumeTimer(activity);
        
    }
}
