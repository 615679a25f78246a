package com.gallanex.quemquerserrico.lite;

import android.content.Intent;
import android.view.View;

/**
 * Opens MultiplayerActivity, using the clicked view's context for the intent.
 */
final class OpenMultiplayerListener implements View.OnClickListener {

    final MainActivity activity;

    OpenMultiplayerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(
                v.getContext(),
                MultiplayerActivity.class
        );
        this.activity.startActivity(intent);
    }

}
