/*
 * Collects user feedback. Four option rows act as a single-choice group: choosing one paints it
 * blue, greys the others and copies its label into the details box as editable text. Submitting
 * needs non-empty details and a network that is active or connecting. It then hands the text to a
 * mail app through a chooser and shows a thank-you dialog that cannot be cancelled and whose tap
 * closes the activity. The chosen label is kept in a field that the submit handler writes to the
 * debug log, while the mail body carries only the details box text.
 */
package usb.otg.file.manager.usb.connector.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import usb.otg.file.manager.usb.connector.R;

public class FeedBackActivity extends AppCompatActivity {

    ImageView img_back;
    RelativeLayout rLayout_experice, rLayout_faild, rLayout_dont, rLayout_other, rLayout_submit;
    TextView tv_user_experice, tv_fail, tv_dot_know, tv_other;
    EditText et_details;
    Toolbar toolbar;

    /**
     * Holds the chosen option's label, or the empty string when the 'Others' row is chosen;
     * selectOption is the only method that writes it.
     */
    private String selectedFeedback = ""; // store user selected option text

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        rLayout_experice = findViewById(R.id.rLayout_experice);
        rLayout_faild = findViewById(R.id.rLayout_faild);
        rLayout_dont = findViewById(R.id.rLayout_dont);
        rLayout_other = findViewById(R.id.rLayout_other);

        tv_user_experice = findViewById(R.id.tv_user_experice);
        tv_fail = findViewById(R.id.tv_fail);
        tv_dot_know = findViewById(R.id.tv_dot_know);
        tv_other = findViewById(R.id.tv_other);

        rLayout_submit = findViewById(R.id.rLayout_submit);
        et_details = findViewById(R.id.et_details);

        img_back = findViewById(R.id.img_back);

        // Runs after every view lookup because selectOption touches all eight option views and the
        // details box; the first row starts selected, so the details box opens pre-filled with its
        // label.
        selectOption(rLayout_experice, tv_user_experice); // default selection


        rLayout_experice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(rLayout_experice, tv_user_experice);
            }
        });
        rLayout_faild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(rLayout_faild, tv_fail);
            }
        });
        rLayout_dont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(rLayout_dont, tv_dot_know);
            }
        });
        rLayout_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(rLayout_other, tv_other);
            }
        });


        rLayout_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("FeedBackActivity", "Selected Option: " + selectedFeedback);
                // Trimmed, so text made only of spaces counts as empty. Because selectOption
                // pre-fills the label, this is empty only after choosing 'Others' or clearing the
                // box by hand.
                String userDetails = et_details.getText().toString().trim();


                if (userDetails.isEmpty()) {
                    // setError marks the field, and the early return skips both the mail intent
                    // and the thank-you dialog.
                    et_details.setError(getString(R.string.please_enter_feedback));
                    return;


                } else if (isOnline()) {


                    String subject = "Feedback " + getString(R.string.app_name);

                    String email = "feedback@company.example";

                    // The SENDTO selector with a bare mailto: URI limits the matching apps to
                    // email handlers, while the SEND intent carries the recipient, subject and
                    // body extras.
                    Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
                    selectorIntent.setData(Uri.parse("mailto:"));

                    Intent mailIntent = new Intent(Intent.ACTION_SEND);
                    mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                    mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    mailIntent.putExtra(Intent.EXTRA_TEXT, userDetails);
                    mailIntent.setSelector(selectorIntent);

                    try {
                        // With no matching app, the exception is caught and the thank-you dialog
                        // still shows.
                        startActivity(Intent.createChooser(mailIntent, "Send mail..."));

                    } catch (ActivityNotFoundException exception) {
                        exception.printStackTrace();

                    }

                } else {
                    // An offline submit shows only this toast; the return keeps the thank-you
                    // dialog from appearing.
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                    return;
                }


                // Reached only after the feedback was sent: empty input and offline return above.
                // Tapping rel_Feedback dismisses the dialog and finishes the activity.
                final Dialog dialog = new Dialog(FeedBackActivity.this);
                dialog.setContentView(R.layout.diloge_feedback_complated);
                // Not cancelable, so back and outside taps leave it open; tapping rel_Feedback is
                // the only way out.
                dialog.setCancelable(false);

                // The transparent window background lets the layout's own drawable show, and
                // MATCH_PARENT stretches the dialog to the screen width.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

                RelativeLayout rel_Feedback = dialog.findViewById(R.id.rel_Feedback);

                rel_Feedback.setOnClickListener(v1 -> {

                    dialog.dismiss();

                    finish();

                });
                dialog.show();


            }

        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }


    /**
     * Returns true when an active network exists and is connected or still connecting, so a
     * network that is mid-connect counts as online; with no active network the lookup gives null
     * and the method returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;

        }
        return false;
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Toolbar up navigation takes the same path as the back key; returning true marks the
        // event as handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() follows the default back handling so the activity is closed either way.
        finish();

    }


    /**
     * Resets all four rows to the grey background and black text before highlighting the chosen
     * pair, so exactly one row looks selected whichever row was active before.
     */
    private void selectOption(RelativeLayout selectedLayout, TextView selectedTextView) {
        // Unset all
        rLayout_experice.setBackgroundResource(R.drawable.btn_grey_feedback);
        rLayout_faild.setBackgroundResource(R.drawable.btn_grey_feedback);
        rLayout_dont.setBackgroundResource(R.drawable.btn_grey_feedback);
        rLayout_other.setBackgroundResource(R.drawable.btn_grey_feedback);

        tv_user_experice.setTextColor(ContextCompat.getColor(this, R.color.blacks));
        tv_fail.setTextColor(ContextCompat.getColor(this, R.color.blacks));
        tv_dot_know.setTextColor(ContextCompat.getColor(this, R.color.blacks));
        tv_other.setTextColor(ContextCompat.getColor(this, R.color.blacks));

        // Set selected
        selectedLayout.setBackgroundResource(R.drawable.rectangle_blue);
        selectedTextView.setTextColor(Color.WHITE);

        // Overwrites whatever the user typed, so switching rows discards earlier details text.
        String selectedText = selectedTextView.getText().toString();
        et_details.setText(selectedText); // put text in EditText
        et_details.setTextColor(ContextCompat.getColor(this, R.color.blacks)); // normal color

        // Matches only when the label text equals 'Others', ignoring case. The box is then emptied
        // and given a hint, so the user must type something before submit passes the empty check.
        if (selectedText.equalsIgnoreCase("Others")) {
            et_details.setText("");
            et_details.setHint("Please describe...");
            et_details.setTextColor(ContextCompat.getColor(this, R.color.blacks));
        }

        // Example: tapping the failed row stores its label text here, while tapping 'Others'
        // stores the empty string.
        if (!selectedText.equalsIgnoreCase("Others")) {
            selectedFeedback = selectedText;
        } else {
            selectedFeedback = "";
        }
    }


}
