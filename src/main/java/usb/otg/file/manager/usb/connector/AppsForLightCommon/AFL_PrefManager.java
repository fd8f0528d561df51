/*
 * Wraps one private preferences file and reads a single boolean flag from it.
 */
package usb.otg.file.manager.usb.connector.AppsForLightCommon;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The premium (ads removed) flag. Nothing in the app sets it, so it reads false: unpaid.
 */
public class AFL_PrefManager {

    public static final String PREF_NAME = "AFL_Prefs";
    public static final String KEY_PREMIUM = "is_premium";

    private final SharedPreferences preferences;

    public AFL_PrefManager(Context context) {
        // getSharedPreferences hands back one shared instance per file name within the process, so
        // several managers read the same store.
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean getvalue() {
        return preferences.getBoolean(KEY_PREMIUM, false);
    }
}
