/*
 * Keeps app settings in two ways: the notification flag and theme string are read from and written
 * to the default SharedPreferences, while the drawables, the action flag and the tab and sort
 * positions live only in static fields. The static values are shared by every caller in the
 * process and reset to their initial values when the process restarts.
 */
package com.dorretix.emojibyabbc45255.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

public class SettingData {

    private static final String NotificationKey = "shownotification_key";
    private static final String THEMEKey = "Theme_key";
    public static Boolean getNotification(Activity activity) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        // Returns false when the setting has never been stored; the primitive result is boxed into
        // Boolean.
        return preferences.getBoolean(NotificationKey, false);

    }

    public static String getTheme(Context context) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Falls back to "0" when no theme has been saved.
        return preferences.getString(THEMEKey, "0");

    }

    public static void setTheme(Activity activity, String mode) {
        SharedPreferences.Editor valueEditor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        valueEditor.putString(THEMEKey, mode);
        // apply writes to disk asynchronously, unlike the synchronous commit in
        // KaomojiFavoriteData, but getTheme sees the new value at once through the shared
        // in-memory preferences.
        valueEditor.apply();
    }

    private static Drawable edit;

    public static Drawable getEdit() {
        return edit;
    }

    public static void setEdit(Drawable edit) {
        SettingData.edit = edit;
    }

    private static Drawable history;

    public static Drawable getHistory() {
        return history;
    }

    public static void setHistory(Drawable history) {
        SettingData.history = history;
    }

    /**
     * Starts true and is held only in memory, so it returns to true in a new process.
     */
    private static Boolean action= true;

    public static Boolean getAction() {
        return action;
    }

    public static void setAction(Boolean action) {
        SettingData.action = action;
    }


    /**
     * The four tab positions start at 0 and sort_position starts at 1; none is saved, so each
     * returns to these values in a new process.
     */
    private static int tab1_position=0;
    private static int tab2_position=0;
    private static int tab3_position=0;
    private static int tab4_position=0;
    private static int sort_position=1;

    public static int getTab1_position() {
        return tab1_position;
    }

    public static void setTab1_position(int tab1_position) {
        SettingData.tab1_position = tab1_position;
    }

    public static int getTab2_position() {
        return tab2_position;
    }

    public static void setTab2_position(int tab2_position) {
        SettingData.tab2_position = tab2_position;
    }

    public static int getTab3_position() {
        return tab3_position;
    }

    public static void setTab3_position(int tab3_position) {
        SettingData.tab3_position = tab3_position;
    }

    public static int getTab4_position() {
        return tab4_position;
    }

    public static void setTab4_position(int tab4_position) {
        SettingData.tab4_position = tab4_position;
    }

    public static int getSort_position() {
        return sort_position;
    }

    public static void setSort_position(int sort_position) {
        SettingData.sort_position = sort_position;
    }
}
