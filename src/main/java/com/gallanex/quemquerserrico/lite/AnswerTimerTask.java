package com.gallanex.quemquerserrico.lite;

import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

final class AnswerTimerTask extends TimerTask {

    final MultiplayerActivity activity;

    final Button button;
    final int side;
    final Timer timer;

    int ticks = 0;
    boolean cancelled = false;

    AnswerTimerTask(MultiplayerActivity activity, Button button, int side, Timer timer) {
        this.activity = activity;
        this.button = button;
        this.side = side;
        this.timer = timer;
    }

    /**
     * Runs on the timer thread. It counts ticks and posts the UI work to the activity's handler.
     */
    @Override
    public final void run() {
        if (this.cancelled) {
            // Cancels the timer and its thread, but this run still counts its tick and posts it.
            this.timer.cancel();
        }
        this.ticks++;
        this.activity.handler.post(new AnswerTimerTick(this));
    }

}
