/*
 * Robolectric tests for the feedback screen. They pick an option or type text, press submit, and
 * check the outcome. A valid online submit starts a chooser around an ACTION_SEND mail and shows a
 * thank-you dialog whose button closes the screen. Empty text or no network keeps the user on the
 * screen with no mail and no dialog.
 */
package usb.otg.file.manager.usb.connector.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import usb.otg.file.manager.usb.connector.R;

/** The feedback screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void aPickedOptionIsSentByEmailAndTheThankYouClosesTheScreen() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText details = activity.findViewById(R.id.et_details);
        // The details field starts filled with the default option's text.
        assertEquals("User Experience", details.getText().toString());
        activity.findViewById(R.id.rLayout_dont).performClick();
        // Picking an option replaces the details text. That text becomes the mail body checked
        // below.
        activity.findViewById(R.id.rLayout_submit).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The mail is sent through a chooser, so the real ACTION_SEND intent is read from the
        // chooser's EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"feedback@company.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback USB OTG File Manager", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Don't know how to use", mail.getStringExtra(Intent.EXTRA_TEXT));
        // Sending the mail alone must not finish the screen. Only the thank-you button does that.
        assertFalse(activity.isFinishing());

        Dialog thanks = ShadowDialog.getLatestDialog();
        thanks.findViewById(R.id.rel_Feedback).performClick();
        assertFalse(thanks.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void othersAsksForTextAndAnEmptySubmitStaysOnTheScreen() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText details = activity.findViewById(R.id.et_details);
        activity.findViewById(R.id.rLayout_other).performClick();
        // Choosing Others clears the field and leaves only a hint, so free text is required.
        assertEquals("", details.getText().toString());
        assertEquals("Please describe...", details.getHint().toString());

        activity.findViewById(R.id.rLayout_submit).performClick();
        assertEquals("Please enter feedback", details.getError().toString());
        // Robolectric resets dialogs between tests, so null here means this submit opened none.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void offlineSubmitShowsAToastAndStaysOnTheScreen() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // A null active network counts as offline.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // No option is picked, so the details field still holds its non-empty default text. Only
        // the missing connection can stop this submit.
        activity.findViewById(R.id.rLayout_submit).performClick();

        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }
}
