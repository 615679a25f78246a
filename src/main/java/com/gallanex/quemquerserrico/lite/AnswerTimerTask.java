package com.gallanex.quemquerserrico.lite;

import android.widget.Button;

import java.util.TimerTask;

final class AnswerTimerTask extends TimerTask {

    final MultiplayerActivity activity;

    final Button button;
    final int index;

    int ticks = 0;
    boolean cancelled = false;

    AnswerTimerTask(MultiplayerActivity activity, Button button, int index) {
        this.activity = activity;
        this.button = button;
        this.index = index;
    }

    /**
     * Runs on the timer thread. It counts ticks and posts the UI work to the activity's handler.
     */
    @Override
    public final void run() {
        if (this.cancelled) {
            // Drops later scheduled runs, but this run still counts its tick and posts it.
            this.cancel();
        }
        this.ticks++;
        this.activity.handler.post(new AnswerTimerTick(this));
    }

}
