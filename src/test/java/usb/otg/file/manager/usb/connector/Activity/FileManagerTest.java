/*
 * Robolectric tests for the folder screen, opened two ways: with a path extra for a local folder,
 * or with a tree URI for a USB drive. Before each test, both folders get the same six entries. The
 * helpers idle the main looper and read the laid-out rows, fire options-menu items, reach the
 * latest dialog and unwrap chooser intents. Each feature is checked on local files and again on
 * the drive, which is checked through the real files backing it.
 */
package usb.otg.file.manager.usb.connector.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import usb.otg.file.manager.usb.connector.R;
import usb.otg.file.manager.usb.connector.device.InternalStorage;
import usb.otg.file.manager.usb.connector.device.UsbDriveProvider;

/** The file manager on a local folder and on a USB folder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class FileManagerTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Context context;
    private File local, drive;

    @Before
    public void plugInDevice() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // FileProvider keeps its roots across tests; each test has its own storage folder
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Only the Work subfolder under the returned directory is browsed and filled.
        local = new File(InternalStorage.mount(context, 64, 40), "Work");
        drive = temp.newFolder("drive");
        UsbDriveProvider.plugIn(context, drive, 16, 12);
        // Six entries per folder: notes.txt (10 B), big.pdf (100 B), Docs holding inner.doc (5 B),
        // and three 1-byte files named .hidden, cache and temp_file.txt, which the list is
        // expected to leave out.
        for (File top : new File[]{local, drive}) {
            fill(top, "notes.txt", 10);
            fill(top, "big.pdf", 100);
            fill(top, "Docs/inner.doc", 5);
            fill(top, ".hidden", 1);
            fill(top, "cache", 1);
            fill(top, "temp_file.txt", 1);
        }
    }

    /**
     * Creates any missing parent folders, then writes size zero bytes, so file sizes in the
     * assertions are exact.
     */
    private static File fill(File top, String path, int size) throws Exception {
        File file = new File(top, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    static FolderMangerActivity open(Intent intent) {
        return Robolectric.buildActivity(FolderMangerActivity.class, intent).setup().get();
    }

    static FolderMangerActivity openLocal(File folder) {
        return open(new Intent(RuntimeEnvironment.getApplication(), FolderMangerActivity.class)
                .putExtra("path", folder.getPath()));
    }

    static FolderMangerActivity openUsb() {
        return open(new Intent(RuntimeEnvironment.getApplication(), FolderMangerActivity.class)
                .setData(UsbDriveProvider.treeUri("")));
    }

    static List<String> names(FolderMangerActivity activity) {
        // List changes may be posted to the main looper, so it is run idle before the rows are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rcv_file_manager);
        List<String> names = new ArrayList<>();
        // Returns the names in on-screen order, which is how the sort tests check ordering.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_directory_name)).getText().toString());
        }
        return names;
    }

    static View row(FolderMangerActivity activity, String name) {
        // Called first to flush pending list updates. On failure, the message shows every listed
        // name.
        names(activity);
        RecyclerView list = activity.findViewById(R.id.rcv_file_manager);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txt_directory_name)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError(name + " not listed in " + names(activity));
    }

    static void menu(FolderMangerActivity activity, int item) {
        // Opens the options popup, then calls its item listener directly, as a tap on that menu
        // item would.
        activity.findViewById(R.id.img_Options).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static Intent openedWith(FolderMangerActivity activity) {
        // The app starts a chooser, so the intent passed to the target app is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void browsesALocalFolderLeavingOutHiddenCacheAndTempNames() {
        FolderMangerActivity activity = openLocal(local);
        // Three of the six entries show. The hidden, cache and temp names are filtered out.
        assertEquals(Arrays.asList("Docs", "big.pdf", "notes.txt"), names(activity));

        row(activity, "Docs").performClick();
        assertEquals(Arrays.asList("inner.doc"), names(activity));
        // Back first returns from a subfolder to its parent. Only at the starting folder does it
        // finish the screen.
        activity.onBackPressed();
        assertEquals(Arrays.asList("Docs", "big.pdf", "notes.txt"), names(activity));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void browsesAUsbFolderTheSameWay() {
        FolderMangerActivity activity = openUsb();
        List<String> listed = names(activity);
        // The USB order is not asserted here, so the names are sorted before comparing.
        listed.sort(null);
        assertEquals(Arrays.asList("Docs", "big.pdf", "notes.txt"), listed);

        row(activity, "Docs").performClick();
        assertEquals(Arrays.asList("inner.doc"), names(activity));
        activity.onBackPressed();
        // Back from Docs returns to the drive root and its three visible entries.
        assertEquals(3, names(activity).size());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void comingBackFromAnotherAppKeepsTheFolderAndTheWayBack() {
        ActivityController<FolderMangerActivity> usb = Robolectric.buildActivity(FolderMangerActivity.class,
                new Intent(context, FolderMangerActivity.class).setData(UsbDriveProvider.treeUri(""))).setup();
        ActivityController<FolderMangerActivity> phone = Robolectric.buildActivity(FolderMangerActivity.class,
                new Intent(context, FolderMangerActivity.class).putExtra("path", local.getPath())).setup();
        for (ActivityController<FolderMangerActivity> screen : Arrays.asList(usb, phone)) {
            row(screen.get(), "Docs").performClick();
            // Tapping a file opens it in another app. The stop and restart lifecycle below stands
            // in for returning from that app.
            row(screen.get(), "inner.doc").performClick();
            screen.pause().stop().restart().start().resume();
            // The screen must come back in Docs, not at the folder it was opened with.
            assertEquals(Arrays.asList("inner.doc"), names(screen.get()));
            screen.get().onBackPressed();
            assertEquals(3, names(screen.get()).size());
            // Back must still lead to the parent, so the folder history survives the restart.
            assertFalse(screen.get().isFinishing());
        }
    }

    @Test
    public void withoutAllFilesAccessTheSettingsPageOpensOnceAndARefusalIsNotAskedAgain() {
        InternalStorage.setAllFilesAccess(context, false);
        Intent intent = new Intent(context, FolderMangerActivity.class).putExtra("path", local.getPath());
        ActivityController<FolderMangerActivity> refused = Robolectric.buildActivity(FolderMangerActivity.class, intent).setup();
        ShadowActivity shadow = shadowOf(refused.get());
        // Without all-files access, the settings page is requested for a result. The null that
        // follows shows it was asked exactly once.
        Intent settings = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        assertNull(shadow.getNextStartedActivityForResult());
        refused.pause().stop();
        // The result is delivered while the screen is stopped, as when the user returns from
        // settings.
        shadow.receiveResult(settings, Activity.RESULT_CANCELED, null);
        refused.restart().start().resume();
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        // After a refusal the screen shows a toast and does not ask again.
        assertNull(shadow.getNextStartedActivityForResult());

        ActivityController<FolderMangerActivity> granted = Robolectric.buildActivity(FolderMangerActivity.class, intent).setup();
        granted.pause().stop();
        InternalStorage.setAllFilesAccess(context, true);
        // Access is granted before the OK result arrives, so the listing that follows can read the
        // folder.
        shadowOf(granted.get()).receiveResult(settings, Activity.RESULT_OK, null);
        granted.restart().start().resume();
        assertEquals(Arrays.asList("Docs", "big.pdf", "notes.txt"), names(granted.get()));
        granted.get().onBackPressed();
        assertTrue(granted.get().isFinishing());
    }

    @Test
    public void anEmptyFolderShowsTheEmptyView() {
        new File(local, "Empty").mkdirs();
        FolderMangerActivity activity = openLocal(new File(local, "Empty"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_empty_directory).getVisibility());
        // With nothing to show, the empty view replaces the list rather than showing an empty
        // list.
        assertEquals(View.GONE, activity.findViewById(R.id.rcv_file_manager).getVisibility());
    }

    @Test
    public void searchFiltersAndCleanClears() {
        FolderMangerActivity activity = openLocal(local);
        EditText find = activity.findViewById(R.id.et_find);
        // The upper-case query still matches notes.txt, so the filter ignores case.
        find.setText("NO");
        assertEquals(Arrays.asList("notes.txt"), names(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_clean).getVisibility());

        // The clear button empties the query, which brings back all three entries and hides the
        // button again.
        activity.findViewById(R.id.img_clean).performClick();
        assertEquals(3, names(activity).size());
        assertEquals(View.GONE, activity.findViewById(R.id.img_clean).getVisibility());
    }

    @Test
    public void sortsByNameSizeAndTimeBothWays() {
        // Times are set so that ascending order is big.pdf (1,000,000), Docs (2,000,000),
        // notes.txt (3,000,000).
        new File(local, "notes.txt").setLastModified(3_000_000L);
        new File(local, "big.pdf").setLastModified(1_000_000L);
        new File(local, "Docs").setLastModified(2_000_000L);
        FolderMangerActivity activity = openLocal(local);

        menu(activity, R.id.filter_time);
        assertEquals(Arrays.asList("big.pdf", "Docs", "notes.txt"), names(activity));
        // Reverse flips the current time sort.
        menu(activity, R.id.order_reverse);
        assertEquals(Arrays.asList("notes.txt", "Docs", "big.pdf"), names(activity));
        // Switching to name keeps the reverse direction that was already set.
        menu(activity, R.id.filter_name);
        assertEquals(Arrays.asList("notes.txt", "big.pdf", "Docs"), names(activity));
        menu(activity, R.id.order_forward);
        // Size is checked only between files: notes.txt (10 B) comes before big.pdf (100 B) in
        // forward order. Docs's place is not asserted.
        menu(activity, R.id.filter_size);
        List<String> bySize = names(activity);
        assertTrue(bySize.indexOf("notes.txt") < bySize.indexOf("big.pdf"));
    }

    @Test
    public void sortsUsbFilesBySize() {
        FolderMangerActivity activity = openUsb();
        // The direction is set before the sort key and still applies once size sorting is chosen.
        menu(activity, R.id.order_reverse);
        menu(activity, R.id.filter_size);
        List<String> listed = names(activity);
        // Reversed by size, big.pdf (100 B) comes before notes.txt (10 B).
        assertTrue(listed.indexOf("big.pdf") < listed.indexOf("notes.txt"));
    }

    @Test
    public void newFolderIsCreatedAndAnEmptyNameIsRefused() {
        FolderMangerActivity activity = openLocal(local);
        menu(activity, R.id.new_folder);
        Dialog dialog = dialog();
        EditText name = dialog.findViewById(R.id.edt_new_name);
        name.setText("   ");
        dialog.findViewById(R.id.txt_create).performClick();
        assertNotNull(name.getError());
        assertTrue(dialog.isShowing());
        // A blank name creates nothing: the folder still holds its original six entries.
        assertEquals(6, local.list().length);

        name.setText("Photos");
        dialog.findViewById(R.id.txt_create).performClick();
        assertTrue(new File(local, "Photos").isDirectory());
        assertTrue(names(activity).contains("Photos"));
    }

    @Test
    public void newFolderOnTheUsbDrive() {
        FolderMangerActivity activity = openUsb();
        menu(activity, R.id.new_folder);
        ((EditText) dialog().findViewById(R.id.edt_new_name)).setText("Backup");
        dialog().findViewById(R.id.txt_create).performClick();
        // The folder made through the drive URI shows up in the real folder backing the drive.
        assertTrue(new File(drive, "Backup").isDirectory());
        assertTrue(names(activity).contains("Backup"));
    }

    @Test
    public void longPressSelectsAndDeleteRemovesAFolderWithItsContents() {
        FolderMangerActivity activity = openLocal(local);
        row(activity, "Docs").performLongClick();
        // A long press selects the row and shows the bottom action bar.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_base).getVisibility());
        activity.findViewById(R.id.img_Remove).performClick();
        dialog().findViewById(R.id.lin_Delet).performClick();

        // Docs still held inner.doc, so the delete must be recursive.
        assertFalse(new File(local, "Docs").exists());
        assertEquals(Arrays.asList("big.pdf", "notes.txt"), names(activity));
    }

    @Test
    public void deleteOnTheUsbDriveRemovesAFolderWithItsContents() {
        FolderMangerActivity activity = openUsb();
        row(activity, "Docs").performLongClick();
        activity.findViewById(R.id.img_Remove).performClick();
        dialog().findViewById(R.id.lin_Delet).performClick();
        assertFalse(new File(drive, "Docs").exists());
        assertFalse(names(activity).contains("Docs"));
    }

    @Test
    public void editSelectsAllAndNoKeepsEverything() {
        FolderMangerActivity activity = openLocal(local);
        menu(activity, R.id.edit);
        activity.findViewById(R.id.chk_chose_all).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_base).getVisibility());
        // Details are hidden while more than one item is selected.
        assertEquals(View.GONE, activity.findViewById(R.id.img_Details).getVisibility());

        activity.findViewById(R.id.img_Remove).performClick();
        dialog().findViewById(R.id.lin_no).performClick();
        // Answering No leaves all six entries, hidden ones included.
        assertEquals(6, local.list().length);
    }

    private static void rename(FolderMangerActivity activity, String name) {
        ((EditText) dialog().findViewById(R.id.edt_rename_txt)).setText(name);
        dialog().findViewById(R.id.lin_rename).performClick();
    }

    @Test
    public void renameKeepsTheExtensionAndRefusesBadNames() {
        FolderMangerActivity activity = openLocal(local);
        row(activity, "notes.txt").performLongClick();
        activity.findViewById(R.id.img_rename).performClick();

        // A name with a slash and a blank name are each refused with their own toast, and the file
        // keeps its name.
        rename(activity, "a/b");
        assertEquals("Invalid filename", ShadowToast.getTextOfLatestToast());
        rename(activity, " ");
        assertEquals("Filename cannot be empty", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(local, "notes.txt").exists());

        rename(activity, "memo");
        // The new name is typed without an extension, and .txt is kept from the old name.
        assertTrue(new File(local, "memo.txt").exists());
        assertFalse(new File(local, "notes.txt").exists());
    }

    @Test
    public void renameOnTheUsbDriveKeepsTheExtension() {
        FolderMangerActivity activity = openUsb();
        row(activity, "big.pdf").performLongClick();
        activity.findViewById(R.id.img_rename).performClick();
        rename(activity, "manual");
        assertTrue(new File(drive, "manual.pdf").exists());
        assertTrue(names(activity).contains("manual.pdf"));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowNamePathSizeAndTheFilesInsideAFolder() {
        FolderMangerActivity activity = openLocal(local);
        row(activity, "Docs").performLongClick();
        activity.findViewById(R.id.img_Details).performClick();
        assertEquals("File Name: Docs", text(dialog(), R.id.txt_file_name));
        assertEquals("Path: " + new File(local, "Docs").getAbsolutePath(), text(dialog(), R.id.txt_file_path));
        // For a folder, the dialog counts the files inside, which is 1 for Docs.
        assertEquals("Total Files Inside: 1", text(dialog(), R.id.tv_total_files));

        activity.onBackPressed();
        row(activity, "big.pdf").performLongClick();
        activity.findViewById(R.id.img_Details).performClick();
        assertEquals("Size: 100 B", text(dialog(), R.id.txt_file_size));
        // For a plain file, the dialog shows the size in bytes and hides the file-count row.
        assertEquals(View.GONE, dialog().findViewById(R.id.lin_total_files).getVisibility());
    }

    @Test
    public void detailsOfAUsbFileShowItsPathOnTheDrive() {
        FolderMangerActivity activity = openUsb();
        row(activity, "Docs").performClick();
        row(activity, "inner.doc").performLongClick();
        activity.findViewById(R.id.img_Details).performClick();
        // A drive file's path is shown as drive-relative folder names, not as a filesystem path.
        assertEquals("Path: External: Docs / inner.doc", text(dialog(), R.id.txt_file_path));
        assertEquals("Size: 5 B", text(dialog(), R.id.txt_file_size));
    }

    @Test
    public void shareSendsTheSelectedFilesAsContentUris() {
        FolderMangerActivity activity = openLocal(local);
        row(activity, "notes.txt").performLongClick();
        // Once one row is selected, ticking another row's checkbox adds it, so both files are
        // shared.
        row(activity, "big.pdf").findViewById(R.id.chk_Select).performClick();
        activity.findViewById(R.id.img_Send).performClick();

        Intent send = openedWith(activity);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // Local files are shared as content URIs from the app's own FileProvider authority, not as
        // file paths.
        for (Uri uri : uris) assertEquals("usb.otg.file.manager.usb.connector.provider", uri.getAuthority());

        FolderMangerActivity usb = openUsb();
        row(usb, "notes.txt").performLongClick();
        usb.findViewById(R.id.img_Send).performClick();
        ArrayList<Uri> documents = openedWith(usb).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Drive files are shared with URIs from the drive's document provider.
        assertEquals(UsbDriveProvider.AUTHORITY, documents.get(0).getAuthority());
    }

    @Test
    public void shareIsNotOfferedForAFolder() {
        FolderMangerActivity activity = openUsb();
        row(activity, "Docs").performLongClick();
        // The share button hides as soon as a folder is among the selection.
        assertEquals(View.GONE, activity.findViewById(R.id.img_Send).getVisibility());
    }

    @Test
    public void tappingAFileOpensItWithAnotherApp() {
        FolderMangerActivity activity = openLocal(local);
        row(activity, "notes.txt").performClick();
        Intent view = openedWith(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("usb.otg.file.manager.usb.connector.provider", view.getData().getAuthority());
        // The viewer gets a read grant on the content URI, so it can open the file without storage
        // access.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        FolderMangerActivity usb = openUsb();
        row(usb, "notes.txt").performClick();
        Intent usbView = openedWith(usb);
        assertEquals(UsbDriveProvider.AUTHORITY, usbView.getData().getAuthority());
        // The drive URI's path ends in the drive id, a colon and the file's path on the drive.
        assertTrue(usbView.getData().getPath().endsWith(UsbDriveProvider.UUID + ":notes.txt"));
    }
}
