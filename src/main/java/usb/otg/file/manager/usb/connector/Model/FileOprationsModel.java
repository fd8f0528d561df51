/*
 * Holds process-wide static state for a copy or move between local files and DocumentFile trees.
 * It keeps the selected sources of each kind, flags for the source kind and move mode, the file
 * and directory being copied, and a queue of paired entries for each combination of local and
 * DocumentFile ends.
 */
package usb.otg.file.manager.usb.connector.Model;

import android.util.Pair;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class FileOprationsModel {
    public static List<File> filesToCopy = new ArrayList<>();
    public static List<DocumentFile> otgFilesToCopy = new ArrayList<>();
    public static boolean isOtgSource; // Flag to indicate if source is OTG
    public static boolean isMoveOperation = false;
    public static File currentCopyFile = null;
    public static File currentDestDir = null;
    public static Queue<Pair<File, File>> pendingFiles = new LinkedList<>();
    public static Queue<Pair<File, DocumentFile>> pendingOtgFiles = new LinkedList<>();

    //otg to local
    public static Queue<Pair<DocumentFile, File>> pendingOtgToLocalFiles = new LinkedList<>();
    //otg to otg
    public static Queue<Pair<DocumentFile, DocumentFile>> pendingOtgToOtgFiles = new LinkedList<>();
}
