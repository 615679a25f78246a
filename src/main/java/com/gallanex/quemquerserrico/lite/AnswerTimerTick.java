/*
 * Posted to the activity's handler on each timer tick, it drives one answer by tick count. Tick 1
 * sets the pending background and tick 2 restores the answer background. Tick 3 checks the answer.
 * From tick 6 onward it shows that side's next question once, unless the game is over.
 */
package com.gallanex.quemquerserrico.lite;

final class AnswerTimerTick implements Runnable {

    final AnswerTimerTask task;

    AnswerTimerTick(AnswerTimerTask task) {
        this.task = task;
    }

    public final void run() {
        if (!this.task.cancelled) {
            if (this.task.ticks <= 2) {
                this.task.button.setBackgroundResource(
                        (this.task.ticks % 2 != 0)
                                ? R.drawable.button_pending
                                : R.drawable.button_answer
                );
            }

            if (this.task.ticks == 3) {
                MultiplayerActivity.checkAnswer(this.task.activity, this.task.side, this.task.button);
                if (this.task.activity.gameOver) {
                    // Once the task is cancelled, later ticks do nothing here, and the next timer
                    // run cancels the timer.
                    this.task.cancelled = true;
                }
            }

            if (this.task.ticks >= 6) {
                if (!this.task.activity.gameOver && !this.task.cancelled) {
                    this.task.cancelled = true;
                    MultiplayerActivity.showNextQuestion(this.task.activity, this.task.side);
                }
            }
        }
    }

}
