/*
 * Robolectric tests of copy and move across the app's screens. A source folder screen selects rows
 * and taps Copy (img_Duplicate) or Move (img_cut), which starts the start screen. Tapping a volume
 * there, through the folder picker for USB, opens a target folder screen, and rel_apply pastes on
 * a background task. Name clashes raise a dialog with Replace, Rename and Cancel. The pending
 * files live in static lists of FileOprationsModel, so every test empties them first, and the
 * helpers row, open, openLocal, openUsb and dialog come from FileManagerTest.
 */
package usb.otg.file.manager.usb.connector.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static usb.otg.file.manager.usb.connector.Activity.FileManagerTest.dialog;
import static usb.otg.file.manager.usb.connector.Activity.FileManagerTest.open;
import static usb.otg.file.manager.usb.connector.Activity.FileManagerTest.openLocal;
import static usb.otg.file.manager.usb.connector.Activity.FileManagerTest.openUsb;
import static usb.otg.file.manager.usb.connector.Activity.FileManagerTest.row;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import usb.otg.file.manager.usb.connector.Model.FileOprationsModel;
import usb.otg.file.manager.usb.connector.R;
import usb.otg.file.manager.usb.connector.StartActivity;
import usb.otg.file.manager.usb.connector.device.InternalStorage;
import usb.otg.file.manager.usb.connector.device.UsbDriveProvider;

/** Copy and move between internal storage and the USB drive, through the start screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class PasteTest {

    private static final int INTERNAL = 0, USB = 1;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Context context;
    private File internal, local, drive;

    @Before
    public void plugInDevice() throws Exception {
        context = RuntimeEnvironment.getApplication();
        internal = InternalStorage.mount(context, 64, 40);
        drive = temp.newFolder("drive");
        UsbDriveProvider.plugIn(context, drive, 16, 12);
        local = new File(internal, "Work");
        // Both sides get the same tree: a.txt, b.txt, Docs/inner.doc and an empty Inbox. Each
        // file's text names where it came from ("from Work" or "from drive"), so an assertion can
        // tell which copy reached the target.
        for (File top : new File[]{local, drive}) {
            write(new File(top, "a.txt"), "alpha from " + top.getName());
            write(new File(top, "b.txt"), "bravo from " + top.getName());
            write(new File(top, "Docs/inner.doc"), "inner from " + top.getName());
            new File(top, "Inbox").mkdirs();
        }
        // the clipboard is static: a new app process starts with it empty
        FileOprationsModel.filesToCopy.clear();
        FileOprationsModel.otgFilesToCopy.clear();
        FileOprationsModel.pendingFiles.clear();
        FileOprationsModel.pendingOtgFiles.clear();
        FileOprationsModel.pendingOtgToLocalFiles.clear();
        FileOprationsModel.pendingOtgToOtgFiles.clear();
        // Reset so that a move from an earlier test cannot turn this test's copy into a move.
        FileOprationsModel.isMoveOperation = false;
    }

    private static void write(File file, String text) throws Exception {
        // Creates missing parents first, so a nested path such as "Docs/inner.doc" can be written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /** Selects the names, taps Copy or Move, and returns the start screen that this opens. */
    private StartActivity pick(FolderMangerActivity source, int button, String... names) {
        // A long click on the first name selects it and starts selection mode, and the checkbox
        // adds each further name; at least one name is needed, or names[0] throws.
        row(source, names[0]).performLongClick();
        for (int i = 1; i < names.length; i++) row(source, names[i]).findViewById(R.id.chk_Select).performClick();
        source.findViewById(button).performClick();
        // The Copy or Move tap started the start screen, and building it from that exact intent
        // keeps its extras, such as copy_time, which the start screen passes on.
        return Robolectric.buildActivity(StartActivity.class, shadowOf(source).getNextStartedActivity()).setup().get();
    }

    /** Taps a volume on the start screen (a USB one through the folder picker) and opens the target. */
    private FolderMangerActivity target(StartActivity start, int volume) {
        RecyclerView volumes = start.findViewById(R.id.rv_avlible_storge);
        volumes.getChildAt(volume).performClick();
        // The USB row goes through the folder picker; answering with the drive's root Uri makes
        // the start screen open the target folder screen.
        if (volume == USB) {
            Intent picker = shadowOf(start).getNextStartedActivityForResult().intent;
            shadowOf(start).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(UsbDriveProvider.treeUri("")));
        }
        return open(shadowOf(start).getNextStartedActivity());
    }

    private static void apply(FolderMangerActivity target) throws Exception {
        // A disabled rel_apply counts as the paste still running: the loop gives it up to 5 s,
        // idling the main looper so the task's results arrive.
        target.findViewById(R.id.rel_apply).performClick();
        for (int i = 0; i < 500 && !target.findViewById(R.id.rel_apply).isEnabled(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("paste task did not end", target.findViewById(R.id.rel_apply).isEnabled());
    }

    private static void closesAfterPaste(FolderMangerActivity target) {
        // Runs 2 s of main-looper time so that delayed work can run; the target screen must be
        // finishing by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(target.isFinishing());
    }

    @Test
    public void copiesALocalFileIntoTheFolderChosenOnTheStartScreen() throws Exception {
        FolderMangerActivity target = target(pick(openLocal(local), R.id.img_Duplicate, "a.txt"), INTERNAL);
        // The paste button is shown only because a copy is pending.
        assertTrue(target.findViewById(R.id.rel_apply).isShown());
        apply(target);

        assertEquals("alpha from Work", read(new File(internal, "a.txt")));
        assertTrue(new File(local, "a.txt").exists());
        closesAfterPaste(target);
    }

    @Test
    public void movesLocalFilesAndAFolderOntoTheUsbDrive() throws Exception {
        FolderMangerActivity target = target(pick(openLocal(local), R.id.img_cut, "a.txt", "Docs"), USB);
        // Tapping the Inbox row opens it, so the paste lands in drive/Inbox and not in the drive's
        // root.
        row(target, "Inbox").performClick();
        apply(target);

        assertEquals("alpha from Work", read(new File(drive, "Inbox/a.txt")));
        assertEquals("inner from Work", read(new File(drive, "Inbox/Docs/inner.doc")));
        assertFalse(new File(local, "a.txt").exists());
        // A moved folder is removed from the source with everything in it.
        assertFalse(new File(local, "Docs").exists());
        closesAfterPaste(target);
    }

    @Test
    public void copiesAUsbFolderWithItsContentsToInternalStorage() throws Exception {
        FolderMangerActivity target = target(pick(openUsb(), R.id.img_Duplicate, "Docs"), INTERNAL);
        apply(target);

        assertEquals("inner from drive", read(new File(internal, "Docs/inner.doc")));
        assertTrue(new File(drive, "Docs/inner.doc").exists());
        closesAfterPaste(target);
    }

    @Test
    public void movesUsbFilesToLocalAndToAnotherUsbFolder() throws Exception {
        FolderMangerActivity local = target(pick(openUsb(), R.id.img_cut, "a.txt"), INTERNAL);
        apply(local);
        assertEquals("alpha from drive", read(new File(internal, "a.txt")));
        assertFalse(new File(drive, "a.txt").exists());

        // A second pick after a completed move must start from an empty clipboard; it cuts b.txt
        // and Docs from the drive's root into its own Inbox.
        FolderMangerActivity usb = target(pick(openUsb(), R.id.img_cut, "b.txt", "Docs"), USB);
        row(usb, "Inbox").performClick();
        apply(usb);
        assertEquals("bravo from drive", read(new File(drive, "Inbox/b.txt")));
        assertEquals("inner from drive", read(new File(drive, "Inbox/Docs/inner.doc")));
        assertFalse(new File(drive, "b.txt").exists());
        assertFalse(new File(drive, "Docs").exists());
    }

    @Test
    public void aMoveIntoTheFolderItCameFromIsRefused() throws Exception {
        // The start screen this opens is not used; the target below is opened directly on the same
        // Work folder that a.txt was cut from.
        pick(openLocal(local), R.id.img_cut, "a.txt");
        // A copy_time extra, as the start screen passes it on, opens the folder screen as a paste
        // target.
        FolderMangerActivity target = open(new Intent(context, FolderMangerActivity.class)
                .putExtra("path", local.getPath()).putExtra("copy_time", 1L));
        apply(target);
        assertEquals("Cannot move to the same location", ShadowToast.getTextOfLatestToast());
        // The refused move leaves the file where it was.
        assertEquals("alpha from Work", read(new File(local, "a.txt")));

        // On USB, a file cut from the drive's root and pasted back into the root is refused the
        // same way.
        FolderMangerActivity usb = target(pick(openUsb(), R.id.img_cut, "a.txt"), USB);
        apply(usb);
        assertEquals("Cannot move to the same location", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(drive, "a.txt").exists());
    }

    /** Two names clash: Replace the first, copy the second under a new name. */
    private void replaceThenRename(FolderMangerActivity target, File folder, String from) throws Exception {
        // Files with the selected names are written after the target opens but before the paste,
        // so both names clash.
        write(new File(folder, "a.txt"), "old a");
        write(new File(folder, "b.txt"), "old b");
        apply(target);
        // A back press on the clash dialog must leave it open; closing it would drop the files
        // still waiting.
        dialog().onBackPressed();
        assertTrue("Back must not drop the paste queue", dialog().isShowing());
        dialog().findViewById(R.id.lin_Replace).performClick();
        // Gives 300 ms of main-looper time for the replaced copy to be written before its content
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("alpha from " + from, read(new File(folder, "a.txt")));

        // The first Rename tap shows the name field, and the second, after the new name is typed,
        // confirms it.
        dialog().findViewById(R.id.lin_rename).performClick();
        ((EditText) dialog().findViewById(R.id.edt_rename_txt)).setText("b2.txt");
        dialog().findViewById(R.id.lin_rename).performClick();
        assertEquals("bravo from " + from, read(new File(folder, "b2.txt")));
        // Renaming leaves the file that was already there untouched.
        assertEquals("old b", read(new File(folder, "b.txt")));
        closesAfterPaste(target);
    }

    /**
     * The same clash scenario runs for each source and target pair: local to local, local to USB,
     * USB to local and USB to USB.
     */
    @Test
    public void nameClashLocalToLocal() throws Exception {
        FolderMangerActivity target = target(pick(openLocal(local), R.id.img_Duplicate, "a.txt", "b.txt"), INTERNAL);
        replaceThenRename(target, internal, "Work");
    }

    @Test
    public void nameClashLocalToUsb() throws Exception {
        FolderMangerActivity target = target(pick(openLocal(local), R.id.img_Duplicate, "a.txt", "b.txt"), USB);
        // The clash files are written into Inbox, the folder this target now shows.
        row(target, "Inbox").performClick();
        replaceThenRename(target, new File(drive, "Inbox"), "Work");
    }

    @Test
    public void nameClashUsbToLocal() throws Exception {
        FolderMangerActivity target = target(pick(openUsb(), R.id.img_Duplicate, "a.txt", "b.txt"), INTERNAL);
        replaceThenRename(target, internal, "drive");
    }

    @Test
    public void nameClashUsbToUsb() throws Exception {
        FolderMangerActivity target = target(pick(openUsb(), R.id.img_Duplicate, "a.txt", "b.txt"), USB);
        row(target, "Inbox").performClick();
        replaceThenRename(target, new File(drive, "Inbox"), "drive");
    }

    @Test
    public void aMoveOntoANameClashRemovesOnlyTheOriginalThatWasPlaced() throws Exception {
        FolderMangerActivity target = target(pick(openLocal(local), R.id.img_cut, "a.txt", "b.txt"), INTERNAL);
        write(new File(internal, "a.txt"), "old a");
        write(new File(internal, "b.txt"), "old b");
        apply(target);
        // Renaming the clashing a.txt to a2.txt places it, and only then is the original removed
        // from Work.
        dialog().findViewById(R.id.lin_rename).performClick();
        ((EditText) dialog().findViewById(R.id.edt_rename_txt)).setText("a2.txt");
        dialog().findViewById(R.id.lin_rename).performClick();
        assertEquals("alpha from Work", read(new File(internal, "a2.txt")));
        assertFalse(new File(local, "a.txt").exists());

        // The second clash is cancelled from the rename step, so b.txt is not placed and stays in
        // Work.
        dialog().findViewById(R.id.lin_rename).performClick();
        dialog().findViewById(R.id.lin_cancel).performClick();
        assertEquals("bravo from Work", read(new File(local, "b.txt")));
        closesAfterPaste(target);
    }

    @Test
    public void cancelSkipsTheClashingFileAndThePasteGoesOn() throws Exception {
        FolderMangerActivity target = target(pick(openLocal(local), R.id.img_Duplicate, "a.txt", "b.txt"), INTERNAL);
        write(new File(internal, "a.txt"), "old a");
        apply(target);
        dialog().findViewById(R.id.lin_rename).performClick();
        // Cancelling skips only a.txt; b.txt has no clash and is still copied afterwards.
        dialog().findViewById(R.id.lin_cancel).performClick();

        assertEquals("old a", read(new File(internal, "a.txt")));
        assertEquals("bravo from Work", read(new File(internal, "b.txt")));
        closesAfterPaste(target);
    }
}
