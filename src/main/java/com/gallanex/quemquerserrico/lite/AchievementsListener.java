/*
 * Opens the achievements screen on each click by building an explicit intent for
 * AchievementsActivity from the clicked view's context and starting it through the held main
 * activity.
 */
package com.gallanex.quemquerserrico.lite;

import android.content.Intent;
import android.view.View;

final class AchievementsListener implements View.OnClickListener {

    final MainActivity activity;

    AchievementsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(
                v.getContext(),
                AchievementsActivity.class
        );
        this.activity.startActivity(intent);
    }

}
