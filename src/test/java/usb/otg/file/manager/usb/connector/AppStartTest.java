/*
 * Robolectric tests of app start: the application class, its app-open ad manager and the
 * first-launch theme. Two tests call MyApplication.onCreate again after changing preferences, so
 * they clear the static state an earlier onCreate left behind first.
 */
package usb.otg.file.manager.usb.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import usb.otg.file.manager.usb.connector.AppsForLightCommon.AFL_PrefManager;
import usb.otg.file.manager.usb.connector.Other.MyApplication;
import usb.otg.file.manager.usb.connector.Other.SharePreferenceUtils;

/** The app's start. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherScreenComesUpWithTheApplicationAndAdsForUnpaidUsers() {
        // Robolectric creates the application class named in the manifest before each test.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // With no premium flag saved, onCreate leaves a manager in the static field.
        assertNotNull(MyApplication.appOpenManager);

        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.rv_avlible_storge));
    }

    @Test
    public void premiumUsersGetNoAppOpenManager() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences(AFL_PrefManager.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(AFL_PrefManager.KEY_PREMIUM, true).commit();
        // Cleared first, so a null afterwards proves this onCreate created no manager.
        MyApplication.appOpenManager = null;
        app.onCreate();
        assertNull(MyApplication.appOpenManager);
    }

    @Test
    @Config(qualifiers = "night")
    public void firstLaunchDetectsTheSystemThemeAndLaterLaunchesKeepIt() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // a fresh install: no saved theme, and no preferences cached by an earlier test's application
        app.getSharedPreferences(MyApplication.PREF_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        // Drops the cached singleton so the preferences cleared above are read afresh.
        ReflectionHelpers.setStaticField(SharePreferenceUtils.class, "instance", null);
        // nor the screens that earlier tests left open, which a theme change would recreate
        ReflectionHelpers.<java.util.Collection<?>>getStaticField(AppCompatDelegate.class, "sActivityDelegates").clear();
        // Under the "night" qualifier the first start saves NIGHT_MODE as true and switches the
        // app to MODE_NIGHT_YES.
        app.onCreate();
        assertTrue(app.getSharedPreferences(MyApplication.PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(MyApplication.NIGHT_MODE, false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // The system switches to light, but the saved choice wins: the second start stays in night
        // mode.
        RuntimeEnvironment.setQualifiers("notnight");
        app.onCreate();
        assertTrue(app.getSharedPreferences(MyApplication.PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(MyApplication.NIGHT_MODE, false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
