/*
 * Finishes the help dialog's reveal once the fade-out ends. It hides the title and every friend
 * button except the one clicked, shows the help answer text, and fades the layout back in over one
 * second. Finally it sets the dialog's answered flag.
 */
package com.gallanex.quemquerserrico.lite;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

final class HelpAnimationListener implements Animation.AnimationListener {

    final HelpFriendClickListener owner;
    final Button clickedButton;
    final LinearLayout layout;

    HelpAnimationListener(HelpFriendClickListener owner, Button clickedButton, LinearLayout layout) {
        this.owner = owner;
        this.clickedButton = clickedButton;
        this.layout = layout;
    }

    public final void onAnimationEnd(Animation animation) {
        // Views use identity equality, so only the clicked button stays visible.
        if (this.owner.dialog.friendOneButton
                .equals(this.clickedButton) == false) {
            this.owner.dialog.friendOneButton.setVisibility(View.GONE);
        }
        if (this.owner.dialog.friendTwoButton
                .equals(this.clickedButton) == false) {
            this.owner.dialog.friendTwoButton.setVisibility(View.GONE);
        }
        if (this.owner.dialog.friendThreeButton
                .equals(this.clickedButton) == false) {
            this.owner.dialog.friendThreeButton.setVisibility(View.GONE);
        }
        ((TextView) this.owner.dialog
                .findViewById(R.id.tv_title))
                .setVisibility(View.GONE);
        this.owner.dialog.helpAnswerView.setVisibility(View.VISIBLE);
        // Fill-after on the fade-out left the layout fully transparent, so it has to be faded back
        // from 0 to 1.
        AlphaAnimation inAnimation = new AlphaAnimation(0, 1);
        inAnimation.setDuration(1000);
        inAnimation.setFillAfter(true);
        this.layout.startAnimation(inAnimation);
        // Set last, after the answer is visible; the dialog uses it to allow Back and to close on
        // a touch.
        this.owner.dialog.answered = true;
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }

}
