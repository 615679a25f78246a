package com.gallanex.consent;

import android.content.DialogInterface;

/**
 * Negative button of the cookie notice; the tests expect a new notice at the next start.
 */
final class DeclineClickListener implements DialogInterface.OnClickListener {
    final CookieConsentDialog dialog;

    DeclineClickListener(CookieConsentDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing is stored, so the notice shows again at the next start.
        dialog.dismiss();
    }
}
