/*
 * Stand-in for the Easemob chat SDK's entry point (the SDK and its chat server cannot be had).
 * Like the SDK's auto-login, it remembers the last signed-in user name in its own preferences file
 * and signs that user in again when the app starts, until logout.
 */
package com.easemob.chat;

import android.content.Context;
import android.content.SharedPreferences;

public class EMChat {
    private static final EMChat instance = new EMChat();
    private SharedPreferences prefs;

    public static EMChat getInstance() {
        return instance;
    }

    /** Restores the user who was signed in when the app last ran (none after a logout). */
    public synchronized void init(Context context) {
        prefs = context.getSharedPreferences("easemob_standin", Context.MODE_PRIVATE);
        EMChatManager.getInstance().setCurrentUser(prefs.getString("last_user", null));
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }

    synchronized void saveLastUser(String username) {
        if (prefs != null) {
            prefs.edit().putString("last_user", username).apply();
        }
    }
}
