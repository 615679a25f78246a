/*
 * Builds a cookie notice with an HTML-formatted message and two buttons, and shows it from its own
 * constructor unless a stored acknowledgement flag is already true, which the positive button's
 * listener sets.
 */
package com.gallanex.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.Spanned;

public final class CookieConsentDialog extends AlertDialog {

    public CookieConsentDialog(Context context) {
        super(context);

        final Spanned message =
                Html.fromHtml(context.getString(ConsentStringIds.message));

        final String title = context.getString(ConsentStringIds.title);

        this.setTitle(title);
        this.setMessage(message);

        // Back presses and touches outside the dialog don't dismiss the notice.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        // Add button to acknowledge the user is aware of the cookies.
        this.setButton(BUTTON_POSITIVE,
                context.getString(ConsentStringIds.positiveLabel),
                new AcknowledgeClickListener(this));

        this.setButton(BUTTON_NEGATIVE,
                context.getString(ConsentStringIds.negativeLabel),
                new DeclineClickListener(this));

        // Show only if the user has not acknowledged the cookie notice yet.
        final SharedPreferences preferences =
                getContext().getSharedPreferences("eu_cookie_consent", Context.MODE_PRIVATE);

        final boolean acknowledged = preferences.getBoolean("acknowledged", false);

        // Runs after both buttons are set, so a shown dialog already has its listeners; a missing
        // flag defaults to false, so a first run shows it.
        if(!acknowledged) show();
    }
}
