/*
 * Shows the OTG instructions in the saved language. On OK it replaces itself with the start
 * screen.
 */
package usb.otg.file.manager.usb.connector.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import usb.otg.file.manager.usb.connector.Other.BaseActivity;
import usb.otg.file.manager.usb.connector.R;
import usb.otg.file.manager.usb.connector.StartActivity;

/**
 * How to turn on OTG, then on to the start screen.
 */
public class InformationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar from the layout becomes the action bar with its title hidden.
        // getSupportActionBar returns it only after setSupportActionBar has run.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        findViewById(R.id.rel_ok).setOnClickListener(v -> {
            startActivity(new Intent(this, StartActivity.class));
            // finish takes this screen off the back stack, so Back on the start screen does not
            // come back here.
            finish();
        });
    }
}
