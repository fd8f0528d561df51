/*
 * Robolectric tests for the OTG speed-test screen, each run against a 64 GB internal volume and a
 * 16 GB USB drive whose files live in a temporary folder. The tests stand in for the user:
 * pickFolder taps the pick button and answers the system folder picker with a chosen tree Uri. The
 * activity then either offers the speed test or refuses internal storage. The speed test finishes
 * off the main thread, so results are read by polling and idling the main looper. A last test
 * checks that the banner depends on the premium flag in the app's shared preferences.
 */
package usb.otg.file.manager.usb.connector.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import usb.otg.file.manager.usb.connector.AppsForLightCommon.AFL_PrefManager;
import usb.otg.file.manager.usb.connector.R;
import usb.otg.file.manager.usb.connector.device.InternalStorage;
import usb.otg.file.manager.usb.connector.device.UsbDriveProvider;

/** The OTG speed test. */
@RunWith(RobolectricTestRunner.class)
public class OtgSpeedTestTest {

    /**
     * Gives each test a fresh empty folder to serve as the USB drive's contents; it is deleted
     * after the test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Context context;
    private File drive;

    @Before
    public void plugInDevice() throws Exception {
        context = RuntimeEnvironment.getApplication();
        InternalStorage.mount(context, 64, 40);
        drive = temp.newFolder("drive");
        // 16 and 12 are the drive's total and free size; StartScreenTest shows them as "(17.18
        // GB)" total and "25.0%" used.
        UsbDriveProvider.plugIn(context, drive, 16, 12);
    }

    /**
     * The view behind the id must be a TextView, or the cast throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The tap must start ACTION_OPEN_DOCUMENT_TREE for a result; otherwise the next started
     * activity is null and reading its intent throws before the result is delivered.
     */
    private static void pickFolder(Activity activity, Uri folder) {
        activity.findViewById(R.id.lin_pick_folder).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(folder));
    }

    @Test
    public void measuresTheCheckedSizesOnTheUsbDrive() throws Exception {
        OtgSpeedTestActivity activity = Robolectric.buildActivity(OtgSpeedTestActivity.class).setup().get();
        // The folder is created before it is picked, so the tree Uri for "Speed" names a directory
        // that exists.
        new File(drive, "Speed").mkdirs();
        pickFolder(activity, UsbDriveProvider.treeUri("Speed"));
        assertEquals("OTG/Removable Storage Chosen", text(activity, R.id.storageResultTextView));
        // After a removable pick the same button reads "Start", so the next tap runs the test
        // instead of reopening the picker.
        assertEquals("Start", text(activity, R.id.txt_pick_folder));

        activity.findViewById(R.id.lin_pick_folder).performClick();
        // One idle right after the tap still shows "N/A", which shows the measurement was not done
        // on the main thread during the click.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the test runs off the main thread", "N/A", text(activity, R.id.txt_10_MB_Resulat));
        // Waits at most 500 × 10 ms = 5 s, idling the looper each time so results posted back to
        // the main thread reach the view; it stops as soon as the text changes.
        for (int i = 0; i < 500 && text(activity, R.id.txt_10_MB_Resulat).equals("N/A"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The failure message is the text itself, so a mismatch shows what was displayed.
        assertTrue(text(activity, R.id.txt_10_MB_Resulat),
                text(activity, R.id.txt_10_MB_Resulat).matches("Write Speed: \\S+ MB/s\nRead Speed: \\S+ MB/s"));
        // Only the 10 MB result is filled in; the 25 MB size is not run by default.
        assertEquals("", text(activity, R.id.txt_25_MB_Resulat));
        // The files written for the measurement are removed again, leaving the picked folder
        // empty.
        assertEquals(0, new File(drive, "Speed").list().length);
    }

    @Test
    public void internalStorageIsRefusedAndTheNextTapAsksAgain() {
        OtgSpeedTestActivity activity = Robolectric.buildActivity(OtgSpeedTestActivity.class).setup().get();
        // This Uri has the same authority as the USB Uris, so only its "primary:" document id
        // makes the pick count as internal storage.
        pickFolder(activity, DocumentsContract.buildTreeDocumentUri(UsbDriveProvider.AUTHORITY, "primary:Download"));
        assertEquals("Internal Storage Chosen", text(activity, R.id.storageResultTextView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_supported).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.internalLottieView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lin_data).getVisibility());

        // pickFolder asserts that this tap opens the picker again, unlike after a USB pick, where
        // the button turns into "Start".
        pickFolder(activity, UsbDriveProvider.treeUri(""));
        assertEquals("OTG/Removable Storage Chosen", text(activity, R.id.storageResultTextView));
    }

    @Test
    public void theBannerShowsOnlyForUnpaidUsers() {
        OtgSpeedTestActivity unpaid = Robolectric.buildActivity(OtgSpeedTestActivity.class).setup().get();
        ViewGroup banner = unpaid.findViewById(R.id.adView);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // commit() writes synchronously, so the flag is stored before the next activity is created
        // and reads it.
        context.getSharedPreferences(AFL_PrefManager.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(AFL_PrefManager.KEY_PREMIUM, true).commit();
        OtgSpeedTestActivity paid = Robolectric.buildActivity(OtgSpeedTestActivity.class).setup().get();
        // The container stays empty, so no AdView is ever added for a premium user.
        assertEquals(0, ((ViewGroup) paid.findViewById(R.id.adView)).getChildCount());
    }
}
