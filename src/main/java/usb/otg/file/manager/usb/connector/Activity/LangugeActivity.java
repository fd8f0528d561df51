/*
 * Shows a fixed list of fourteen languages, seeded with the code saved in the LanguagePrefs file
 * ('en' when none is saved). Tapping OK saves the adapter's current choice. The same tap checks a
 * first-run flag: the first save clears the flag and opens InformationActivity, and later saves
 * open StartActivity. Both routes use CLEAR_TOP and neither calls finish(), so this activity stays
 * in the back stack unless the target already sits below it.
 */
package usb.otg.file.manager.usb.connector.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import usb.otg.file.manager.usb.connector.Adpter.LangugeAdapter;
import usb.otg.file.manager.usb.connector.Model.LangugeModel;
import usb.otg.file.manager.usb.connector.Other.BaseActivity;
import usb.otg.file.manager.usb.connector.R;
import usb.otg.file.manager.usb.connector.StartActivity;

public class LangugeActivity extends BaseActivity {

    ImageView img_back;
    private static final String PREFS_NAME = "LanguagePrefs";
    private String str_currunt_languge;
    private static final String KEY_LANGUAGE = "selected_language";
    /**
     * Absent on a fresh install and read with default true, so the first read counts as the first
     * run.
     */
    private static final String KEY_FIRST_TIME = "is_first_time";
    private RecyclerView rv_languge;
    private ArrayList<LangugeModel> languge_list;
    private LangugeAdapter langugListAdapater;
    private SharedPreferences preferences;
    private LinearLayout llayout_ok;
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languge);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Read once in onCreate, before addLanguage, because the adapter is built with this code.
        str_currunt_languge = preferences.getString(KEY_LANGUAGE, "en");
        rv_languge = findViewById(R.id.rv_languge);
        img_back = findViewById(R.id.img_back);
        llayout_ok = findViewById(R.id.llayout_ok);
        // Builds the list and the adapter before the OK listener is attached, since that listener
        // reads the adapter.
        addLanguage();


        llayout_ok.setOnClickListener(view -> {
            SharedPreferences.Editor editor = preferences.edit();
            // The language write and the first-run write share one editor, so the single apply in
            // each branch commits both. Example: on a fresh install the flag reads true, is stored
            // as false, and the user lands on InformationActivity; every later OK goes to
            // StartActivity.
            editor.putString(KEY_LANGUAGE, langugListAdapater.getSelectedLanguageCode());
            boolean isFirstTime = preferences.getBoolean(KEY_FIRST_TIME, true);
            if (isFirstTime) {
                editor.putBoolean(KEY_FIRST_TIME, false);
                editor.apply();
                Intent intent = new Intent(LangugeActivity.this, InformationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);


            } else {
                editor.apply();
                Intent intent = new Intent(LangugeActivity.this, StartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }


    public void addLanguage() {
        languge_list = new ArrayList<>();

        // Each entry pairs an icon, a label and the code that is stored as-is when that row is
        // chosen; list order is display order.
        languge_list.add(new LangugeModel(R.drawable.ic_english, "English", "en"));
        languge_list.add(new LangugeModel(R.drawable.ic_hindi, "HINDI", "hi"));
        languge_list.add(new LangugeModel(R.drawable.ic_arabic, "ARABIC", "ar"));
        languge_list.add(new LangugeModel(R.drawable.ic_portugal, "PORTUGUESE", "pt"));
        languge_list.add(new LangugeModel(R.drawable.ic_indonesian, "INDONESIAN", "in"));
        languge_list.add(new LangugeModel(R.drawable.ic_spanish, "SPANISH", "es"));
        languge_list.add(new LangugeModel(R.drawable.ic_french, "FRENCH", "fr"));
        languge_list.add(new LangugeModel(R.drawable.ic_korea, "KOREAN", "ko"));
        languge_list.add(new LangugeModel(R.drawable.ic_japan, "JAPANESE", "ja"));
        languge_list.add(new LangugeModel(R.drawable.mandarin_chinese, "Mandarin Chinese", "zh"));
        languge_list.add(new LangugeModel(R.drawable.ic_thailand, "THAI", "th"));
        languge_list.add(new LangugeModel(R.drawable.ic_turkish, "Turkish", "tr"));
        languge_list.add(new LangugeModel(R.drawable.ic_filipino, "Filipino", "fil"));
        languge_list.add(new LangugeModel(R.drawable.ic_malay, "Malay", "ms"));


        // The adapter receives the list and the saved code; its getSelectedLanguageCode is what
        // the OK handler stores.
        langugListAdapater = new LangugeAdapter(this, languge_list, str_currunt_languge);
        rv_languge.setLayoutManager(new LinearLayoutManager(this));
        rv_languge.setAdapter(langugListAdapater);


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
