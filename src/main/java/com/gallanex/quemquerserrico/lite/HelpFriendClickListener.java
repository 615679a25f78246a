/*
 * Handles a click on any friend button. It locks all three friend buttons so a second choice
 * cannot start, then fades the help layout out over one second. It passes the clicked button to
 * HelpAnimationListener, which finishes the reveal.
 */
package com.gallanex.quemquerserrico.lite;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

final class HelpFriendClickListener implements View.OnClickListener {

    final HelpDialog dialog;

    HelpFriendClickListener(HelpDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        Button clickedButton = (Button) v;

        LinearLayout ll = (LinearLayout) this.dialog
                .findViewById(R.id.ll_phone_help);

        this.dialog.friendOneButton.setFocusable(false);
        this.dialog.friendOneButton.setClickable(false);
        this.dialog.friendOneButton.setEnabled(false);
        this.dialog.friendOneButton.setSelected(false);
        this.dialog.friendTwoButton.setFocusable(false);
        this.dialog.friendTwoButton.setClickable(false);
        this.dialog.friendTwoButton.setEnabled(false);
        this.dialog.friendTwoButton.setSelected(false);
        this.dialog.friendThreeButton.setFocusable(false);
        this.dialog.friendThreeButton.setClickable(false);
        this.dialog.friendThreeButton.setEnabled(false);
        this.dialog.friendThreeButton.setSelected(false);

        // Fill-after keeps the layout transparent after the fade until the listener starts the
        // fade-in.
        AlphaAnimation outAnimation = new AlphaAnimation(1, 0);
        outAnimation.setDuration(1000);
        outAnimation.setFillAfter(true);
        ll.startAnimation(outAnimation);
        // Attaching the listener after startAnimation still works, because the animation first
        // runs on the next draw on this same thread.
        outAnimation.setAnimationListener(new HelpAnimationListener(this, clickedButton, ll));
    }

}
