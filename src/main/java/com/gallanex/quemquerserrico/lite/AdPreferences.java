/*
 * Keeps the user name and id, a seen flag and the two ad unit ids in the app's private shared
 * preferences file named "Preferences". Each setter opens a fresh editor and commits
 * synchronously. The ad id getters fall back to the static defaults when nothing is stored and
 * when the stored text does not match the ca-app-pub-digits/digits form, so a malformed stored id
 * is not handed back.
 */
package com.gallanex.quemquerserrico.lite;

import android.content.Context;
import android.content.SharedPreferences;

public final class AdPreferences {

    /**
     * These are the fallbacks whenever no valid ad id is stored; they are public and not final, so
     * other code can reassign them.
     */
    public static String defaultAdUnitId = "ca-app-pub-0000000000000000/0000000000";
    public static String defaultInterAdId = "ca-app-pub-0000000000000000/1111111111";

    private SharedPreferences preferences;
    /**
     * Shared by every setter, each of which replaces it with a new editor before writing.
     */
    private SharedPreferences.Editor editor;

    private final String seenKey = "sbv";
    private final String userKey = "user";
    private final String idKey = "id";
    private final String adUnitKey = "ad_unit_id";
    private final String interAdKey = "ad_inter_id";

    public AdPreferences(Context context) {
        this.preferences = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
    }

    public final int getSeenFlag() {
        // Returns 0 until markSeen stores 1.
        return this.preferences.getInt(this.seenKey, 0);
    }

    public final long getUserId() {
        // Returns 0 when no id has been saved or after clearUser has removed it.
        return this.preferences.getLong(this.idKey, 0L);
    }

    public final long getMoneyWon() {
        // Uses a literal key that no setter in this class writes, so the value stays 0 unless
        // other code stores it.
        return this.preferences.getLong("moneyWon", 0L);
    }

    public final String getUser() {
        // Returns null when no user name is saved.
        return this.preferences.getString(this.userKey, null);
    }

    public final String getAdUnitId() {
        String result = this.preferences.getString(this.adUnitKey, AdPreferences.defaultAdUnitId);
        // The digit runs may be empty, so for example "ca-app-pub-/" also passes this check.
        if (result.matches("^ca-app-pub-[0-9]*/[0-9]*$") == false) {
            result = AdPreferences.defaultAdUnitId;
        }
        return result;
    }

    public final String getInterAdId() {
        String result = this.preferences.getString(this.interAdKey, AdPreferences.defaultInterAdId);
        if (result.matches("^ca-app-pub-[0-9]*/[0-9]*$") == false) {
            result = AdPreferences.defaultInterAdId;
        }
        return result;
    }

    public final void saveUserId(long id) {
        this.editor = this.preferences.edit();
        this.editor.putLong(this.idKey, id);
        this.editor.commit();
    }

    /**
     * Removes the id and the name in a single commit; any failure is ignored.
     */
    public final void clearUser() {
        try {
            this.editor = this.preferences.edit();
            this.editor.remove(this.idKey);
            this.editor.remove(this.userKey);
            this.editor.commit();
        } catch (Exception ignored) {
        }
    }

    public final void saveAdUnitId(String id) {
        this.editor = this.preferences.edit();
        this.editor.putString(this.adUnitKey, id);
        this.editor.commit();
    }

    public final void saveInterAdId(String id) {
        this.editor = this.preferences.edit();
        this.editor.putString(this.interAdKey, id);
        this.editor.commit();
    }

    public final void resetInterAdId() {
        this.saveInterAdId(AdPreferences.defaultInterAdId);
    }

    public final void saveUser(String name) {
        this.editor = this.preferences.edit();
        this.editor.putString(this.userKey, name);
        this.editor.commit();
    }

    public final void markSeen() {
        this.editor = this.preferences.edit();
        this.editor.putInt(this.seenKey, 1);
        this.editor.commit();
    }

}
