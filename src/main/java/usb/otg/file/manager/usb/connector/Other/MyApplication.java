/*
 * Sets up process-wide state before any screen starts. It wraps the base context through
 * LocaleHelper with the device's default language and initializes Firebase. It creates the shared
 * AppOpenManager only when AFL_PrefManager.getvalue() is false, then applies a night mode. That
 * mode is detected from the system on first launch and read back from SharePreferenceUtils
 * afterwards.
 */
package usb.otg.file.manager.usb.connector.Other;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;

import java.util.Locale;

import usb.otg.file.manager.usb.connector.AppsForLightCommon.AFL_PrefManager;
import usb.otg.file.manager.usb.connector.AppsForLightCommon.AppOpenManager;

public class MyApplication extends MultiDexApplication {

    public static final String PREF_NAME = "app_preferences";
    public static final String NIGHT_MODE = "NIGHT_MODE";
    /**
     * Static so other code can reach it; stays null whenever prefManager.getvalue() returned true
     * at startup.
     */
    public static AppOpenManager appOpenManager;
    AFL_PrefManager prefManager;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base, Locale.getDefault().getLanguage()));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(this);
        FirebaseApp.initializeApp(this);

        prefManager = new AFL_PrefManager(this);

        if (!prefManager.getvalue())
            appOpenManager = new AppOpenManager(this);
        checkAndSetDefaultTheme();

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void checkAndSetDefaultTheme() {
        SharePreferenceUtils prefs = SharePreferenceUtils.getInstance(this);
        boolean isCheckedForFirstTime = prefs.getIsCheckForFirstTime();

        boolean isDark = false;

        if (!isCheckedForFirstTime) {
            // First time: auto-detect system theme
            Configuration config = getResources().getConfiguration();
            // Keeps only the night-mode bits of uiMode, so the switch can compare against
            // UI_MODE_NIGHT_YES, NO or UNDEFINED.
            int currentNightMode = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                // Undefined or unknown modes fall to light, so only an explicit system night mode
                // yields dark.
                default:
                    isDark = false;
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    isDark = true;
                    break;
            }

            // Save it to SharePreferenceUtils
            prefs.setDarkValue(isDark);
            prefs.setIsCheckedForFirstTime(true);
        } else {
            // Subsequent launches: use saved preference
            isDark = prefs.getDarkValue();
        }

        // Apply the saved (or detected) theme
        SharedPreferences sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        // SharePreferenceUtils uses the same app_preferences file, so NIGHT_MODE is stored beside
        // isDarkMode and rewritten to match it on each launch.
        sharedPreferences.edit().putBoolean(NIGHT_MODE, isDark).apply();
        AppCompatDelegate.setDefaultNightMode(isDark ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

}
