/*
 * Screen where the user types a free-text special request that is handed back to the screen that
 * opened it. The text comes in and goes out under the same "specialRequest" extra, so any earlier
 * text appears again for editing.
 */
package com.bm.main.ftl.hotel_activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_template.buttons.FancyButton;
import com.bm.main.ftl.materialedittext.MaterialEditText;

public class SpecialRequestDetailActivity extends BaseHotelActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hotel_activity_special_request_detail);

        final MaterialEditText textSpecialRequest = (MaterialEditText) findViewById(R.id.textSpecialRequest);
        FancyButton buttonDone = (FancyButton) findViewById(R.id.buttonDone);
        // Done is the only path that calls setResult, so only here does the caller get RESULT_OK
        // with the typed text, and an empty field still returns an empty string.
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("specialRequest", textSpecialRequest.getText().toString());
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        Intent intent = getIntent();
        String specialRequest = intent.getStringExtra("specialRequest");
        // A missing extra leaves the field as the layout defines it.
        if (specialRequest != null)
            textSpecialRequest.setText(specialRequest);

        Button buttonClose = (Button) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpecialRequestDetailActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Like the close button: no setResult, so the caller gets RESULT_CANCELED and no text.
        finish();
    }
}
