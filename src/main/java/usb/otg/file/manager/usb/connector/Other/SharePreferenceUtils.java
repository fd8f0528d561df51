/*
 * Lazily created singleton around the app_preferences SharedPreferences file. It gives typed
 * access to two booleans: whether the first-launch theme check has run and whether dark mode is
 * chosen. Setters write with apply(), so a new value is readable at once and saved to disk
 * asynchronously.
 */
package usb.otg.file.manager.usb.connector.Other;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtils {

    private static final String PREF_NAME = "app_preferences";

    private static final String KEY_IS_FIRST_TIME = "isCheckedForFirstTime";  // Stores if first launch check was performed
    private static final String KEY_IS_DARK = "isDarkMode";

    private static SharePreferenceUtils instance;
    private final SharedPreferences preferences;

    private SharePreferenceUtils(Context context) {
        // Takes the application context, so the cached instance does not keep a reference to
        // whatever context is passed to getInstance.
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharePreferenceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SharePreferenceUtils(context);
        }
        return instance;
    }

    public boolean getIsCheckForFirstTime() {
        return preferences.getBoolean(KEY_IS_FIRST_TIME, false);
    }

    public void setIsCheckedForFirstTime(boolean value) {
        preferences
                .edit()
                .putBoolean(KEY_IS_FIRST_TIME, value)
                .apply();
    }

    public boolean getDarkValue() {
        return preferences.getBoolean(KEY_IS_DARK, false);
    }

    public void setDarkValue(boolean value) {
        preferences
                .edit()
                .putBoolean(KEY_IS_DARK, value)
                .apply();
    }
}
