/*
 * Starts the layout's background transition over 1000 ms; the background must be a
 * TransitionDrawable, or the cast throws ClassCastException.
 */
package com.gallanex.quemquerserrico.lite;

import android.graphics.drawable.TransitionDrawable;
import android.widget.LinearLayout;

final class TransitionStartRunnable implements Runnable {

	final CoreActivity activity;

	final LinearLayout layout;

	TransitionStartRunnable(CoreActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public final void run() {
		((TransitionDrawable) layout.getBackground()).startTransition(1000);
	}
}
