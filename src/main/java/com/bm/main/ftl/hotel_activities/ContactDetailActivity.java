/*
 * Collects the guest's name, phone number and email for a hotel booking and returns them to the
 * calling activity as a result. Fields are prefilled from optional extras. Tapping Done validates
 * them in a fixed order and shows one toast for the first failing check; only on success does it
 * set RESULT_OK with "name", "noTelp" and "email" extras. Back and the close button both return
 * RESULT_CANCELED.
 */
package com.bm.main.ftl.hotel_activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_template.buttons.FancyButton;
import com.bm.main.ftl.materialedittext.MaterialEditText;

public class ContactDetailActivity extends BaseHotelActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_activity_contact_detail);

        final MaterialEditText textName = (MaterialEditText) findViewById(R.id.textName);
        final MaterialEditText textNoTelp = (MaterialEditText) findViewById(R.id.textNoTelp);
        textNoTelp.setHint(Html.fromHtml(getString(R.string.hint_no_handphone)));
        final MaterialEditText textEmail = (MaterialEditText) findViewById(R.id.textEmail);

        FancyButton buttonDone = (FancyButton) findViewById(R.id.buttonDone);
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = textName.getText().toString();
                String noTelp = textNoTelp.getText().toString();
                String email = textEmail.getText().toString();

                // Checks run in order and stop at the first failure, so an empty field is reported
                // before any format problem.
                if (name.equals("") || noTelp.equals("") || email.equals("")) {
                    showToastCustom(ContactDetailActivity.this, ALERT, "Seluruh kotak isian harus diisi");
                } else if (!noTelp.startsWith("08")) {
                    showToastCustom(ContactDetailActivity.this, ALERT, "No Handphone Tidak Valid");
                } else if (noTelp.length() < 8) {
                    showToastCustom(ContactDetailActivity.this, ALERT, "No Handphone harus terdiri dari 8-16 angka");
                } else if (!email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+") || email.length() <= 0) {
                    showToastCustom(ContactDetailActivity.this, ALERT, "Email tidak valid!");
                    textEmail.requestFocus();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    intent.putExtra("noTelp", noTelp);
                    intent.putExtra("email", email);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        Intent intent = getIntent();
        String firstName = intent.getStringExtra("firstName");
        String lastName = intent.getStringExtra("lastName");
        String noTelp = intent.getStringExtra("noTelp");
        String email = intent.getStringExtra("email");

        // The name is prefilled only when both parts are present, joined with one space.
        if (firstName != null && lastName != null) {
            textName.setText(firstName + " " + lastName);
        }
        if (noTelp != null) {
            textNoTelp.setText(noTelp);
        }
        if (email != null) {
            textEmail.setText(email);
        }

        Button buttonClose = (Button) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard(ContactDetailActivity.this);
                onBackPressed();
            }
        });
    }

    /**
     * Overridden so system back and the close button both finish with RESULT_CANCELED and an empty
     * intent instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
