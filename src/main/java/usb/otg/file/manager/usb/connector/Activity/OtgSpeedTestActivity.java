/*
 * Measures the write and read speed of a folder on removable storage through the Storage Access
 * Framework. The first tap on the pick button opens a folder-tree picker. The result handler takes
 * a lasting read/write grant and keeps the URI only if it contains a removable volume's UUID,
 * which turns the button into Start. Each later tap clears the results and schedules one test per
 * checked size: write that many 1 MiB blocks to a fresh file, read it back, delete it and post the
 * speeds. The grant is released in onDestroy.
 */
package usb.otg.file.manager.usb.connector.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import usb.otg.file.manager.usb.connector.AppsForLightCommon.AFL_PrefManager;
import usb.otg.file.manager.usb.connector.AppsForLightCommon.AppsForLight_Const;
import usb.otg.file.manager.usb.connector.Other.BaseActivity;
import usb.otg.file.manager.usb.connector.R;

public class OtgSpeedTestActivity extends BaseActivity {

    /**
     * Identifies the picker result in onActivityResult; results with any other request code are
     * ignored there.
     */
    private static final int OTG_REQUEST_CODE = 1001;

    private TextView storageResultTextView;

    private TextView txt_10_MB_Resulat, txt_25_MB_Resulat, txt_50_MB_Resulat, txt_no_supported;

    private AppCompatCheckBox check_10_MB, check_25_MB, check_50_MB;

    private LinearLayout lin_pick_folder, lin_data;
    private TextView txt_pick_folder;
    /**
     * Tree URI of the picked folder. Null means no usable folder, and the pick button then opens
     * the picker instead of testing.
     */
    private Uri pickedUri;
    /**
     * Set only by the UUID match in onActivityResult, and it guards the Start tap.
     */
    private boolean isRemovable = false;
    private List<StorageVolume> removableVolumes;
    /**
     * Created in a field initializer, so it binds to the looper of the thread that builds the
     * activity, the main thread; delayed posts therefore run there.
     */
    private Handler handler = new Handler();
    LottieAnimationView internalLottieView;
    ImageView img_back;
    Toolbar toolbar;
AFL_PrefManager prefManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otg_speed_test);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        prefManager = new AFL_PrefManager(this);

        RelativeLayout adContainer =  findViewById(R.id.adView);

        // The banner is added only when the stored pref value is false and the AdMob switch is on;
        // otherwise the container stays empty.
        if (!prefManager.getvalue()) {
            if (AppsForLight_Const.isActive_adMob) {
                AdView adView = new AdView(this);
                adView.setAdSize(AdSize.LARGE_BANNER);
                adView.setAdUnitId(AppsForLight_Const.BANNER_AD_PUB_ID);
                adContainer.addView(adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        }





        storageResultTextView = findViewById(R.id.storageResultTextView);
        lin_data = findViewById(R.id.lin_data);
        txt_10_MB_Resulat = findViewById(R.id.txt_10_MB_Resulat);
        txt_25_MB_Resulat = findViewById(R.id.txt_25_MB_Resulat);
        txt_pick_folder = findViewById(R.id.txt_pick_folder);
        txt_50_MB_Resulat = findViewById(R.id.txt_50_MB_Resulat);
        check_10_MB = findViewById(R.id.check_10_MB);
        check_25_MB = findViewById(R.id.check_25_MB);
        check_50_MB = findViewById(R.id.check_50_MB);
        lin_pick_folder = findViewById(R.id.lin_pick_folder);
        internalLottieView = findViewById(R.id.internalLottieView);
        txt_no_supported = findViewById(R.id.txt_no_supported);
        img_back = findViewById(R.id.img_back);

        lin_data.setVisibility(View.VISIBLE);
        lin_pick_folder.setOnClickListener(v -> {

            // One button both picks and starts: with no URI it opens the picker, and once a
            // removable folder is held it runs the tests.
            if (pickedUri == null) {
                launchOtgFolderPicker();
            } else {
                if (isRemovable) { // Ensure only OTG/removable is tested
                    clearResults();
                    performStorageTestsSequentially();
                }
            }
        });



        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    private void launchOtgFolderPicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // The persistable flag is what lets onActivityResult call takePersistableUriPermission,
        // and the prefix flag extends the grant to documents below the chosen tree.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION |
                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        startActivityForResult(intent, OTG_REQUEST_CODE);
    }

    private void listRemovableVolumes() {
        StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        // Stores every volume, not only removable ones; the isRemovable filter is applied in
        // onActivityResult.
        removableVolumes = sm.getStorageVolumes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the grant taken in onActivityResult; a SecurityException is logged instead of
        // ending teardown.
        if (pickedUri != null) {
            try {
                getContentResolver().releasePersistableUriPermission(pickedUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            pickedUri = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == OTG_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            pickedUri = data.getData();
            getContentResolver().takePersistableUriPermission(pickedUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            String uriString = pickedUri.toString();

            // Check if the chosen URI matches any removable volume
            listRemovableVolumes();
            isRemovable = false; // reset before check
            // A volume matches when it is removable and the URI text contains its UUID, and the
            // first match ends the loop; with no match the flag stays false.
            for (StorageVolume sv : removableVolumes) {
                if (sv.isRemovable() && uriString.contains(sv.getUuid() != null ? sv.getUuid() : "")) {
                    isRemovable = true;
                    break;
                }
            }
            if (isRemovable) {
                storageResultTextView.setText("OTG/Removable Storage Chosen");
                lin_data.setVisibility(View.VISIBLE);
                txt_pick_folder.setText("Start");
                internalLottieView.setVisibility(View.GONE);
                txt_no_supported.setVisibility(View.GONE);
            } else { // Internal storage selected
                storageResultTextView.setText("Internal Storage Chosen");
                pickedUri = null; // reset so Start won't run
                internalLottieView.setVisibility(View.VISIBLE);
                txt_no_supported.setVisibility(View.VISIBLE);
                lin_data.setVisibility(View.GONE);
            }

        }
    }


    private void clearResults() {
        // Checked sizes show N/A until their test posts a result, and unchecked ones are blanked,
        // so no text from an earlier run remains.
        if (check_10_MB.isChecked()) txt_10_MB_Resulat.setText("N/A");
        else txt_10_MB_Resulat.setText("");

        if (check_25_MB.isChecked()) txt_25_MB_Resulat.setText("N/A");
        else txt_25_MB_Resulat.setText("");

        if (check_50_MB.isChecked()) txt_50_MB_Resulat.setText("N/A");
        else txt_50_MB_Resulat.setText("");
    }

    /**
     * Tests are posted 3 s apart on the main-thread handler rather than chained. Each then runs on
     * AsyncTask's serial executor, off the UI thread and one at a time, so a slow test delays the
     * next one. The delay grows only for checked boxes: with 10 and 50 checked, they start at 0
     * and 3000 ms.
     */
    private void performStorageTestsSequentially() {
        int delay = 0;
        int step = 3000; // 3 sec

        if (check_10_MB.isChecked()) {
            handler.postDelayed(() -> AsyncTask.SERIAL_EXECUTOR.execute(() -> testStorage(10, txt_10_MB_Resulat)), delay);
            delay += step;
        }
        if (check_25_MB.isChecked()) {
            handler.postDelayed(() -> AsyncTask.SERIAL_EXECUTOR.execute(() -> testStorage(25, txt_25_MB_Resulat)), delay);
            delay += step;
        }
        if (check_50_MB.isChecked()) {
            handler.postDelayed(() -> AsyncTask.SERIAL_EXECUTOR.execute(() -> testStorage(50, txt_50_MB_Resulat)), delay);
        }
    }

    /**
     * Runs on the serial executor thread, so blocking stream I/O is allowed here, and every view
     * update goes through runOnUiThread. Any exception is shown as 'Error: ' plus its message.
     */
    private void testStorage(int megaBytes, TextView resultView) {
        try {
            String fileName = megaBytes + "_MB_Test.txt";
            Uri newFileUri = createFile(pickedUri, fileName);

            if (newFileUri != null) {
                // One 1 MiB buffer filled with byte 65 is written megaBytes times, so a 25 MB test
                // writes 25 × 1,048,576 = 26,214,400 bytes.
                byte[] data = new byte[1024 * 1024];
                Arrays.fill(data, (byte) 65); // 'A' data

                // Write
                OutputStream out = getContentResolver().openOutputStream(newFileUri);
                long startWrite = System.currentTimeMillis();
                for (int i = 0; i < megaBytes; i++) {
                    out.write(data);
                }
                out.flush();
                out.close();
                long writeTime = System.currentTimeMillis() - startWrite;
                // Speed is megabytes divided by elapsed seconds: 25 MB in 2500 ms gives 25 / 2.5 =
                // 10.00 MB/s. A write that finishes within the same millisecond measures 0 ms, and
                // the double division then yields Infinity.
                double writeSpeed = megaBytes / (writeTime / 1000.0);

                // Read
                InputStream in = getContentResolver().openInputStream(newFileUri);
                long startRead = System.currentTimeMillis();
                // Reuses the write buffer and throws the bytes away; only the elapsed time is
                // used.
                while (in.read(data) != -1) {
                    // read
                }
                in.close();
                long readTime = System.currentTimeMillis() - startRead;
                double readSpeed = megaBytes / (readTime / 1000.0);

                // Delete file after test
                DocumentsContract.deleteDocument(getContentResolver(), newFileUri);

                runOnUiThread(() -> resultView.setText("Write Speed: " + String.format("%.2f", writeSpeed) + " MB/s\n" +
                        "Read Speed: " + String.format("%.2f", readSpeed) + " MB/s"));

            } else {
                runOnUiThread(() -> resultView.setText("Failed to create file"));
            }
        } catch (Exception e) {
            runOnUiThread(() -> resultView.setText("Error: " + e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Returns the new file's URI, or null when the tree is missing or not writable, creation
     * fails, or anything throws; testStorage then shows 'Failed to create file'. An old file with
     * the same name is deleted first so each run starts from a fresh file.
     */
    private Uri createFile(Uri folderUri, String fileName) {
        try {
            DocumentFile folder = DocumentFile.fromTreeUri(this, folderUri);
            if (folder != null && folder.canWrite()) {
                DocumentFile existingFile = folder.findFile(fileName);
                if (existingFile != null) existingFile.delete();

                DocumentFile newFile = folder.createFile("text/plain", fileName);
                if (newFile != null) return newFile.getUri();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation reuses the back handling, which finishes this screen; returning true marks
        // it handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
}
