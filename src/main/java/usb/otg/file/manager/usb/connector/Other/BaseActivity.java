/*
 * The base class for the app's screens. It rewraps the context before any resource lookup, so
 * layouts and strings resolve in the chosen language.
 */
package usb.otg.file.manager.usb.connector.Other;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Every screen opens in the language saved by LangugeActivity.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // While no language is saved, this falls back to the current default language. setLocale
        // also sets that default, so after the first attach it is the last language applied in
        // this process.
        super.attachBaseContext(LocaleHelper.onAttach(newBase, Locale.getDefault().getLanguage()));
    }
}
