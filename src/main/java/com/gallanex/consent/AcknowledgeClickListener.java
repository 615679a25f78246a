/*
 * Handles a press on the consent dialog's acknowledge button by saving a true acknowledgement flag
 * in private preferences and then dismissing the dialog.
 */
package com.gallanex.consent;

import android.content.Context;
import android.content.DialogInterface;

final class AcknowledgeClickListener implements DialogInterface.OnClickListener {
    final CookieConsentDialog dialog;

    AcknowledgeClickListener(CookieConsentDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses the same preferences file and key that CookieConsentDialog checks, so later
        // instances stay hidden.
        this.dialog.getContext().getSharedPreferences("eu_cookie_consent", Context.MODE_PRIVATE)
                .edit().putBoolean("acknowledged", true).apply();
        dialog.dismiss();
    }
}
