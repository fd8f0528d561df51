/*
 * Reads the saved language code and builds a context whose configuration uses it. It also makes
 * that language the process-wide default Locale, so every screen created later in the same process
 * inherits it.
 */
package usb.otg.file.manager.usb.connector.Other;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the language that LangugeActivity saves (LanguagePrefs, selected_language).
 */
public class LocaleHelper {

    private static final String PREFS_NAME = "LanguagePrefs";
    private static final String KEY_LANGUAGE = "selected_language";

    /**
     * Returns a context in the saved language, or in defaultLanguage while none is saved.
     */
    public static Context onAttach(Context context, String defaultLanguage) {
        String language = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_LANGUAGE, defaultLanguage);
        return setLocale(context, language);
    }

    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        // Locale.setDefault changes the JVM default for all later calls, including the fallback
        // that BaseActivity reads on the next attach.
        Locale.setDefault(locale);
        // A copy is edited, so the passed context's own Configuration stays untouched.
        // createConfigurationContext returns a new context rather than changing the old one.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
