/*
 * Robolectric tests for the language screen. They check which row is marked, that OK saves the
 * code under the keys LocaleHelper reads, and where OK leads. The first choice goes to the
 * information screen, which opens in the chosen language. When the preferences say it is not the
 * first time, OK goes straight to the start screen.
 */
package usb.otg.file.manager.usb.connector.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import usb.otg.file.manager.usb.connector.R;
import usb.otg.file.manager.usb.connector.StartActivity;

/** Choosing the language, and the information screen after the first choice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class LanguageTest {

    /**
     * Runs the looper, then requires all 14 rows to be laid out, which depends on the tall screen
     * qualifier, before searching by shown name.
     */
    private static View row(LangugeActivity activity, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rv_languge);
        assertEquals(14, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_langugename)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError(name);
    }

    private static boolean marked(LangugeActivity activity, String name) {
        return row(activity, name).findViewById(R.id.img_check).getVisibility() == View.VISIBLE;
    }

    private static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theChosenLanguageIsSavedAndEveryLaterScreenOpensInIt() {
        LangugeActivity activity = Robolectric.buildActivity(LangugeActivity.class).setup().get();
        // With nothing saved, English is the marked row.
        assertTrue(marked(activity, "English"));

        row(activity, "FRENCH").performClick();
        assertTrue(marked(activity, "FRENCH"));
        // Only one row is marked at a time, so picking FRENCH clears English.
        assertFalse(marked(activity, "English"));
        activity.findViewById(R.id.llayout_ok).performClick();

        Context context = RuntimeEnvironment.getApplication();
        // The code is read back directly from the preferences, through the same file and key that
        // LocaleHelper uses.
        assertEquals("fr", context.getSharedPreferences("LanguagePrefs", Context.MODE_PRIVATE)
                .getString("selected_language", null));
        assertEquals(InformationActivity.class.getName(), started(activity));

        // A fresh screen is built so that attachBaseContext applies the saved language.
        InformationActivity information = Robolectric.buildActivity(InformationActivity.class).setup().get();
        assertEquals("fr", information.getResources().getConfiguration().getLocales().get(0).getLanguage());
        ArrayList<View> shown = new ArrayList<>();
        information.getWindow().getDecorView().findViewsWithText(shown, "Comment activer l'OTG", View.FIND_VIEWS_WITH_TEXT);
        // The French heading text appearing once shows that the layout's strings resolved in fr.
        assertEquals(1, shown.size());
        information.findViewById(R.id.rel_ok).performClick();
        assertEquals(StartActivity.class.getName(), started(information));
    }

    @Test
    public void laterChoicesGoStraightToTheStartScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the screen built next sees es and the flag saying the
        // first choice is done.
        context.getSharedPreferences("LanguagePrefs", Context.MODE_PRIVATE).edit()
                .putString("selected_language", "es").putBoolean("is_first_time", false).commit();
        LangugeActivity activity = Robolectric.buildActivity(LangugeActivity.class).setup().get();
        // The saved code decides which row starts marked, here SPANISH.
        assertTrue(marked(activity, "SPANISH"));

        activity.findViewById(R.id.llayout_ok).performClick();
        assertEquals(StartActivity.class.getName(), started(activity));
    }
}
