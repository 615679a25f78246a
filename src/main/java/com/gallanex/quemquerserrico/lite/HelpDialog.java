/*
 * Lets the player pick one of three randomly chosen characters and then reveals the current
 * question's help text. onCreate builds the layout, shuffles four character options and assigns
 * the first three to the friend buttons. Each button gets its own HelpFriendClickListener. That
 * listener and HelpAnimationListener then read and change the package-visible buttons, the text
 * view and the answered flag. Until answered becomes true, Back is held back and a touch does not
 * close the dialog; afterwards Back behaves normally and a touch closes it.
 */
package com.gallanex.quemquerserrico.lite;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public final class HelpDialog extends Dialog {

    /**
     * False from onCreate until HelpAnimationListener sets it after the answer is shown; it
     * controls Back and touch-to-close.
     */
    boolean answered;
    TextView helpAnswerView;
    Button friendOneButton;
    Button friendTwoButton;
    Button friendThreeButton;

    private Question question;

    public HelpDialog(Context context, Question question) {
        super(context, R.style.HelpDialogTheme);
        this.question = question;
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.phone_help_dialog);

        this.answered = false;

        // Widens the dialog window to fill its parent's width and leaves the height as the theme
        // sets it.
        android.view.WindowManager.LayoutParams attrs = this.getWindow()
                .getAttributes();

        attrs.width = android.view.ViewGroup.LayoutParams.FILL_PARENT;

        this.getWindow().setAttributes(attrs);

        // Four candidates are built each time the dialog is created, and one of them is dropped at
        // random after the shuffle.
        ArrayList<FriendOption> optionList = new ArrayList<FriendOption>();
        Bitmap derpImage = BitmapFactory.decodeResource(this.getContext()
                .getResources(), R.drawable.p_derp);
        Bitmap dogImage = BitmapFactory.decodeResource(this.getContext()
                .getResources(), R.drawable.p_dog);
        Bitmap fredImage = BitmapFactory.decodeResource(this.getContext()
                .getResources(), R.drawable.p_freddie);
        Bitmap bossImage = BitmapFactory.decodeResource(this.getContext()
                .getResources(), R.drawable.p_boss);

        optionList.add(new FriendOption(this, this.getContext().getString(
                R.string.char_derp), new BitmapDrawable(derpImage)));
        optionList.add(new FriendOption(this, this
                .getContext()
                .getString(R.string.char_dog), new BitmapDrawable(
                dogImage)));
        optionList.add(new FriendOption(this, this.getContext().getString(
                R.string.char_freddy), new BitmapDrawable(fredImage)));
        optionList.add(new FriendOption(this, this.getContext().getString(
                R.string.char_boss), new BitmapDrawable(bossImage)));

        // Shuffling and then taking indices 0 to 2 picks three different characters in random
        // order; for example, the order boss, derp, dog, freddie leaves out freddie.
        Collections.shuffle(optionList);

        ArrayList<FriendOption> finalOptionsList = new ArrayList<FriendOption>();

        finalOptionsList.add(optionList.get(0));
        finalOptionsList.add(optionList.get(1));
        finalOptionsList.add(optionList.get(2));

        this.friendOneButton = (Button) this
                .findViewById(R.id.bt_friend_one);
        this.friendTwoButton = (Button) this
                .findViewById(R.id.bt_friend_two);
        this.friendThreeButton = (Button) this
                .findViewById(R.id.bt_friend_three);

        this.friendOneButton.setCompoundDrawablesWithIntrinsicBounds(
                finalOptionsList.get(0).getImage(), null, null, null);
        this.friendOneButton.setText(finalOptionsList.get(0).getName());
        // Each button gets its own listener, but all of them share this dialog, so any button
        // starts the same fade and reveal.
        this.friendOneButton.setOnClickListener(new HelpFriendClickListener(
                this));
        this.friendTwoButton.setCompoundDrawablesWithIntrinsicBounds(
                finalOptionsList.get(1).getImage(), null, null, null);
        this.friendTwoButton.setText(finalOptionsList.get(1).getName());
        this.friendTwoButton.setOnClickListener(new HelpFriendClickListener(
                this));
        this.friendThreeButton.setCompoundDrawablesWithIntrinsicBounds(
                finalOptionsList.get(2).getImage(), null, null, null);
        this.friendThreeButton.setText(finalOptionsList.get(2).getName());
        this.friendThreeButton.setOnClickListener(new HelpFriendClickListener(
                this));
        this.helpAnswerView = (TextView) this
                .findViewById(R.id.tv_help_answer);
        // The help text is filled in now and made visible later by HelpAnimationListener.
        this.helpAnswerView.setText(this.question.getHelpText());
    }

    public final boolean onKeyDown(int keyCode, KeyEvent msg) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.answered == false)) {
            // Skipping the base handling keeps Back from closing the dialog before a friend has
            // been picked.
            return false;
        }
        return super.onKeyDown(keyCode, msg);
    }

    public final boolean onTouchEvent(MotionEvent event) {
        if (this.answered) {
            // Once the answer is shown, any touch that reaches the dialog cancels it before the
            // base class handles the event.
            this.cancel();
        }
        return super.onTouchEvent(event);
    }

}
