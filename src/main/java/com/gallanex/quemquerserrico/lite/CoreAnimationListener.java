package com.gallanex.quemquerserrico.lite;

import android.view.animation.Animation;

/** Listener para animações */
final class CoreAnimationListener implements Animation.AnimationListener {
    /** Classe do listener */
    final CoreActivity activity;
    
    
    /** Construtor do listener */
    CoreAnimationListener(CoreActivity activity) {
        this.activity = activity;
    }


    public final void onAnimationStart(Animation animation) {
        // Nada aqui
    }

    public final void onAnimationRepeat(Animation animation) {
        // Nada aqui
    }

    /**
     * When an animation ends, the current question is shown again and the game is marked over.
     */
    public final void onAnimationEnd(Animation animation) {
        activity.showQuestion();
        CoreActivity.markGameOver(activity);

    }
}
