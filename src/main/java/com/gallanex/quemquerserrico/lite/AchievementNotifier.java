/*
 * Unlocks achievements by number and tells the player with a custom toast. Each public method
 * opens a QuestionStore into the field achievementStore, calls showAchievementToast for each
 * condition met, and then closes the store. showAchievementToast reads that field, so it must only
 * run between that open and close. An achievement already unlocked in the store is skipped, so its
 * toast appears just the first time. The round checks use numbers 0 to 13, the money check uses 14
 * and the welcome uses 15.
 */
package com.gallanex.quemquerserrico.lite;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public final class AchievementNotifier {
    private Context context;
    private Activity activity;

    /** Conquistas */
    private QuestionStore achievementStore;


    public AchievementNotifier(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }


    /** Exibe um toast nofitificando ao jogador que ele conquistou uma conquita */
    private void showAchievementToast(int id) {
        // The store lookup makes this a one-time action per id: a second call for the same id
        // neither unlocks nor shows anything. The unlock is written before the toast is built.
        if (!achievementStore.isAchievementUnlocked(id)) {
            achievementStore.unlockAchievement(id);

            String title = achievementStore.getAchievementTitle(id);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.achievement_toast, (ViewGroup) activity.findViewById(R.id.toast_layout_root));

            TextView text = (TextView) layout.findViewById(R.id.text);
            text.setText(title);

            Toast toast = new Toast(context.getApplicationContext());
            // The toast sits at the bottom of the screen, raised by 50 pixels, and is shown for
            // the long duration.
            toast.setGravity(Gravity.BOTTOM, 0, 50);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }
    }

    /** Desbloqueia a conquista de número 15 */
    public final void unlockWelcome() {
        // The store must be assigned before showAchievementToast runs, because that method reads
        // the field.
        achievementStore = new QuestionStore(context);
        showAchievementToast(15);
        achievementStore.close();
    }

    /** Checa se alguma conquista foi atingida pelo jogador nesta rodada */
    public final void checkRoundAchievements(int level, boolean isAudienceUsed, boolean canUsePhoneAFriend, boolean isExchangeUsed, boolean isFiftyUsed, boolean timeMode) {
        achievementStore = new QuestionStore(context);

        // Level checks are exact matches, so a round ending at level 7 unlocks none of 0, 1 or 2.
        // Each condition is tested on its own, so one round can unlock several. For example, level
        // 15 with all four help flags false and timeMode false meets 2, 7, 8, 9, 10 and 12.
        if (level == 5) {
            showAchievementToast(0);
        }

        if (level == 10) {
            showAchievementToast(1);
        }

        if (level == 15) {
            showAchievementToast(2);
        }

        if (isAudienceUsed) {
            showAchievementToast(3);
        }

        // Id 4 follows canUsePhoneAFriend being true, while ids 8, 12 and 13 need it false.
        if (canUsePhoneAFriend) {
            showAchievementToast(4);
        }

        if (isExchangeUsed) {
            showAchievementToast(5);
        }

        if (isFiftyUsed) {
            showAchievementToast(6);
        }

        if (level == 15 && !isAudienceUsed) {
            showAchievementToast(7);
        }

        if (level == 15 && !canUsePhoneAFriend) {
            showAchievementToast(8);
        }

        if (level == 15 && !isExchangeUsed) {
            showAchievementToast(9);
        }

        if (level == 15 && !isFiftyUsed) {
            showAchievementToast(10);
        }

        if (level == 15 && timeMode) {
            showAchievementToast(11);
        }

        // Ids 12 and 13 differ only in timeMode, so a single round meets at most one of them.
        if (level == 15 && !timeMode && !isAudienceUsed && !canUsePhoneAFriend && !isExchangeUsed && !isFiftyUsed) {
            showAchievementToast(12);
        }

        if (level == 15 && timeMode && !isAudienceUsed && !canUsePhoneAFriend && !isExchangeUsed && !isFiftyUsed) {
            showAchievementToast(13);
        }

        // After close, the field still points to the closed store until the next public call
        // replaces it.
        achievementStore.close();
    }

    /** Checa se alguma conquista de dinheiro foi conseguida pelo jogador */
    public final void checkScoreAchievements(long money) {
        achievementStore = new QuestionStore(context);

        // The threshold is inclusive: exactly 100000000 unlocks id 14.
        if (money >= 100000000) {
            showAchievementToast(14);
        }

        achievementStore.close();
    }
}
