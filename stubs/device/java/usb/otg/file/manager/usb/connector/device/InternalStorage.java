// Stand-in for the device's internal storage under Robolectric: the primary volume at Robolectric's
// external-storage folder, with its size, and the system's all-files-access switch for this app.
package usb.otg.file.manager.usb.connector.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

public final class InternalStorage {

    private InternalStorage() {
    }

    /** Mounts internal storage of the given size, with all-files access granted; returns its folder. */
    public static File mount(Context context, int totalGb, int freeGb) {
        ShadowEnvironment.addExternalDir("emulated0"); // lets Environment.isExternalStorageManager() answer
        File folder = Environment.getExternalStorageDirectory();
        folder.mkdirs();
        shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", folder, "Internal shared storage", UserHandle.of(0),
                        Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsRemovable(false).build());
        registerSizes(folder, totalGb, freeGb);
        return folder;
    }

    static void registerSizes(File folder, int totalGb, int freeGb) {
        int blocksPerGb = (1 << 30) / ShadowStatFs.BLOCK_SIZE;
        // Available and free blocks get the same count, so none is held back as reserved, unlike a
        // real StatFs, where these can differ.
        ShadowStatFs.registerStats(folder, totalGb * blocksPerGb, freeGb * blocksPerGb, freeGb * blocksPerGb);
    }

    /** What the user chose on the system's all-files-access screen. */
    public static void setAllFilesAccess(Context context, boolean granted) {
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), context.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }
}
