/*
 * Wraps one entry that is backed either by a java.io.File or by a DocumentFile, so both kinds can
 * be handled through one type. The constructor used sets isFromOtg, which getName and isDirectory
 * dispatch on.
 */
package usb.otg.file.manager.usb.connector.Model;

import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

public class FileFormatModel {
    private File file;
    private DocumentFile documentFile;
    /**
     * True only when built from a DocumentFile, in which case file stays null; the reverse holds
     * for the File constructor.
     */
    private boolean isFromOtg;

    public FileFormatModel(File file) {
        this.file = file;
        this.isFromOtg = false;
    }

    public FileFormatModel(DocumentFile documentFile) {
        this.documentFile = documentFile;
        this.isFromOtg = true;
    }

    public boolean isDocumentFile() {
        return documentFile != null;
    }

    public String getName() {
        return isFromOtg ? documentFile.getName() : file.getName();
    }

    public boolean isDirectory() {
        return isFromOtg ? documentFile.isDirectory() : file.isDirectory();
    }

    public String getPath() {
        // Returns the DocumentFile's URI string or the absolute file path, and null when neither
        // reference is set.
        if (isDocumentFile()) {
            return documentFile.getUri().toString();
        } else if (file != null) {
            return file.getAbsolutePath();
        }
        return null;
    }


    public Uri getUri() {
        return documentFile.getUri();
    }


    public boolean isFromOtg() {
        return isFromOtg;
    }

    public File getFile() {
        return file;
    }

    public DocumentFile getDocumentFile() {
        return documentFile;
    }
}
