/*
 * Holds the display name and picture of one helper character offered in the help dialog. Both are
 * set once in the constructor and are only read afterwards.
 */
package com.gallanex.quemquerserrico.lite;

import android.graphics.drawable.Drawable;

final class FriendOption {

    final HelpDialog dialog;
    private String name;
    private Drawable image;

    public FriendOption(HelpDialog dialog, String name, Drawable image) {
        this.dialog = dialog;
        this.name = name;
        this.image = image;
    }

    public final String getName() {
        return this.name;
    }

    public final Drawable getImage() {
        return this.image;
    }

}
