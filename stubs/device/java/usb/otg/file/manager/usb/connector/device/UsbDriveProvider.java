// Stand-in for the device's USB drive under Robolectric: a DocumentsProvider that serves a folder of
// this machine as the drive's documents (authority com.android.externalstorage.documents, document
// ids "<UUID>:<relative/path>"), plus the removable volume that StorageManager lists for it.
package usb.otg.file.manager.usb.connector.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

public class UsbDriveProvider extends DocumentsProvider {

    public static final String AUTHORITY = "com.android.externalstorage.documents";
    public static final String UUID = "1234-ABCD";

    private static final String[] ROOT_COLUMNS = {Root.COLUMN_ROOT_ID, Root.COLUMN_DOCUMENT_ID, Root.COLUMN_FLAGS, Root.COLUMN_TITLE};
    private static final String[] DOCUMENT_COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE,
            Document.COLUMN_DISPLAY_NAME, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS, Document.COLUMN_SIZE};

    private static File drive;

    /**
     * Plugs in a drive backed by the folder: the provider answers for it and StorageManager lists it
     * as a mounted removable volume of the given size.
     */
    public static void plugIn(Context context, File folder, int totalGb, int freeGb) {
        drive = folder;
        folder.mkdirs();
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(UsbDriveProvider.class).create(info).get();
        shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder(UUID, folder, "USB drive", UserHandle.of(0), Environment.MEDIA_MOUNTED)
                        .setIsPrimary(false).setIsRemovable(true).setFsUuid(UUID).build());
        InternalStorage.registerSizes(folder, totalGb, freeGb);
    }

    /** The tree URI that the system folder picker hands back for a folder on the drive ("" is its top). */
    public static Uri treeUri(String relativePath) {
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, UUID + ":" + relativePath);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private static File fileFor(String documentId) throws FileNotFoundException {
        String relative = documentId.substring(documentId.indexOf(':') + 1);
        File file = relative.isEmpty() ? drive : new File(drive, relative);
        if (!file.exists()) throw new FileNotFoundException(documentId);
        return file;
    }

    private static String idFor(File file) {
        String path = file.getAbsolutePath(), top = drive.getAbsolutePath();
        return UUID + ":" + (path.equals(top) ? "" : path.substring(top.length() + 1));
    }

    private static void addRow(MatrixCursor cursor, File file) {
        int flags = Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_RENAME
                | (file.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : Document.FLAG_SUPPORTS_WRITE);
        cursor.newRow()
                .add(Document.COLUMN_DOCUMENT_ID, idFor(file))
                .add(Document.COLUMN_MIME_TYPE, file.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream")
                .add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_LAST_MODIFIED, file.lastModified())
                .add(Document.COLUMN_FLAGS, flags)
                .add(Document.COLUMN_SIZE, file.length());
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : ROOT_COLUMNS);
        // The root reports no available bytes and no search support, unlike the platform's
        // external storage roots.
        cursor.newRow().add(Root.COLUMN_ROOT_ID, UUID).add(Root.COLUMN_DOCUMENT_ID, UUID + ":")
                .add(Root.COLUMN_FLAGS, Root.FLAG_SUPPORTS_CREATE | Root.FLAG_SUPPORTS_IS_CHILD)
                .add(Root.COLUMN_TITLE, "USB drive");
        return cursor;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        addRow(cursor, fileFor(documentId));
        return cursor;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder)
            throws FileNotFoundException {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        File[] children = fileFor(parentDocumentId).listFiles();
        if (children != null) {
            for (File child : children) addRow(cursor, child);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal)
            throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileFor(documentId), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName)
            throws FileNotFoundException {
        File parent = fileFor(parentDocumentId);
        File file = new File(parent, displayName);
        // A clash gets the counter after the whole name, so a second report.pdf becomes
        // "report.pdf (1)", while the platform provider puts it before the extension, giving
        // "report (1).pdf".
        for (int n = 1; file.exists(); n++) file = new File(parent, displayName + " (" + n + ")");
        try {
            boolean created = Document.MIME_TYPE_DIR.equals(mimeType) ? file.mkdir() : file.createNewFile();
            if (!created) throw new IOException("cannot create " + file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return idFor(file);
    }

    @Override
    public String renameDocument(String documentId, String displayName) throws FileNotFoundException {
        File file = fileFor(documentId), renamed = new File(file.getParentFile(), displayName);
        if (!file.renameTo(renamed)) throw new IllegalStateException("cannot rename " + file);
        return idFor(renamed);
    }

    @Override
    public void deleteDocument(String documentId) throws FileNotFoundException {
        delete(fileFor(documentId));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        if (!file.delete()) throw new IllegalStateException("cannot delete " + file);
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        // Unlike the platform provider, which checks on disk whether one file lies inside the
        // other, this compares ids as text, so "1234-ABCD:a/b" counts as a child of "1234-ABCD:a"
        // and of the root id "1234-ABCD:".
        String parent = parentDocumentId.endsWith(":") ? parentDocumentId : parentDocumentId + "/";
        return documentId.startsWith(parent);
    }
}
