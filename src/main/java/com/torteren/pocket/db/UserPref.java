/*
 * Wraps the private POCKET_USER shared preferences as a typed key-value store. Writes use apply,
 * which returns at once and persists in the background. Each getter returns a fixed default when
 * its key is missing.
 */
package com.torteren.pocket.db;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPref {

    /**
     * Every instance opens this same file, so all UserPref objects see the same data.
     */
    private static final String PREF_NAME = "POCKET_USER";
    private final SharedPreferences preferences;

    public UserPref(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void storeUserData(String key, String value) {
        // apply updates memory first, so a read right after sees the new value even before it
        // reaches disk.
        preferences.edit().putString(key, value).apply();
    }

    public void storeUserData(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void storeUserData(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getLoggedInUser(String key) {
        // A missing key gives an empty string, not null; a key stored with another type throws
        // ClassCastException.
        return preferences.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public int getIntValueUser(String key) {
        return preferences.getInt(key, 0);
    }

    public boolean getUserLoggedIn() {
        return preferences.getBoolean("LOGGED_IN", false);
    }

    public String getToken() {
        return preferences.getString("TOKEN", "");
    }

    public void setToken(String token) {
        storeUserData("TOKEN", token);
    }

    public boolean getTransNotifications() {
        // Defaults to true, unlike getBoolean, so these notifications stay on until TRANS_NOTIFY
        // is stored as false.
        return preferences.getBoolean("TRANS_NOTIFY", true);
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
