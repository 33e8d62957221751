/*
 * A thin wrapper over the app's default SharedPreferences that stores the version code and an
 * update-dialog flag. The getters and setters read the static prefs, which only getInstance sets,
 * so getInstance must run before any of them. Writes use commit(), which writes to disk on the
 * calling thread; its boolean result is ignored here.
 */
package com.xm_4399.baoxiaoyike.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsManager {
    private static SharedPreferences prefs;
    private static Context context;
    /**
     * Prefs and context are static and replaced on every getInstance call; the context kept is the
     * caller's application context.
     */
    private static SettingsManager instance;

    public static SettingsManager getInstance(Context context) {
        SettingsManager.context = context.getApplicationContext();
        SettingsManager.prefs = PreferenceManager.getDefaultSharedPreferences(SettingsManager.context);
        if (SettingsManager.instance == null) SettingsManager.instance = new SettingsManager();
        return SettingsManager.instance;
    }

    public String getVersionCode() {
        // Returns a single space when no version code has been stored.
        return SettingsManager.prefs.getString("version_code", " ");
    }

    public void setVersionCode(String code) {
        SettingsManager.prefs.edit().putString("version_code", code).commit();
    }

    public void setShowUpdateDialog(boolean isShow) {
        SettingsManager.prefs.edit().putBoolean("is_show_update_dialog", isShow).commit();
    }

    public boolean isShowUpdateDialog() {
        // Reads false until setShowUpdateDialog has stored a value.
        return SettingsManager.prefs.getBoolean("is_show_update_dialog", false);
    }
}
