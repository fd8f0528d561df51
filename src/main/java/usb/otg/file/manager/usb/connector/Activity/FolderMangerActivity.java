/*
 * Browses either a local folder tree through java.io.File or a USB (OTG) storage tree reached
 * through a document tree URI, lists the entries through FolderMangerAdpter, and lets the user
 * open, share, rename, delete, sort, create folders and copy or move entries. The mode is fixed by
 * the launching intent: a data URI selects the DocumentFile path, otherwise a "path" extra or the
 * external storage root is scanned. Copy and Cut only fill the static clipboard lists in
 * FileOprationsModel and start StartActivity with a "copy_time" extra; a screen launched with that
 * extra while a clipboard list has entries shows the Apply bar. Apply sorts the clipboard into
 * four pending queues by source and target kind, and each queue is drained one entry per call: an
 * entry whose name already exists opens a replace/rename dialog, otherwise it is copied and the
 * copy callback calls the same drain step again. When a drain finds its queue empty it rescans,
 * sets RESULT_OK and finishes after PASTE_DONE.
 */
package usb.otg.file.manager.usb.connector.Activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import usb.otg.file.manager.usb.connector.Adpter.FolderMangerAdpter;
import usb.otg.file.manager.usb.connector.Model.FileFormatModel;
import usb.otg.file.manager.usb.connector.Model.FileOprationsModel;
import usb.otg.file.manager.usb.connector.Other.BaseActivity;
import usb.otg.file.manager.usb.connector.R;
import usb.otg.file.manager.usb.connector.StartActivity;

/**
 * Receives row events from FolderMangerAdpter through OnFileClickListener: taps navigate into
 * folders or open files, while long presses and selection counts drive the bottom action bar
 * lin_base and the select-all box.
 */
public class FolderMangerActivity extends BaseActivity implements FolderMangerAdpter.OnFileClickListener {

    // Simple enum to define sort types (by name, size, or time)
    private enum SortType {
        /**
         * currentSort holds one of these values; orderFiles maps each one, together with
         * isOtgMode, to one of six sorting methods.
         */
        NAME, SIZE, TIME
    }

    /**
     * Delay in milliseconds (2000, two seconds) between a drained queue's final rescan and
     * finish(); the refreshed listing stays on screen during that time.
     */
    private static final long PASTE_DONE = 2000;
    /**
     * Request code sent with the all-files-access settings intent; onActivityResult matches it to
     * rescan or to report a refusal.
     */
    private static final int REQUEST_MANAGE_ALL_FILES = 101;

    // UI Component declarations
    Toolbar toolbar;
    private RecyclerView rcv_file_manager;
    private TextView txt_direction;
    RelativeLayout rel_empty_directory;
    private LinearLayout lin_base;
    /**
     * Select-all box; its checked state calls selectAll or deselectAll on whichever adapter is
     * current at that moment.
     */
    private AppCompatCheckBox chk_chose_all;
    private ImageView img_Options;
    /**
     * Share visibility is driven by onShareVisibilityChanged; the details button is shown only
     * while exactly one row is selected.
     */
    public ImageView img_Send, img_Details;
    private ImageView img_delet, img_move, img_copy;
    public ImageView img_back, img_edit;
    ImageView img_clean;
    /**
     * Paste bar: shown only when this screen was launched with a copy_time extra while a clipboard
     * list held entries, and hidden again as soon as it is tapped.
     */
    private RelativeLayout rel_apply;
    EditText et_find;

    // File paths and URIs
    private String str_current_path;
    /**
     * rootDirectory marks the folder at which back leaves the screen; currentDirectory is the
     * folder last scanned locally and the local paste target.
     */
    private File rootDirectory, currentDirectory;
    /**
     * otgUri is the tree URI from the launching intent and, when non-null, keeps the screen in USB
     * mode; currentOtgUri is the URI of the folder last scanned, and non-null means a USB paste
     * target exists.
     */
    private Uri otgUri, currentOtgUri;
    /**
     * Folder currently listed in USB mode; set by scanOtgFiles and read by the sort, create,
     * delete, back and paste paths.
     */
    private DocumentFile currentOtgDirectory;

    // Adapter instance
    private FolderMangerAdpter adpter_file_explore;

    // Flags and sort settings
    private boolean isOtgMode = false;
    /**
     * Sort key and direction persist across menu picks; choosing a direction reuses the last key,
     * so picking Size then Reverse lists the largest entries first.
     */
    private SortType currentSort = SortType.NAME;
    private boolean isAscending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wires every view and listener, decides between USB and local mode, and performs the
        // first scan unless all-files access must be requested first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_manger); // Set the layout

        // Initialize and setup toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Initialize all views
        rcv_file_manager = findViewById(R.id.rcv_file_manager);
        txt_direction = findViewById(R.id.txt_direction);
        rel_empty_directory = findViewById(R.id.rel_empty_directory);
        lin_base = findViewById(R.id.lin_base);
        chk_chose_all = findViewById(R.id.chk_chose_all);
        img_Options = findViewById(R.id.img_Options);
        img_Send = findViewById(R.id.img_Send);
        img_Details = findViewById(R.id.img_Details);
        img_clean = findViewById(R.id.img_clean);
        img_edit = findViewById(R.id.img_rename);
        img_delet = findViewById(R.id.img_Remove);
        img_move = findViewById(R.id.img_cut);
        img_copy = findViewById(R.id.img_Duplicate);
        img_back = findViewById(R.id.img_back);
        rel_apply = findViewById(R.id.rel_apply);
        et_find = findViewById(R.id.et_find);

        rcv_file_manager.setLayoutManager(new LinearLayoutManager(this)); // Set layout manager for RecyclerView

        rel_apply.setVisibility(View.GONE); // Initially hide the 'Apply' button

        // Both launch inputs are read: the path extra for local mode and the intent data URI,
        // which takes precedence when present.
        str_current_path = getIntent().getStringExtra("path");
        otgUri = getIntent().getData();
        // A copy_time extra marks a launch after Copy or Cut; its value is compared only with -1,
        // and the Apply bar appears only if either clipboard list has entries.
        if (getIntent().getLongExtra("copy_time", -1) != -1) {
            if ((FileOprationsModel.filesToCopy != null && !FileOprationsModel.filesToCopy.isEmpty()) || (FileOprationsModel.otgFilesToCopy != null && !FileOprationsModel.otgFilesToCopy.isEmpty())) {
                rel_apply.setVisibility(View.VISIBLE);
            } else {
                rel_apply.setVisibility(View.GONE);
            }
        }

        // A tree URI switches to USB mode and the DocumentFile for the tree's top document becomes
        // the first folder scanned.
        if (otgUri != null) {
            isOtgMode = true;
            DocumentFile otgFiles = DocumentFile.fromTreeUri(this, otgUri);
            scanOtgFiles(otgFiles);
        } else {
            // Without a path extra the listing starts at the primary external storage root.
            if (str_current_path == null) {
                str_current_path = Environment.getExternalStorageDirectory().getPath();
            }

            // On Android 11 (API 30) and later, local listing needs all-files access; without it
            // the settings page opens, no scan happens here and rootDirectory stays null until
            // onResume sets it once access exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                requestAllFileAccessPermission();
            } else {
                rootDirectory = new File(str_current_path);
                scanLocalFiles();
            }
        }

        img_Options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayPopupMenu(v);
            }
        });
        // Checking the box selects every row of the current adapter; unchecking clears the
        // selection.
        chk_chose_all.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                adpter_file_explore.selectAll();
            } else {
                adpter_file_explore.deselectAll();
            }
        });
        // Delete acts only when at least one row is selected and always goes through the
        // confirmation dialog.
        img_delet.setOnClickListener(v -> {
            List<FileFormatModel> selectedFiles = adpter_file_explore.getSelectedFiles();
            if (selectedFiles == null || selectedFiles.isEmpty()) {
                return;
            }

            displayDeleteDialog(selectedFiles);
        });
        // Builds one content URI per selected row: USB rows already carry a document URI, local
        // files go through the FileProvider authority made from the package name plus ".provider".
        // Rows yielding null are skipped, and nothing is sent when none remain.
        img_Send.setOnClickListener(v -> {
            List<FileFormatModel> selectedFiles = adpter_file_explore.getSelectedFiles();
            if (selectedFiles == null || selectedFiles.isEmpty()) {
                return;
            }

            ArrayList<Uri> fileUris = new ArrayList<>();

            for (FileFormatModel model : selectedFiles) {
                Uri uri = isOtgMode
                        ? model.getDocumentFile().getUri()
                        : FileProvider.getUriForFile(this, getPackageName() + ".provider", model.getFile());

                if (uri != null) {
                    fileUris.add(uri);
                }
            }

            if (fileUris.isEmpty()) {
                return;
            }

            // Intent to share multiple files
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            // One generic type covers every file in the set whatever its kind; each URI is passed
            // in EXTRA_STREAM.
            shareIntent.setType("application/*");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
            startActivity(Intent.createChooser(shareIntent, "Share Files"));
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only onTextChanged does work: each keystroke filters the current adapter by the full
        // text and toggles the clear icon.
        et_find.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filter list based on query
                if (adpter_file_explore != null) {
                    adpter_file_explore.filter(s.toString());
                }

                // Show the clear icon only while there is text
                img_clean.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clearing the text fires onTextChanged with an empty string, which resets the filter and
        // hides this icon.
        img_clean.setOnClickListener(v -> et_find.setText(""));
        // Copy replaces the whole clipboard: both lists are cleared and the move flag reset before
        // the selection is added. isOtgSource is set per entry, so it ends up matching the
        // screen's mode. StartActivity then opens with copy_time and selection mode is left.
        img_copy.setOnClickListener(v -> {
            List<FileFormatModel> selectedFiles = adpter_file_explore.getSelectedFiles();

            if (selectedFiles.isEmpty()) {
                Toast.makeText(this, "No file selected.", Toast.LENGTH_SHORT).show();
                return;
            }

            FileOprationsModel.filesToCopy.clear();
            FileOprationsModel.otgFilesToCopy.clear();
            FileOprationsModel.isMoveOperation = false;

            for (FileFormatModel model : selectedFiles) {
                if (isOtgMode) {
                    FileOprationsModel.otgFilesToCopy.add(model.getDocumentFile());
                    FileOprationsModel.isOtgSource = true;
                } else {
                    FileOprationsModel.filesToCopy.add(model.getFile());
                    FileOprationsModel.isOtgSource = false;
                }
            }
            // copy_time carries the current time in milliseconds; any value other than -1 is
            // enough for the receiving screen to check the clipboard.
            long copyTime = System.currentTimeMillis();
            Intent intent = new Intent(this, StartActivity.class);
            intent.putExtra("copy_time", copyTime);
            startActivity(intent);
            adpter_file_explore.exitSelectionModeIfActive();
        });
        // Cut fills the clipboard exactly like Copy; only the move flag differs, and the same
        // StartActivity launch follows.
        img_move.setOnClickListener(v -> {
            List<FileFormatModel> selectedFiles = adpter_file_explore.getSelectedFiles();

            if (selectedFiles.isEmpty()) {
                Toast.makeText(this, "No file selected.", Toast.LENGTH_SHORT).show();
                return;
            }

            FileOprationsModel.filesToCopy.clear();
            FileOprationsModel.otgFilesToCopy.clear();
            // Marks the paste as a move until Copy picks a new clipboard: each copy step deletes
            // its original once the item is placed, also after a clash dialog is answered.
            FileOprationsModel.isMoveOperation = true;

            for (FileFormatModel model : selectedFiles) {
                if (isOtgMode) {
                    FileOprationsModel.otgFilesToCopy.add(model.getDocumentFile());
                    FileOprationsModel.isOtgSource = true;
                } else {
                    FileOprationsModel.filesToCopy.add(model.getFile());
                    FileOprationsModel.isOtgSource = false;
                }
            }

            long copyTime = System.currentTimeMillis();
            Intent intent = new Intent(this, StartActivity.class);
            intent.putExtra("copy_time", copyTime);
            startActivity(intent);
            adpter_file_explore.exitSelectionModeIfActive();
        });
        rel_apply.setOnClickListener(v -> {
            // The bar is disabled and hidden at once so a second tap cannot start another pass;
            // classification then runs off the main thread and draining starts back on it.
            rel_apply.setEnabled(false);
            rel_apply.setVisibility(View.GONE);

            new AsyncTask<Void, Void, Void>() {
                // Set when a Cut item would land in its own parent folder; such items are not
                // queued.
                boolean isSameLocationMove = false;

                @Override
                protected Void doInBackground(Void... voids) {
                    // 1. Handle local source files
                    if (FileOprationsModel.filesToCopy != null && !FileOprationsModel.filesToCopy.isEmpty()) {
                        FileOprationsModel.pendingFiles.clear();
                        for (File sourceFile : FileOprationsModel.filesToCopy) {
                            // currentDirectory is set only by local scanning and local back
                            // navigation, so on a USB screen this test fails and the USB branch is
                            // tried.
                            if (isLocalFolder(currentDirectory)) {
                                // Example: cutting /sdcard/A/x.txt while /sdcard/A is shown skips
                                // the file and raises the flag; copying it instead queues it with
                                // A as target, where the clash dialog then opens.
                                if (sourceFile.getParentFile().equals(currentDirectory) && FileOprationsModel.isMoveOperation) {
                                    isSameLocationMove = true;
                                } else {
                                    FileOprationsModel.pendingFiles.add(new Pair<>(sourceFile, currentDirectory));
                                }
                            } else if (currentOtgUri != null) {
                                FileOprationsModel.pendingOtgFiles.add(new Pair<>(sourceFile, currentOtgDirectory));
                            }
                        }
                    }

                    // 2. Handle OTG source files
                    if (FileOprationsModel.otgFilesToCopy != null && !FileOprationsModel.otgFilesToCopy.isEmpty()) {
                        for (DocumentFile sourceFile : FileOprationsModel.otgFilesToCopy) {
                            if (isLocalFolder(currentDirectory)) {
                                FileOprationsModel.pendingOtgToLocalFiles.add(new Pair<>(sourceFile, currentDirectory));
                            } else if (currentOtgUri != null) {
                                // getParentFile can return null, so it is checked before the URIs
                                // are compared.
                                if (sourceFile.getParentFile() != null &&
                                        sourceFile.getParentFile().getUri().equals(currentOtgDirectory.getUri())
                                        && FileOprationsModel.isMoveOperation) {
                                    isSameLocationMove = true;
                                } else {
                                    FileOprationsModel.pendingOtgToOtgFiles.add(new Pair<>(sourceFile, currentOtgDirectory));
                                }
                            }
                        }
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void unused) {
                    rel_apply.setEnabled(true);
                    if (FileOprationsModel.isMoveOperation && isSameLocationMove) {
                        Toast.makeText(getApplicationContext(), "Cannot move to the same location", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // At most one local-source drain and one USB-source drain start here; within
                    // each pair the first non-empty queue wins, and the two chains then run
                    // independently, each ending with its own rescan and delayed finish.
                    if (!FileOprationsModel.pendingFiles.isEmpty()) {
                        processNextPendingFile();
                    } else if (!FileOprationsModel.pendingOtgFiles.isEmpty()) {
                        processNextPendingOtgFile();
                    }

                    if (!FileOprationsModel.pendingOtgToLocalFiles.isEmpty()) {
                        handleNextOtgToLocalPending();
                    } else if (!FileOprationsModel.pendingOtgToOtgFiles.isEmpty()) {
                        handleNextOtgToOtgPending();
                    }

                    // Clear the selection lists and reset UI
                    FileOprationsModel.filesToCopy.clear();
                    FileOprationsModel.otgFilesToCopy.clear();
                    rel_apply.setVisibility(View.GONE);
                }
            }.execute();
        });
    }

    /**
     * Confirmation dialog that back or an outside touch cannot dismiss, only its two buttons.
     * Confirm deletes the selected rows in order, and each successful deletion rescans the folder.
     */
    private void displayDeleteDialog(List<FileFormatModel> finalSelection) {
        // Inflate the custom layout
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.diloge_delet, null);
        builder.setView(dialogView);

        // Create AlertDialog
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);

        // Initialize buttons
        LinearLayout linDelet = dialogView.findViewById(R.id.lin_Delet);
        LinearLayout linNo = dialogView.findViewById(R.id.lin_no);

        // Set click listeners
        linDelet.setOnClickListener(v -> {
            for (FileFormatModel file : finalSelection) {
                deleteDocument(file);
            }
            dialog.dismiss();
        });

        linNo.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Set dialog width to MATCH_PARENT
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    // Handle replace/rename option dialog when copying OTG to OTG folder
    private void presentRenameOrReplaceDialogOtgToOtg(
            DocumentFile sourceFile,
            DocumentFile targetDir,
            Runnable onComplete
    ) {
        // onComplete is the drain step to continue with; Replace reaches it through
        // copyOtgFilesToOtg, and Rename reaches it through the rename dialog's apply or cancel.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.diloge_rename_replace, null);
        dialogBuilder.setView(view);

        AlertDialog alertDialog = dialogBuilder.setCancelable(false).create();

        LinearLayout linReplace = view.findViewById(R.id.lin_Replace);
        LinearLayout linRename = view.findViewById(R.id.lin_rename);

        // Replace deletes the existing file, copies over it and goes on with the queue
        linReplace.setOnClickListener(v -> {
            // Only a plain file with the same name is removed; a same-named folder is left in
            // place before the copy.
            DocumentFile existing = targetDir.findFile(sourceFile.getName());
            if (existing != null && existing.isFile()) {
                existing.delete();
            }
            alertDialog.dismiss();
            copyOtgFilesToOtg(sourceFile, targetDir, onComplete);
        });

        // Rename button
        linRename.setOnClickListener(v -> {
            alertDialog.dismiss();
            presentRenameInputDialogOtg(sourceFile, targetDir, onComplete);
        });

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
    }

    private void presentRenameOrOverrideDialogOtg(File localFile, DocumentFile destinationOtgDir) {
        // Clash dialog for a local file going into a USB folder; both buttons end in
        // processNextPendingOtgFile, so the local-to-USB drain resumes after the user's choice.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.diloge_rename_replace, null);
        builder.setView(view);

        LinearLayout btnReplace = view.findViewById(R.id.lin_Replace);
        LinearLayout btnRename = view.findViewById(R.id.lin_rename);

        AlertDialog alertDialog = builder.setCancelable(false).create();

        btnReplace.setOnClickListener(v -> {
            DocumentFile existing = destinationOtgDir.findFile(localFile.getName());
            // Any existing entry of that name, file or folder, is deleted before the copy.
            if (existing != null && existing.exists()) {
                existing.delete();
            }
            alertDialog.dismiss();
            // The copy is posted 300 ms later on the main looper instead of running inside the
            // click, and still runs on the main thread.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                copyLocalFilesToOtg(localFile, destinationOtgDir, () -> {
                    processNextPendingOtgFile();
                });
            }, 300);
        });

        btnRename.setOnClickListener(v -> {
            alertDialog.dismiss();
            presentRenameInputDialogLocal(localFile, destinationOtgDir);
        });

        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    private void processNextPendingFile() {
        // Drains pendingFiles one entry per call. An empty queue ends the chain with a rescan,
        // RESULT_OK and finish after PASTE_DONE. Otherwise the entry is published in
        // FileOprationsModel.currentCopyFile and currentDestDir, and either the clash dialog opens
        // or the copy runs with this method as its callback, recursing until the queue is empty or
        // a dialog pauses it.
        if (FileOprationsModel.pendingFiles.isEmpty()) {
            // All files processed, refresh view
            scanLocalFiles();
            setResult(RESULT_OK);
            // new Handler() binds to the calling thread's looper; every caller of this method runs
            // on the main thread.
            new Handler().postDelayed(() -> finish(), PASTE_DONE);
            return;
        }

        // Get the next file to process
        Pair<File, File> filePair = FileOprationsModel.pendingFiles.poll();
        FileOprationsModel.currentCopyFile = filePair.first;
        FileOprationsModel.currentDestDir = filePair.second;

        File targetFile = new File(FileOprationsModel.currentDestDir, FileOprationsModel.currentCopyFile.getName());

        // Any existing entry with the target name counts as a clash, whether file or folder.
        if (targetFile.exists()) {
            // File exists, show rename/replace dialog
            presentRenameOrOverrideDialog(FileOprationsModel.currentCopyFile, FileOprationsModel.currentDestDir);
        } else {
            // File doesn't exist, copy directly
            copyLocalFilesLocal(FileOprationsModel.currentCopyFile, FileOprationsModel.currentDestDir, () -> {
                processNextPendingFile(); // Process next file
            });
        }
    }

    private void processNextPendingOtgFile() {
        // Same draining pattern for local sources going to a USB folder; here only an existing
        // plain file counts as a clash, so a same-named folder does not open the dialog.
        if (FileOprationsModel.pendingOtgFiles.isEmpty()) {
            // All files processed, refresh view
            scanOtgFiles(currentOtgDirectory);
            setResult(RESULT_OK);
            new Handler().postDelayed(() -> finish(), PASTE_DONE);
            return;
        }

        // Get the next file to process
        Pair<File, DocumentFile> filePair = FileOprationsModel.pendingOtgFiles.poll();
        File sourceFile = filePair.first;
        DocumentFile destOtgDir = filePair.second;

        // findFile looks up a direct child by display name by walking the folder listing.
        DocumentFile existingChild = destOtgDir.findFile(sourceFile.getName());

        if (existingChild != null && existingChild.isFile()) {
            // File exists, show rename/replace dialog
            presentRenameOrOverrideDialogOtg(sourceFile, destOtgDir);
        } else {
            // File doesn't exist, copy directly
            copyLocalFilesToOtg(sourceFile, destOtgDir, () -> {
                processNextPendingOtgFile(); // Process next file
            });
        }
    }

    private void handleNextOtgToOtgPending() {
        // Drains USB-to-USB entries. Folder entries append their children to this same queue
        // inside copyOtgFilesToOtg, so a folder D holding files a and b takes three calls plus the
        // final empty one. Entries copied without a dialog call the next step directly, so the
        // chain runs synchronously on the main thread until the queue empties or a dialog pauses
        // it.
        if (FileOprationsModel.pendingOtgToOtgFiles.isEmpty()) {
            scanOtgFiles(currentOtgDirectory);
            setResult(RESULT_OK);
            new Handler().postDelayed(() -> finish(), PASTE_DONE);
            return;
        }

        Pair<DocumentFile, DocumentFile> pair = FileOprationsModel.pendingOtgToOtgFiles.poll();
        DocumentFile sourceFile = pair.first;
        DocumentFile destOtgDir = pair.second;
        DocumentFile existingChild = destOtgDir.findFile(sourceFile.getName());

        if (existingChild != null && existingChild.isFile()) {
            // this::handleNextOtgToOtgPending is handed on so whichever button the user picks
            // resumes this drain.
            presentRenameOrReplaceDialogOtgToOtg(sourceFile, destOtgDir, this::handleNextOtgToOtgPending);
        } else {
            copyOtgFilesToOtg(sourceFile, destOtgDir, this::handleNextOtgToOtgPending);
        }
    }

    private void handleNextOtgToLocalPending() {
        // Drains USB-to-local entries; a folder entry creates its local directory and queues its
        // children here. Any existing local entry of the name is a clash, and then the chain
        // pauses until the dialog continues it.
        if (FileOprationsModel.pendingOtgToLocalFiles.isEmpty()) {
            scanLocalFiles();
            setResult(RESULT_OK);
            new Handler().postDelayed(() -> finish(), PASTE_DONE);
            return;
        }

        Pair<DocumentFile, File> pair = FileOprationsModel.pendingOtgToLocalFiles.poll();
        DocumentFile otgFile = pair.first;
        File localDest = pair.second;

        File existing = new File(localDest, otgFile.getName());
        if (existing.exists()) {
            presentRenameOrReplaceDialogOtg(otgFile, localDest);
        } else {
            copyOtgFilesToLocal(otgFile, localDest, this::handleNextOtgToLocalPending);
        }
    }

    private String assembleReadableOtgPath(DocumentFile file) {
        // Collects names from the file upward through getDocumentFileParent until a parent is
        // missing or unnamed, then reverses them. Example: names b.txt, Docs, USB collected in
        // that order give "External: USB / Docs / b.txt". Any exception yields the fixed
        // unknown-path text.
        List<String> pathParts = new ArrayList<>();
        try {
            DocumentFile current = file;
            while (current != null && current.getName() != null) {
                pathParts.add(current.getName());
                current = getDocumentFileParent(current);
            }
            Collections.reverse(pathParts);
            return "External: " + String.join(" / ", pathParts);
        } catch (Exception e) {
            return "External: Unknown Path";
        }
    }

    private DocumentFile getDocumentFileParent(DocumentFile file) {
        // Derives a parent by cutting the URI's decoded path at its last slash and rebuilding the
        // URI with that as the encoded path, so a path ending in /document/X/Y yields one ending
        // in /document/X. Paths without "/document/" give null, which ends the upward walk.
        Uri uri = file.getUri();
        String path = uri.getPath();
        if (path != null && path.contains("/document/")) {
            String parentPath = path.substring(0, path.lastIndexOf("/"));
            return DocumentFile.fromSingleUri(this, uri.buildUpon().encodedPath(parentPath).build());
        }
        return null;
    }

    private void displayFileDetailsDialog(FileFormatModel fileModel, String name, String path, String lastModified, long size, int filesInside) {
        // Only formats values the caller gathered; the child-count row is shown only for folders,
        // and the size goes through formatByteSize.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.diloge_info, null);
        builder.setView(view);

        TextView txtName = view.findViewById(R.id.txt_file_name);
        TextView txtPath = view.findViewById(R.id.txt_file_path);
        TextView txtModified = view.findViewById(R.id.txt_last_modified);
        TextView txtSize = view.findViewById(R.id.txt_file_size);
        TextView txtFilesInside = view.findViewById(R.id.tv_total_files);
        LinearLayout linOk = view.findViewById(R.id.lin_okay);
        LinearLayout linTotalFile = view.findViewById(R.id.lin_total_files);

        txtName.setText("File Name: " + name);
        txtPath.setText("Path: " + path);
        txtModified.setText("Last Modified: " + lastModified);
        txtSize.setText("Size: " + formatByteSize(size));

        if (fileModel.isDirectory()) {
            linTotalFile.setVisibility(View.VISIBLE);
            txtFilesInside.setText("Total Files Inside: " + filesInside);
        } else {
            linTotalFile.setVisibility(View.GONE);
        }

        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        // The OK listener is attached after show(); this dialog keeps the builder's default
        // cancelable behaviour, unlike the delete and copy dialogs.
        linOk.setOnClickListener(v -> dialog.dismiss());
    }

    // Count files in OTG folder
    private int getOtgFolderFileCount(DocumentFile folder) {
        // Counts direct children only, including folders and entries the listing filters would
        // hide; a null or non-folder argument gives 0.
        int count = 0;
        if (folder != null && folder.isDirectory()) {
            for (DocumentFile file : folder.listFiles()) {
                count++;
            }
        }
        return count;
    }

    // Count files in local folder
    private int countFilesInLocalFolder(File folder) {
        // Local counterpart: direct children only, and 0 for a null, non-folder or unreadable
        // folder whose listing is null.
        if (folder != null && folder.isDirectory()) {
            File[] files = folder.listFiles();
            return files != null ? files.length : 0;
        }
        return 0;
    }

    private String formatByteSize(long size) {
        // Picks the unit from the base-1024 logarithm and prints at most one decimal with
        // grouping. Example: 1536 gives a ratio of about 1.06, so group 1 and 1536/1024 = 1.5,
        // shown as "1.5 KB"; 1023 stays in bytes as "1,023 B" in an English locale. Zero and
        // negatives return "0 B" before the logarithm, which is undefined there.
        if (size <= 0) {
            return "0 B";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    private void deleteDocument(FileFormatModel file) {
        // Dispatches on the screen mode rather than on the row, so every row is treated as the
        // mode's kind.
        if (isOtgMode) {
            deleteOtgDataFile(file);
        } else {
            deleteLocalDocument(file);
        }
    }

    private void deleteLocalDocument(FileFormatModel fileModel) {
        // A missing file only shows a toast; folders go to the recursive delete, plain files are
        // deleted directly and the list is rescanned on success.
        File file = fileModel.getFile();
        if (!file.exists()) {
            Toast.makeText(this, "File does not exist", Toast.LENGTH_SHORT).show();
            return;
        }

        if (file.isDirectory()) {
            deleteFolder(file);
        } else {
            if (file.delete()) {
                scanLocalFiles(); // Refresh local file list
            } else {
                Toast.makeText(this, "Delete failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Recursively delete folder
    private void deleteFolder(File folder) {
        // Depth-first: children are removed before their folder because File.delete fails on a
        // non-empty directory. Individual child failures are ignored, and the top folder's delete
        // then fails if anything remains. Each nested call also rescans on its own success, so a
        // tree of n folders can rescan n times.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File child : files) {
                if (child.isDirectory()) {
                    deleteFolder(child);
                } else {
                    child.delete();
                }
            }
        }
        if (folder.delete()) {
            scanLocalFiles(); // Refresh after deletion
        } else {
            Toast.makeText(this, "Delete directory failed", Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteOtgDataFile(FileFormatModel fileModel) {
        // A null document only shows a toast; folders go through deleteOtgFileDirectory, plain
        // files are deleted with a confirmation toast and the current USB folder is rescanned.
        DocumentFile file = fileModel.getDocumentFile();
        if (file == null) {
            Toast.makeText(this, "File does not exist", Toast.LENGTH_SHORT).show();
            return;
        }

        if (file.isDirectory()) {
            // Handle folder deletion here
            deleteOtgFileDirectory(file);  // Custom function to handle recursive deletion
        } else {
            if (file.delete()) {
                Toast.makeText(this, "File deleted", Toast.LENGTH_SHORT).show();
                scanOtgFiles(currentOtgDirectory); // Refresh file list
            } else {
                Toast.makeText(this, "Delete failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Recursively delete OTG folder contents (if it's a directory)
    private void deleteOtgFileDirectory(DocumentFile directory) {
        // Mirrors deleteFolder for documents: children first, then the folder, with a rescan after
        // every folder that is removed.
        DocumentFile[] files = directory.listFiles();
        if (files != null) {
            for (DocumentFile child : files) {
                if (child.isDirectory()) {
                    deleteOtgFileDirectory(child);  // Recursive call for subdirectories
                } else {
                    child.delete();
                }
            }
        }
        if (directory.delete()) {
            scanOtgFiles(currentOtgDirectory); // Refresh after deletion
        } else {
            Toast.makeText(this, "Delete directory failed", Toast.LENGTH_SHORT).show();
        }
    }

    private void displayPopupMenu(View view) {
        // Covers folder creation, entering selection mode and sorting; each sort item changes only
        // currentSort or isAscending and re-sorts with the other value kept.
        PopupMenu popupMenu = new PopupMenu(FolderMangerActivity.this, view);

        // Inflate the menu
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());

        // Set menu item click listener
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();

                if (id == R.id.new_folder) {
                    CreateDirectory();
                    return true;
                } else if (id == R.id.edit) {
                    // Selection mode from the menu shows the select-all box but not the action
                    // bar, which onSelectionChanged or onLongPress shows.
                    adpter_file_explore.enterSelectionMode();
                    chk_chose_all.setVisibility(View.VISIBLE);
                    return true;
                } else if (id == R.id.filter_name) {
                    currentSort = SortType.NAME;
                    orderFiles();
                    return true;
                } else if (id == R.id.filter_size) {
                    currentSort = SortType.SIZE;
                    orderFiles();
                    return true;
                } else if (id == R.id.filter_time) {
                    currentSort = SortType.TIME;
                    orderFiles();
                    return true;
                } else if (id == R.id.order_forward) {
                    isAscending = true;
                    orderFiles();
                    return true;
                } else if (id == R.id.order_reverse) {
                    isAscending = false;
                    orderFiles();
                    return true;
                }
                return false;
            }
        });

        // Show the popup
        popupMenu.show();
    }

    private void orderFiles() {
        // Routes the current key to the USB or local variant; each variant lists the folder afresh
        // and loads a new adapter rather than reordering the existing rows.
        if (isOtgMode) {
            if (currentSort == SortType.NAME)
                orderOtgFilesByName();
            else if (currentSort == SortType.SIZE)
                orderOtgFilesBySize();
            else if (currentSort == SortType.TIME)
                orderOtgFilesByTime();
        } else {
            if (currentSort == SortType.NAME)
                orderLocalFilesByName();
            else if (currentSort == SortType.SIZE)
                orderLocalFilesBySize();
            else if (currentSort == SortType.TIME)
                orderLocalFilesByTime();
        }
    }

    private void orderOtgFiles(List<DocumentFile> files) {
        // String.compareTo is case-sensitive, so uppercase names sort before lowercase ones, e.g.
        // "Zeta" before "alpha". Descending order swaps the arguments.
        if (isAscending) {
            Collections.sort(files, new Comparator<DocumentFile>() {
                @Override
                public int compare(DocumentFile file1, DocumentFile file2) {
                    return file1.getName().compareTo(file2.getName());
                }
            });
        } else {
            Collections.sort(files, new Comparator<DocumentFile>() {
                @Override
                public int compare(DocumentFile file1, DocumentFile file2) {
                    return file2.getName().compareTo(file1.getName());
                }
            });
        }
    }

    private void orderLocalFiles(File[] files) {
        // Same case-sensitive name order for local files, sorting the array in place.
        if (isAscending) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    return file1.getName().compareTo(file2.getName());
                }
            });
        } else {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    return file2.getName().compareTo(file1.getName());
                }
            });
        }
    }

    private void orderOtgFilesByTime() {
        // Re-lists the current USB folder through isAcceptedDocument, sorts by lastModified with
        // isAscending read inside the comparator, and loads a new adapter; any exception is caught
        // and reported with a toast.
        try {
            if (currentOtgDirectory == null) return;

            List<DocumentFile> otgFilesList = new ArrayList<>();
            DocumentFile[] files = currentOtgDirectory.listFiles();

            for (DocumentFile docFile : files) {
                if (!isAcceptedDocument(docFile)) continue;
                otgFilesList.add(docFile);
            }

            // Sort by last modified
            Collections.sort(otgFilesList, new Comparator<DocumentFile>() {
                @Override
                public int compare(DocumentFile f1, DocumentFile f2) {
                    long time1 = f1.lastModified();
                    long time2 = f2.lastModified();
                    return isAscending ? Long.compare(time1, time2) : Long.compare(time2, time1);
                }
            });

            // Convert to FileFormatModel list and update UI
            List<FileFormatModel> fileModelList = new ArrayList<>();
            for (DocumentFile docFile : otgFilesList) {
                fileModelList.add(new FileFormatModel(docFile));
            }

            reloadAdapter(fileModelList, true, currentOtgUri);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error sorting OTG files by time", Toast.LENGTH_SHORT).show();
        }
    }

    private void orderLocalFilesByTime() {
        // Sorts before filtering, so hidden and system-like entries are dropped after ordering
        // without changing the visible order. A null listing, such as for an unreadable folder,
        // returns without touching the list.
        try {
            if (currentDirectory == null) return;

            File[] files = currentDirectory.listFiles();
            if (files == null) return;

            // Sort by lastModified
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    long time1 = f1.lastModified();
                    long time2 = f2.lastModified();
                    return isAscending ? Long.compare(time1, time2) : Long.compare(time2, time1);
                }
            });

            // Convert to model list and update UI
            List<FileFormatModel> fileModelList = new ArrayList<>();
            for (File file : files) {
                if (isFileAcceptable(file)) {
                    fileModelList.add(new FileFormatModel(file));
                }
            }

            reloadAdapter(fileModelList, false, null);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error sorting local files by time", Toast.LENGTH_SHORT).show();
        }
    }

    private void orderLocalFilesBySize() {
        // File.length is unspecified for directories, so folders are placed by whatever number the
        // platform reports for them.
        try {
            if (currentDirectory == null) return;

            File[] files = currentDirectory.listFiles();
            if (files == null) return;

            // Sort by file size
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    long size1 = f1.length();
                    long size2 = f2.length();
                    return isAscending ? Long.compare(size1, size2) : Long.compare(size2, size1);
                }
            });

            // Convert and set to adapter
            List<FileFormatModel> fileModelList = new ArrayList<>();
            for (File file : files) {
                if (isFileAcceptable(file)) {
                    fileModelList.add(new FileFormatModel(file));
                }
            }

            reloadAdapter(fileModelList, false, null);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error sorting local files by size", Toast.LENGTH_SHORT).show();
        }
    }

    private void orderOtgFilesBySize() {
        // Collections.sort is stable, so entries of equal size keep the order listFiles returned.
        try {
            if (currentOtgDirectory == null) return;

            List<DocumentFile> otgFilesList = new ArrayList<>();
            DocumentFile[] files = currentOtgDirectory.listFiles();

            for (DocumentFile docFile : files) {
                if (!isAcceptedDocument(docFile)) continue;
                otgFilesList.add(docFile);
            }

            // Sort by file size
            Collections.sort(otgFilesList, new Comparator<DocumentFile>() {
                @Override
                public int compare(DocumentFile f1, DocumentFile f2) {
                    long size1 = f1.length();
                    long size2 = f2.length();
                    return isAscending ? Long.compare(size1, size2) : Long.compare(size2, size1);
                }
            });

            // Convert and set
            List<FileFormatModel> fileModelList = new ArrayList<>();
            for (DocumentFile docFile : otgFilesList) {
                fileModelList.add(new FileFormatModel(docFile));
            }

            reloadAdapter(fileModelList, true, currentOtgUri);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error sorting OTG files by size", Toast.LENGTH_SHORT).show();
        }
    }

    private void orderOtgFilesByName() {
        // Filtering happens before sorting here, the reverse of the local variants; orderOtgFiles
        // sorts the list in place.
        try {
            if (currentOtgDirectory == null) return;

            List<DocumentFile> otgFilesList = new ArrayList<>();
            DocumentFile[] files = currentOtgDirectory.listFiles();

            for (DocumentFile docFile : files) {
                if (!isAcceptedDocument(docFile)) continue;
                otgFilesList.add(docFile);
            }

            // Sort by name
            orderOtgFiles(otgFilesList);

            // Now convert DocumentFile to FileFormatModel
            List<FileFormatModel> fileModelList = new ArrayList<>();
            for (DocumentFile docFile : otgFilesList) {
                fileModelList.add(new FileFormatModel(docFile));
            }

            reloadAdapter(fileModelList, true, currentOtgUri);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error sorting OTG files by name", Toast.LENGTH_SHORT).show();
        }
    }

    private void orderLocalFilesByName() {
        // orderLocalFiles sorts the raw listing in place before the filter is applied.
        try {
            if (currentDirectory == null) return;

            File[] files = currentDirectory.listFiles();
            if (files == null) return;

            orderLocalFiles(files); // sorts `files` in-place

            // Convert and update adapter
            List<FileFormatModel> fileModelList = new ArrayList<>();
            for (File file : files) {
                if (isFileAcceptable(file)) {
                    fileModelList.add(new FileFormatModel(file));
                }
            }

            reloadAdapter(fileModelList, false, null);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error sorting local files by name", Toast.LENGTH_SHORT).show();
        }
    }

    // Show dialog to create a new folder (either in OTG or local directory)
    private void CreateDirectory() {
        // Blank or whitespace-only names keep the dialog open with an error on the field; any
        // other name is passed on and the dialog closes whether or not creation succeeds.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.diloge_create_folder, null);

        builder.setView(dialogView);

        EditText edtNewName = dialogView.findViewById(R.id.edt_new_name);
        TextView txtCancel = dialogView.findViewById(R.id.txt_Cancel);
        TextView txtCreate = dialogView.findViewById(R.id.txt_create);

        AlertDialog dialog = builder.create();

        txtCancel.setOnClickListener(v -> dialog.dismiss());

        txtCreate.setOnClickListener(v -> {
            String folderName = edtNewName.getText().toString().trim();
            if (folderName.isEmpty()) {
                edtNewName.setError("Folder name cannot be empty");
                edtNewName.requestFocus();
                return;
            }

            if (isOtgMode) {
                generateOtgFolder(folderName);
            } else {
                generateLocalFolder(folderName);
            }
            dialog.dismiss();
        });

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    // Create a new folder in OTG directory
    private void generateOtgFolder(String folderName) {
        // createDirectory returns null on failure, which shows the failure toast instead of
        // rescanning.
        try {
            DocumentFile newFolder = currentOtgDirectory.createDirectory(folderName);
            if (newFolder != null) {
                scanOtgFiles(currentOtgDirectory);
            } else {
                Toast.makeText(this, "Failed to create folder", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error creating folder", Toast.LENGTH_SHORT).show();
        }
    }

    // Create a new folder in local directory
    private void generateLocalFolder(String folderName) {
        // Uses str_current_path, not currentDirectory; mkdir creates a single level and fails if
        // the name already exists or the parent is missing.
        try {
            File newFolder = new File(str_current_path, folderName);
            if (newFolder.mkdir()) {
                scanLocalFiles();
            } else {
                Toast.makeText(this, "Failed to create folder", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error creating folder", Toast.LENGTH_SHORT).show();
        }
    }

    // Copy files or folders locally with optional callback upon completion
    private void copyLocalFilesLocal(File sourceFile, File destinationDir, Runnable onCopyComplete) {
        // A folder is recreated or reused at the target and each child copied recursively with a
        // null callback, so only the top call continues the queue, and clashing children are
        // overwritten without asking. With the move flag set the source is deleted after copying;
        // a folder deletion succeeds only once all its children were deleted.
        try {
            File targetFile = new File(destinationDir, sourceFile.getName());

            if (sourceFile.isDirectory()) {
                File newDir = new File(destinationDir, sourceFile.getName());
                if (!newDir.exists()) newDir.mkdirs();

                // listFiles returns null for an unreadable folder; iterating it then throws and
                // lands in the catch, which still runs the callback.
                for (File child : sourceFile.listFiles()) {
                    copyLocalFilesLocal(child, newDir, null);
                }
                if (FileOprationsModel.isMoveOperation) sourceFile.delete();

                if (onCopyComplete != null) onCopyComplete.run();
            } else {
                // FileOutputStream truncates an existing target, which is how Replace overwrites
                // the clashing file.
                try (InputStream in = new FileInputStream(sourceFile);
                     OutputStream out = new FileOutputStream(targetFile)) {
                    // 1 KB buffer; read returns -1 at end of stream, and the loop also stops on 0.
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                    if (FileOprationsModel.isMoveOperation) sourceFile.delete();

                    // Call the callback after file is copied
                    if (onCopyComplete != null) onCopyComplete.run();
                }
            }
        } catch (Exception e) {
            // A failure shows a toast and still runs the callback so the drain moves on to the
            // next entry.
            e.printStackTrace();
            Toast.makeText(this, "Failed to copy: " + sourceFile.getName(), Toast.LENGTH_SHORT).show();
            if (onCopyComplete != null) onCopyComplete.run(); // Always call even on failure
        }
    }

    // Show dialog to rename or override file during local copy
    private void presentRenameOrOverrideDialog(File file, File destinationDir) {
        // Clash dialog for local-to-local copies. Replace copies over the existing entry and
        // continues processNextPendingFile; Rename opens the name dialog, which continues the same
        // drain.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.diloge_rename_replace, null);
        builder.setView(view);

        LinearLayout btnReplace = view.findViewById(R.id.lin_Replace);
        LinearLayout btnRename = view.findViewById(R.id.lin_rename);

        AlertDialog alertDialog = builder.setCancelable(false).create();

        btnReplace.setOnClickListener(v -> {
            // The dialog is dismissed only when the clashing entry still exists; either way the
            // copy runs and the queue continues.
            File existingFile = new File(destinationDir, file.getName());
            if (existingFile.exists()) {
                alertDialog.dismiss();
            }
            copyLocalFilesLocal(file, destinationDir, () -> processNextPendingFile());
        });

        btnRename.setOnClickListener(v -> {
            alertDialog.dismiss();
            presentRenameInputDialog(file, destinationDir);
        });

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
    }

    // Rename dialog for local copy
    private void presentRenameInputDialog(File sourceFile, File destinationDir) {
        // The field starts with the source name. Apply copies the file's bytes under the typed
        // name in the target folder, deletes the source on a move and continues
        // processNextPendingFile; Cancel skips the entry and continues too. A folder source makes
        // FileInputStream throw and ends in the failure toast.
        View inputView = LayoutInflater.from(this).inflate(R.layout.diloge_rename, null);
        EditText renameEditText = inputView.findViewById(R.id.edt_rename_txt);
        renameEditText.setText(sourceFile.getName());

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(inputView)
                .setCancelable(false)
                .create();

        LinearLayout btnApply = inputView.findViewById(R.id.lin_rename);
        LinearLayout btnCancel = inputView.findViewById(R.id.lin_cancel);

        btnApply.setOnClickListener(v -> {
            String newName = renameEditText.getText().toString().trim();
            if (!newName.isEmpty()) {
                // A name already used in the target is overwritten without another prompt.
                File newFile = new File(destinationDir, newName);
                try (InputStream in = new FileInputStream(sourceFile);
                     OutputStream out = new FileOutputStream(newFile)) {
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                    if (FileOprationsModel.isMoveOperation) sourceFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Rename failed", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
                processNextPendingFile();
            } else {
                Toast.makeText(this, "Filename cannot be empty", Toast.LENGTH_SHORT).show();
            }
        });

        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
            processNextPendingFile();
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    // Copy OTG to OTG; children of a directory are queued for later processing
    private void copyOtgFilesToOtg(DocumentFile sourceFile, DocumentFile destinationDir, Runnable onFileCopied) {
        // A folder of that name is reused if present, otherwise created; its children are appended
        // to pendingOtgToOtgFiles with that folder as target, and the callback runs before the
        // move check. Because the callback drains synchronously until the queue empties or a
        // dialog opens, the children may already be moved away when listFiles is checked.
        try {
            if (sourceFile.isDirectory()) {
                DocumentFile newSubDir = destinationDir.findFile(sourceFile.getName());
                if (newSubDir == null || !newSubDir.isDirectory()) {
                    newSubDir = destinationDir.createDirectory(sourceFile.getName());
                }

                if (newSubDir != null) {
                    for (DocumentFile child : sourceFile.listFiles()) {
                        FileOprationsModel.pendingOtgToOtgFiles.add(new Pair<>(child, newSubDir));
                    }
                    onFileCopied.run();
                    // A child still waiting on a clash dialog keeps its folder.
                    if (FileOprationsModel.isMoveOperation && sourceFile.listFiles().length == 0) sourceFile.delete();
                } else {
                    Toast.makeText(this, "Failed to create destination directory", Toast.LENGTH_SHORT).show();
                    onFileCopied.run();
                }
                return;
            }

            // Create new file in destination dir
            String mimeType = getContentResolver().getType(sourceFile.getUri());
            if (mimeType == null) mimeType = "application/octet-stream";
            // createFile can return null; then nothing is copied and the callback still runs.
            DocumentFile newFile = destinationDir.createFile(mimeType, sourceFile.getName());

            if (newFile != null) {
                try (InputStream in = getContentResolver().openInputStream(sourceFile.getUri());
                     OutputStream out = getContentResolver().openOutputStream(newFile.getUri())) {
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                    if (FileOprationsModel.isMoveOperation) sourceFile.delete();
                }
            }
            onFileCopied.run();
        } catch (Exception e) {
            // Any failure shows a toast and runs the callback so the queue keeps moving.
            Toast.makeText(this, "Failed to copy: " + sourceFile.getName(), Toast.LENGTH_SHORT).show();
            onFileCopied.run();
        }
    }

    // Rename input dialog for OTG
    private void presentRenameInputDialogOtg(DocumentFile sourceFile, DocumentFile destinationDir, Runnable onComplete) {
        // Overload for USB-to-USB clashes. Apply creates a file with the typed name and copies the
        // bytes through the content resolver; every outcome except an empty name dismisses the
        // dialog and runs onComplete.
        View inputView = LayoutInflater.from(this).inflate(R.layout.diloge_rename, null);
        EditText renameInput = inputView.findViewById(R.id.edt_rename_txt);
        renameInput.setText(sourceFile.getName());

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(inputView)
                .setCancelable(false)
                .create();

        LinearLayout btnRename = inputView.findViewById(R.id.lin_rename);
        LinearLayout btnCancel = inputView.findViewById(R.id.lin_cancel);

        btnRename.setOnClickListener(v -> {
            String newName = renameInput.getText().toString().trim();
            if (!newName.isEmpty()) {
                String mimeType = getContentResolver().getType(sourceFile.getUri());
                if (mimeType == null) mimeType = "application/octet-stream";

                DocumentFile renamedFile = destinationDir.createFile(mimeType, newName);
                if (renamedFile != null) {
                    try (InputStream in = getContentResolver().openInputStream(sourceFile.getUri());
                         OutputStream out = getContentResolver().openOutputStream(renamedFile.getUri())) {
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = in.read(buffer)) > 0) {
                            out.write(buffer, 0, len);
                        }
                        out.flush();
                        if (FileOprationsModel.isMoveOperation) sourceFile.delete();
                    } catch (Exception e) {
                        Toast.makeText(this, "Failed to copy renamed file", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Failed to create renamed file", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
                onComplete.run();
            } else {
                Toast.makeText(this, "Filename can't be empty", Toast.LENGTH_SHORT).show();
            }
        });

        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
            onComplete.run();
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    // Local to OTG copy
    private void copyLocalFilesToOtg(File localFile, DocumentFile destDir, Runnable onCopyComplete) {
        // Local folders are copied depth-first right away rather than queued; children get a null
        // callback so only the top call continues pendingOtgFiles. Nested names are not checked
        // for clashes, and a null createDirectory result skips the whole folder but still runs the
        // callback.
        try {
            if (localFile.isDirectory()) {
                DocumentFile subDir = destDir.createDirectory(localFile.getName());
                if (subDir != null) {
                    for (File child : localFile.listFiles()) {
                        copyLocalFilesToOtg(child, subDir, null);
                    }
                    if (FileOprationsModel.isMoveOperation) localFile.delete();
                }
                if (onCopyComplete != null) onCopyComplete.run();
                return;
            }

            // Every file is created as application/octet-stream regardless of its extension.
            DocumentFile outFile = destDir.createFile("application/octet-stream", localFile.getName());
            if (outFile != null) {
                try (InputStream in = new FileInputStream(localFile);
                     OutputStream out = getContentResolver().openOutputStream(outFile.getUri())) {
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                    if (FileOprationsModel.isMoveOperation) localFile.delete();
                }
            }

            if (onCopyComplete != null) onCopyComplete.run();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Failed to copy: " + localFile.getName(), Toast.LENGTH_SHORT).show();
            if (onCopyComplete != null) onCopyComplete.run();
        }
    }

    // Rename dialog for local to OTG copy
    private void presentRenameInputDialogLocal(File sourceFile, DocumentFile destinationDir) {
        // Apply creates a USB file under the typed name and streams the local bytes into it;
        // afterwards, and on Cancel, processNextPendingOtgFile continues the local-to-USB drain.
        View inputView = LayoutInflater.from(this).inflate(R.layout.diloge_rename, null);
        EditText renameInput = inputView.findViewById(R.id.edt_rename_txt);
        renameInput.setText(sourceFile.getName());

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(inputView)
                .setCancelable(false)
                .create();

        LinearLayout btnRename = inputView.findViewById(R.id.lin_rename);
        LinearLayout btnCancel = inputView.findViewById(R.id.lin_cancel);

        btnRename.setOnClickListener(v -> {
            String newName = renameInput.getText().toString().trim();
            if (!newName.isEmpty()) {
                DocumentFile renamedFile = destinationDir.createFile("application/octet-stream", newName);
                if (renamedFile != null) {
                    try (InputStream in = new FileInputStream(sourceFile);
                         OutputStream out = getContentResolver().openOutputStream(renamedFile.getUri())) {
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = in.read(buffer)) > 0) {
                            out.write(buffer, 0, len);
                        }
                        if (FileOprationsModel.isMoveOperation) sourceFile.delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Rename copy failed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Failed to create renamed file", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
                processNextPendingOtgFile();
            } else {
                Toast.makeText(this, "Name cannot be empty", Toast.LENGTH_SHORT).show();
            }
        });

        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
            processNextPendingOtgFile();
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    // OTG to local copy; children of a directory are queued for later processing
    private void copyOtgFilesToLocal(DocumentFile sourceFile, File destinationDir, Runnable onCopyComplete) {
        // A folder entry creates or reuses its local directory, queues its children with it as
        // target, then runs the callback; a file entry is streamed into a same-named local file,
        // overwriting any existing one, before the callback. The move check after the branches
        // runs only after the callback has returned, that is after the drain continued.
        try {
            if (sourceFile.isDirectory()) {
                File newDir = new File(destinationDir, sourceFile.getName());
                if (!newDir.exists()) newDir.mkdirs();

                for (DocumentFile child : sourceFile.listFiles()) {
                    FileOprationsModel.pendingOtgToLocalFiles.add(new Pair<>(child, newDir));
                }
                onCopyComplete.run();
            } else {
                File outFile = new File(destinationDir, sourceFile.getName());
                try (InputStream in = getContentResolver().openInputStream(sourceFile.getUri());
                     OutputStream out = new FileOutputStream(outFile)) {
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                    onCopyComplete.run();
                }
            }

            // A folder whose child still waits on a clash dialog is kept.
            if (FileOprationsModel.isMoveOperation && (sourceFile.isFile() || sourceFile.listFiles().length == 0)) {
                sourceFile.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Paste failed", Toast.LENGTH_SHORT).show();
            onCopyComplete.run();
        }
    }

    // Dialog for replace/rename during OTG to local copy
    private void presentRenameOrReplaceDialogOtg(DocumentFile otgFile, File destinationDir) {
        // Replace deletes a clashing local entry before copying; File.delete fails on a non-empty
        // folder, and a folder source then reuses it. Rename calls the two-argument
        // presentRenameInputDialogOtg, told apart from the USB-to-USB overload by its File target.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.diloge_rename_replace, null);
        builder.setView(view);
        AlertDialog dialog = builder.setCancelable(false).create();

        LinearLayout btnReplace = view.findViewById(R.id.lin_Replace);
        LinearLayout btnRename = view.findViewById(R.id.lin_rename);

        btnReplace.setOnClickListener(v -> {
            File existingFile = new File(destinationDir, otgFile.getName());
            if (existingFile.exists()) existingFile.delete();
            dialog.dismiss();
            copyOtgFilesToLocal(otgFile, destinationDir, this::handleNextOtgToLocalPending);
        });

        btnRename.setOnClickListener(v -> {
            dialog.dismiss();
            presentRenameInputDialogOtg(otgFile, destinationDir);
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    // Rename dialog for OTG to local copy
    private void presentRenameInputDialogOtg(DocumentFile sourceFile, File destinationDir) {
        // Apply writes the USB file's bytes to the typed local name, deletes the source on a move,
        // and continues handleNextOtgToLocalPending whether the copy worked or threw; Cancel
        // continues it as well.
        View inputView = LayoutInflater.from(this).inflate(R.layout.diloge_rename, null);
        EditText renameInput = inputView.findViewById(R.id.edt_rename_txt);
        renameInput.setText(sourceFile.getName());

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(inputView)
                .setCancelable(false)
                .create();

        LinearLayout btnRename = inputView.findViewById(R.id.lin_rename);
        LinearLayout btnCancel = inputView.findViewById(R.id.lin_cancel);

        btnRename.setOnClickListener(v -> {
            String newName = renameInput.getText().toString().trim();
            if (!newName.isEmpty()) {
                File newFile = new File(destinationDir, newName);
                try (InputStream in = getContentResolver().openInputStream(sourceFile.getUri());
                     OutputStream out = new FileOutputStream(newFile)) {
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                    if (FileOprationsModel.isMoveOperation) sourceFile.delete();
                    dialog.dismiss();
                    handleNextOtgToLocalPending();
                } catch (IOException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    handleNextOtgToLocalPending();
                }
            } else {
                Toast.makeText(this, "Filename can't be empty", Toast.LENGTH_SHORT).show();
            }
        });

        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
            handleNextOtgToLocalPending();
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private boolean isLocalFolder(File file) {
        // True for any existing writable path, file or folder; null or missing paths fail, which
        // makes Apply fall through to the USB check.
        return file != null && file.exists() && file.canWrite();
    }

    private void scanLocalFiles() {
        // Makes str_current_path the current folder, shows it, and lists it in File's natural
        // order, which is case-sensitive on Unix-like systems, after filtering. A missing or
        // unreadable folder gives an empty list, which shows the empty-folder view.
        currentDirectory = new File(str_current_path);
        txt_direction.setText(str_current_path);

        List<FileFormatModel> fileFormatModelList = new ArrayList<>();
        if (currentDirectory.exists() && currentDirectory.isDirectory()) {
            File[] files = currentDirectory.listFiles();
            if (files != null) {
                Arrays.sort(files);
                for (File file : files) {
                    if (isFileAcceptable(file)) {
                        fileFormatModelList.add(new FileFormatModel(file));
                    }
                }
            }
        }
        reloadAdapter(fileFormatModelList, false, null);
    }

    private boolean isFileAcceptable(File file) {
        // Hides dot-names, names containing cache, temp or thumbnail in any case, names ending
        // .tmp and any path containing "/Android/". Example: "MyTemplate.docx" contains "temp"
        // after lowercasing and is hidden.
        String name = file.getName().toLowerCase();
        return !name.startsWith(".")
                && !file.getAbsolutePath().contains("/Android/")
                && !name.contains("cache")
                && !name.contains("temp")
                && !name.contains("thumbnail")
                && !name.endsWith(".tmp");
    }

    private boolean isAcceptedDocument(DocumentFile file) {
        // USB counterpart without the path or .tmp rules that also drops virtual and unreadable
        // documents; a null name becomes empty and passes the name checks.
        String name = file.getName() != null ? file.getName().toLowerCase() : "";
        return !file.isVirtual()
                && !name.startsWith(".")
                && !name.contains("cache")
                && !name.contains("temp")
                && !name.contains("thumbnail")
                && file.canRead(); // ensure readable
    }

    private void scanOtgFiles(DocumentFile otgFile) {
        // Records the folder as currentOtgDirectory and currentOtgUri before listing, so later
        // sorting, creating, deleting and pasting target it. The header shows only the folder's
        // own name, and a null folder returns with nothing changed.
        if (otgFile == null) {
            return;
        }

        currentOtgUri = otgFile.getUri();       // store current working USB folder
        currentOtgDirectory = otgFile;          // store DocumentFile version as well

        txt_direction.setText(otgFile.getName());

        List<FileFormatModel> fileModelList = new ArrayList<>();
        DocumentFile[] files = otgFile.listFiles(); // Uses current URI

        for (DocumentFile file : files) {
            if (isAcceptedDocument(file)) {  // Filter system or hidden files
                fileModelList.add(new FileFormatModel(file));
            }
        }

        reloadAdapter(fileModelList, true, otgFile.getUri());
    }

    private void reloadAdapter(List<FileFormatModel> list, boolean isOtg, Uri otgUri) {
        // Builds a fresh adapter for every listing, so state the previous adapter held does not
        // carry over, and switches between the list and the empty-folder view.
        if (list.isEmpty()) {
            rel_empty_directory.setVisibility(View.VISIBLE);
            rcv_file_manager.setVisibility(View.GONE);
        } else {
            rel_empty_directory.setVisibility(View.GONE);
            rcv_file_manager.setVisibility(View.VISIBLE);
        }
        adpter_file_explore = new FolderMangerAdpter(list, this, isOtg, otgUri, this);
        rcv_file_manager.setAdapter(adpter_file_explore);
        adpter_file_explore.notifyDataSetChanged();
    }

    private void requestAllFileAccessPermission() {
        // Opens the system page for this package's all-files access; the result arrives in
        // onActivityResult under REQUEST_MANAGE_ALL_FILES.
        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_MANAGE_ALL_FILES);
    }

    @Override
    public void onFileClicked(File file) {
        // Folders become the new str_current_path and are rescanned; files open through
        // showFileSelector.
        if (file.isDirectory()) {
            str_current_path = file.getPath();
            scanLocalFiles();
        } else {
            showFileSelector(file);
        }
    }

    @Override
    public void onOtgFileClicked(DocumentFile otgFile) {
        // Folders are entered by scanning them; other documents are opened only when they are
        // plain files.
        if (otgFile != null && otgFile.isDirectory()) {
            scanOtgFiles(otgFile); // Navigate into folder
        } else if (otgFile != null && otgFile.isFile()) {
            showOtgFileChooser(otgFile); // Open file using another app
        }
    }

    @Override
    public void onLongPress() {
        // A long press shows both the action bar and the select-all box.
        lin_base.setVisibility(View.VISIBLE);
        chk_chose_all.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSelectionChanged(int count) {
        // Shows the action bar for any positive count, and the rename and details buttons only for
        // exactly one row. Their listeners are replaced on each single-row change and capture the
        // selection list fetched at that moment.
        if (count == 0) {
            lin_base.setVisibility(View.GONE);
        } else {
            lin_base.setVisibility(View.VISIBLE);
        }
        if (count == 1) {
            img_edit.setVisibility(View.VISIBLE);
            img_Details.setVisibility(View.VISIBLE);
            List<FileFormatModel> selectedFiles = adpter_file_explore.getSelectedFiles();

            img_edit.setOnClickListener(v -> {
                if (selectedFiles == null || selectedFiles.isEmpty()) {
                    Toast.makeText(this, "Please select a file to rename", Toast.LENGTH_SHORT).show();
                    return;
                }

                FileFormatModel fileToRename = selectedFiles.get(0);
                showRenamePopup(fileToRename);
            });

            // Gathers path, date as yyyy-MM-dd HH:mm:ss in the default locale, size and direct
            // child count, chosen by the row's own isFromOtg rather than by the screen mode.
            img_Details.setOnClickListener(v -> {
                if (selectedFiles == null || selectedFiles.isEmpty()) {
                    Toast.makeText(this, "No file selected for details.", Toast.LENGTH_SHORT).show();
                    return;
                }

                FileFormatModel file = selectedFiles.get(0);
                String name = file.getName();
                String path = "";
                String lastModified = "";
                long size = 0;
                int filesInside = 0;

                if (file.isFromOtg()) {
                    DocumentFile docFile = file.getDocumentFile();
                    path = assembleReadableOtgPath(docFile);
                    lastModified = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(docFile.lastModified()));
                    size = docFile.length();

                    if (file.isDirectory()) {
                        filesInside = getOtgFolderFileCount(docFile);
                    }
                } else {
                    File localFile = file.getFile();
                    path = localFile.getAbsolutePath();
                    lastModified = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(localFile.lastModified()));
                    size = localFile.length();

                    if (file.isDirectory()) {
                        filesInside = countFilesInLocalFolder(localFile);
                    }
                }

                displayFileDetailsDialog(file, name, path, lastModified, size, filesInside);
            });

        } else {
            img_edit.setVisibility(View.GONE);
            img_Details.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShareVisibilityChanged(boolean show) {
        img_Send.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showRenamePopup(FileFormatModel fileModel) {
        // Rejects empty names and names containing any of \ / : * ? " < > |, then keeps the old
        // extension when none is typed and renames according to the screen mode.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.diloge_rename, null);
        dialogBuilder.setView(view);

        EditText nameEditText = view.findViewById(R.id.edt_rename_txt);
        LinearLayout btnRename = view.findViewById(R.id.lin_rename);
        LinearLayout btnCancel = view.findViewById(R.id.lin_cancel);
        nameEditText.setMaxLines(1);

        nameEditText.setText(fileModel.getName());
        nameEditText.setSelection(nameEditText.getText().length());  // Move cursor to the end

        AlertDialog alertDialog = dialogBuilder.create();

        btnRename.setOnClickListener(v -> {
            String name = nameEditText.getText().toString().trim();

            if (name.isEmpty()) {
                Toast.makeText(this, "Filename cannot be empty", Toast.LENGTH_SHORT).show();
                return;
            }

            if (hasBadCharacters(name)) {
                Toast.makeText(this, "Invalid filename", Toast.LENGTH_SHORT).show();
                return;
            }

            // Keep the original extension if none was typed
            String originalName = fileModel.getName();
            String newName = keepFileExtension(originalName, name);

            if (isOtgMode) {
                modifyOtgFileName(fileModel, newName);
            } else {
                modifyFileName(fileModel, newName);
            }

            alertDialog.dismiss();
        });

        btnCancel.setOnClickListener(v -> alertDialog.dismiss());

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
    }

    private String keepFileExtension(String originalName, String newName) {
        // Any dot in the typed name counts as an extension and the name is used as typed.
        // Otherwise the text from the original's last dot is appended: "photo.jpg" renamed to
        // "holiday" gives "holiday.jpg", while "v1.2" renamed to "notes" gives "notes.2". Folders
        // with dots get the suffix too.
        if (newName.contains(".")) {
            return newName; // User typed extension themselves (allow)
        }

        int dotIndex = originalName.lastIndexOf(".");
        if (dotIndex != -1) {
            String extension = originalName.substring(dotIndex); // Get original extension
            return newName + extension; // Attach it
        } else {
            return newName; // No extension in original (like a folder)
        }
    }


    private boolean hasBadCharacters(String fileName) {
        // matches needs the whole string to match, so the leading and trailing .* let a forbidden
        // character appear anywhere in the name.
        return fileName.matches(".*[\\\\/:*?\"<>|].*");
    }

    private void modifyFileName(FileFormatModel fileModel, String newName) {
        // Renames within the same parent through File.renameTo, which returns false instead of
        // throwing when the rename fails.
        File file = fileModel.getFile();
        File newFile = new File(file.getParent(), newName);

        boolean success = file.renameTo(newFile);
        if (success) {
            scanLocalFiles();
        } else {
            Toast.makeText(this, "Rename failed", Toast.LENGTH_SHORT).show();
        }
    }

    private void modifyOtgFileName(FileFormatModel fileModel, String newName) {
        // DocumentFile.renameTo changes the document in place; a null document or a false result
        // shows the failure toast.
        DocumentFile documentFile = fileModel.getDocumentFile();
        if (documentFile != null && documentFile.renameTo(newName)) {
            scanOtgFiles(currentOtgDirectory); // Refresh file list
        } else {
            Toast.makeText(this, "Rename failed", Toast.LENGTH_SHORT).show();
        }
    }

    private void showOtgFileChooser(DocumentFile otgFile) {
        // Opens the document URI with its provider-reported type and grants read access to the
        // chosen app.
        try {
            Uri fileUri = otgFile.getUri();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUri, otgFile.getType()); // get MIME type dynamically
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // Grant URI permission

            Intent chooser = Intent.createChooser(intent, "Open with");
            startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app found to open this file.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "Failed to open OTG file.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void showFileSelector(File file) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the provider's
        // configured paths; that lands in the generic catch and its message appears in the long
        // toast.
        try {
            // Get file URI using FileProvider
            Uri fileUri = FileProvider.getUriForFile(this, "usb.otg.file.manager.usb.connector.provider", file);

            // Determine MIME type
            String mimeType = getContentResolver().getType(fileUri);
            if (mimeType == null) {
                mimeType = "*/*"; // fallback for unknown types
            }

            // Create open intent
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUri, mimeType);
            // setFlags replaces any earlier flags, leaving only the read grant.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Show chooser for app to open the file
            Intent chooser = Intent.createChooser(intent, "Open with");
            startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app found to open this file.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.d("FolderMangerActivity", "showFileSelector: " + e.getMessage());
            Toast.makeText(this, "Error opening file: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescans the folder shown so the list refreshes when the screen returns to the
        // foreground, for example from the permission settings page or another app. On first
        // launch the folder is therefore scanned twice.
        if (otgUri != null) {
            isOtgMode = true;
            // currentOtgDirectory is rescanned rather than otgUri, so returning to the screen
            // keeps the folder the user had navigated into.
            scanOtgFiles(currentOtgDirectory);
        } else {
            if (str_current_path == null) {
                str_current_path = Environment.getExternalStorageDirectory().getPath();
            }

            // onCreate asks for all-files access once; onActivityResult reports a refusal, so
            // nothing is scanned or asked again here while access is still missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                return;
            } else {
                // rootDirectory is set only once, from the path in effect then, so a first scan
                // delayed by the permission page still fixes where back stops.
                if (rootDirectory == null) rootDirectory = new File(str_current_path);
                scanLocalFiles();
            }
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like back.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // If user is in multi-selection mode, exit that first
        if (adpter_file_explore != null && adpter_file_explore.exitSelectionModeIfActive()) {
            lin_base.setVisibility(View.GONE);
            chk_chose_all.setVisibility(View.GONE);
            return;
        }

        if (isOtgMode) {
            // User is inside OTG directory
            if (currentOtgDirectory == null) {
                return;
            }
            // getParentFile returns null at the tree root, so back there finishes the screen.
            DocumentFile parent = currentOtgDirectory.getParentFile();
            if (parent != null) {
                currentOtgDirectory = parent;
                scanOtgFiles(currentOtgDirectory); // Update file list
            } else {
                finish(); // Exit activity if no parent
            }
        } else {
            // User is inside local file system
            if (currentDirectory == null || currentDirectory.getPath().equals(rootDirectory.getPath())) {
                finish(); // Exit activity if at root
                return;
            }
            currentDirectory = currentDirectory.getParentFile();
            str_current_path = currentDirectory.getPath();
            txt_direction.setText(str_current_path);
            scanLocalFiles(); // Update file list
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Access is judged by isExternalStorageManager, not by resultCode.
        if (requestCode == REQUEST_MANAGE_ALL_FILES) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                // Permission granted
                scanLocalFiles();
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }

        // Under the same request code, a RESULT_OK with a data URI takes persistable read and
        // write access to that URI and records it as currentOtgUri.
        if (requestCode == REQUEST_MANAGE_ALL_FILES && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                // Save access permission
                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                currentOtgUri = uri;
            }
        }
    }

}
