/*
 * Initialises the sound manager with the saved sound setting. The setting is read under the key
 * "sound" from the shared "Preferences" file and is on by default when it has never been saved.
 */
package com.gallanex.quemquerserrico.lite;

import android.content.Context;
import android.content.SharedPreferences;

final class SoundSettingRunnable implements Runnable {

    final MainActivity activity;

    SoundSettingRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        SharedPreferences appPreferences = this.activity.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        SoundManager.getInstance();
        SoundManager.init(this.activity, appPreferences.getBoolean("sound", true));
    }

}
