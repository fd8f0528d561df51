/*
 * The launcher screen. It builds one list row per mounted storage volume with total and used
 * bytes, and wires the speed test, language and feedback buttons. Picking a row goes through
 * navigateToNext. Internal storage opens the folder screen at once with a path extra. A removable
 * volume first goes through the system folder picker, and the folder screen opens only once
 * onActivityResult receives a tree URI. A nonzero copy_time received at launch rides along on
 * either path to the folder screen.
 */
package usb.otg.file.manager.usb.connector;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import usb.otg.file.manager.usb.connector.Activity.FeedBackActivity;
import usb.otg.file.manager.usb.connector.Activity.FolderMangerActivity;
import usb.otg.file.manager.usb.connector.Activity.LangugeActivity;
import usb.otg.file.manager.usb.connector.Activity.OtgSpeedTestActivity;
import usb.otg.file.manager.usb.connector.Adpter.StorgeDataAdpter;
import usb.otg.file.manager.usb.connector.Model.StorgeDataModel;
import usb.otg.file.manager.usb.connector.Other.BaseActivity;

/**
 * Launcher and hub: lists the mounted storage volumes and leads to the other screens. Opened with
 * a copy_time extra after Copy or Move, it hands that on to the folder screen that is the target.
 */
public class StartActivity extends BaseActivity {

    /**
     * Request code that onActivityResult uses to tell the folder-picker result apart from other
     * results.
     */
    private static final int REQUEST_OTG_TREE = 201;

    /**
     * Holds navigateToNext's copyTime while the picker is open, because onActivityResult gets no
     * copyTime of its own.
     */
    private long pendingCopyTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The value is 0 when the screen is launched without the extra. openFolder treats 0 as
        // nothing to hand on.
        long copyTime = getIntent().getLongExtra("copy_time", 0);
        RecyclerView rv_avlible_storge = findViewById(R.id.rv_avlible_storge);
        rv_avlible_storge.setLayoutManager(new LinearLayoutManager(this));
        rv_avlible_storge.setAdapter(new StorgeDataAdpter(listStorageVolumes(), this, copyTime));

        findViewById(R.id.card_otg_speed_test).setOnClickListener(v -> startActivity(new Intent(this, OtgSpeedTestActivity.class)));
        findViewById(R.id.rel_languges).setOnClickListener(v -> startActivity(new Intent(this, LangugeActivity.class)));
        findViewById(R.id.rel_contanct_us).setOnClickListener(v -> startActivity(new Intent(this, FeedBackActivity.class)));
    }

    private List<StorgeDataModel> listStorageVolumes() {
        List<StorgeDataModel> list = new ArrayList<>();
        StorageManager storageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        // Each volume is checked on its own, so an unmounted or unreadable volume only drops its
        // own row.
        for (StorageVolume volume : storageManager.getStorageVolumes()) {
            File directory = volume.getDirectory();
            // A volume with no directory, or one not in the mounted state, has no path for StatFs
            // to measure and is skipped.
            if (directory == null || !Environment.MEDIA_MOUNTED.equals(volume.getState())) continue;
            StatFs statFs = new StatFs(directory.getPath());
            long total = statFs.getTotalBytes();
            // Used bytes are total minus available. For example, a 64 GB volume with 24 GB
            // available is shown as 40 GB used.
            list.add(new StorgeDataModel(volume.getDescription(this), directory.getPath(),
                    volume.isRemovable(), total, total - statFs.getAvailableBytes()));
        }
        return list;
    }

    /**
     * Internal storage opens at its path; a removable volume is opened through a folder that the
     * user picks, as a tree URI.
     */
    public void navigateToNext(StorgeDataModel model, long copyTime) {
        // A removable volume is not opened by path. The user grants access through
        // ACTION_OPEN_DOCUMENT_TREE, and the chosen tree is opened once the result arrives.
        if (model.isRemovable()) {
            pendingCopyTime = copyTime;
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            // The persistable flag asks the picker for a grant that takePersistableUriPermission
            // can keep after this process ends.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_OTG_TREE);
        } else {
            openFolder(new Intent(this, FolderMangerActivity.class).putExtra("path", model.getPath()), copyTime);
        }
    }

    private void openFolder(Intent intent, long copyTime) {
        // A zero copyTime adds no extra, so the folder screen sees the same absence as a plain
        // launch.
        if (copyTime != 0) intent.putExtra("copy_time", copyTime);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, a cancel, or a result without a URI does nothing, so the user stays
        // on this list.
        if (requestCode == REQUEST_OTG_TREE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri treeUri = data.getData();
            // Taking the permission before opening the folder keeps read and write access to the
            // tree across restarts.
            getContentResolver().takePersistableUriPermission(treeUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            openFolder(new Intent(this, FolderMangerActivity.class).setData(treeUri), pendingCopyTime);
        }
    }
}
