/*
 * Robolectric tests of the start screen's storage list and its menu entries. Each test mounts a 64
 * GB internal volume with 40 GB free and a 16 GB USB drive with 12 GB free, then checks the
 * figures shown on each row and what a tap opens. Internal storage opens directly at its folder,
 * the USB drive goes through the system folder picker first, and without all-files access a dialog
 * asks before anything opens. A copy_time extra given to the start screen is passed on to the
 * folder screen it opens.
 */
package usb.otg.file.manager.usb.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import usb.otg.file.manager.usb.connector.Activity.FeedBackActivity;
import usb.otg.file.manager.usb.connector.Activity.FolderMangerActivity;
import usb.otg.file.manager.usb.connector.Activity.LangugeActivity;
import usb.otg.file.manager.usb.connector.Activity.OtgSpeedTestActivity;
import usb.otg.file.manager.usb.connector.device.InternalStorage;
import usb.otg.file.manager.usb.connector.device.UsbDriveProvider;

/** The storage list on the start screen (a tall screen shows every row). */
@Config(qualifiers = "w360dp-h1200dp")
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Context context;
    private File internal;

    @Before
    public void plugInDevice() throws Exception {
        context = RuntimeEnvironment.getApplication();
        internal = InternalStorage.mount(context, 64, 40);
        UsbDriveProvider.plugIn(context, temp.newFolder("drive"), 16, 12);
    }

    /**
     * A child index equals the list position only because the tall screen lays out every row and
     * the list is not scrolled; a row that is not laid out gives null.
     */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_avlible_storge);
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEachVolumeWithItsFiguresAndOpensInternalStorageAtItsPath() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        View phone = row(activity, 0), usb = row(activity, 1);
        assertEquals("Internal shared storage", text(phone, R.id.txt_title));
        assertEquals("Internal", text(phone, R.id.txt_type));
        // The sizes are registered in units of 2^30 bytes and shown in units of 10^9: used is 64 −
        // 40 = 24 × 2^30 = 25,769,803,776 bytes, shown as 25.77, and free is 40 × 2^30 =
        // 42,949,672,960, shown as 42.95.
        assertEquals("25.77 GB Used", text(phone, R.id.txt_used));
        assertEquals("42.95 GB Remaining", text(phone, R.id.txt_remining));
        // 24 of 64 used gives 37.5%.
        assertEquals("37.5%", text(phone, R.id.txt_percentange));
        assertEquals("(64.0 GB)", text(phone, R.id.txt_total_storge));
        assertEquals("USB drive", text(usb, R.id.txt_title));
        assertEquals("Removable (OTG/SD)", text(usb, R.id.txt_type));
        // 4 of 16 used gives 25.0%, and 16 × 2^30 bytes is 17.18 × 10^9.
        assertEquals("25.0%", text(usb, R.id.txt_percentange));
        assertEquals("(17.18 GB)", text(usb, R.id.txt_total_storge));

        // The internal row opens the folder screen at the mounted folder's path, and with no
        // copy_time given to the start screen none is added.
        phone.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolderMangerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(internal.getPath(), opened.getStringExtra("path"));
        assertFalse(opened.hasExtra("copy_time"));
    }

    @Test
    public void usbDriveOpensOnThePickedFolderAndAPendingCopyRidesAlong() {
        // A start screen given copy_time stands for one opened to choose where a pending copy
        // goes.
        Intent copy = new Intent(context, StartActivity.class).putExtra("copy_time", 42L);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, copy).setup().get();

        row(activity, 1).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        Uri folder = UsbDriveProvider.treeUri("");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(folder));

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolderMangerActivity.class.getName(), opened.getComponent().getClassName());
        // The picked tree Uri becomes the folder screen's data, and copy_time is passed on
        // unchanged.
        assertEquals(folder, opened.getData());
        assertEquals(42L, opened.getLongExtra("copy_time", 0));
    }

    @Test
    public void withoutAllFilesAccessATapAsksFirst() {
        // Access is withdrawn before the screen is built, so the tap must ask first.
        InternalStorage.setAllFilesAccess(context, false);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        row(activity, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Skip closes the dialog and opens nothing.
        dialog.findViewById(R.id.lin_skip).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        row(activity, 0).performClick();
        // Allow opens the system's all-files-access settings for this app's package.
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_allow).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        assertEquals("package:" + context.getPackageName(), settings.getDataString());
    }

    @Test
    public void theEntriesOpenTheirScreens() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Entry i must open screen i; getNextStartedActivity takes each intent off the queue, so
        // every check sees only its own tap's intent.
        int[] entries = {R.id.card_otg_speed_test, R.id.rel_languges, R.id.rel_contanct_us};
        Class<?>[] screens = {OtgSpeedTestActivity.class, LangugeActivity.class, FeedBackActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
