/*
 * Opens the question suggestion screen by starting SuggestQuestionActivity from the main activity,
 * with an explicit intent built from the clicked view's context.
 */
package com.gallanex.quemquerserrico.lite;

import android.content.Intent;
import android.view.View;

final class SuggestQuestionListener implements View.OnClickListener {

    final MainActivity activity;

    SuggestQuestionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(
                v.getContext(),
                SuggestQuestionActivity.class
        );
        this.activity.startActivity(intent);
    }

}
