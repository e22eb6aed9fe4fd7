/*
 * Flight search form holding an origin and a destination airport. Tapping a row starts the airport
 * picker for a result, sending the code currently shown. The returned airportCode and airportName
 * are written into the pair of views that matches the request code. When opened after a payment,
 * Back and the home button route to HomeActivity instead of the screen below.
 */
package com.bm.main.ftl.flight_activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.activities.HomeActivity;
import com.bm.main.ftl.core_activity.BaseActivity;

/**
 * The flight form: the origin and the destination airport, each picked in AirPortFlightActivity.
 */
public class SearchFlightActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that tell onActivityResult which pair of text views the picked airport belongs
     * to.
     */
    private static final int ORIGIN = 1, DESTINATION = 2;
    TextView textAsalCode, textAsalName, textTujuanCode, textTujuanName;
    boolean isFromPay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_activity_search);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Cari Tiket Pesawat");
        init(0);
        // Set by StatusPayFlightActivty, which finishes every screen below this one.
        isFromPay = getIntent().getBooleanExtra("isFromPay", false);

        textAsalCode = (TextView) findViewById(R.id.textAsalCode);
        textAsalName = (TextView) findViewById(R.id.textAsalName);
        textTujuanCode = (TextView) findViewById(R.id.textTujuanCode);
        textTujuanName = (TextView) findViewById(R.id.textTujuanName);
        findViewById(R.id.linAsal).setOnClickListener(this);
        findViewById(R.id.linTujuan).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only linAsal and linTujuan get this listener, so any id other than linAsal means the
        // destination row.
        boolean origin = v.getId() == R.id.linAsal;
        Intent intent = new Intent(this, AirPortFlightActivity.class);
        // The code shown now is passed along for the picker to start from. Before any pick, this
        // is whatever text the layout holds.
        intent.putExtra("initAirport", (origin ? textAsalCode : textTujuanCode).getText().toString());
        startActivityForResult(intent, origin ? ORIGIN : DESTINATION);
        overridePendingTransition(R.anim.popup_show, R.anim.popup_hide);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, such as Back inside the picker, leaves both rows unchanged.
        if (resultCode != RESULT_OK) return;
        if (requestCode == ORIGIN) {
            textAsalCode.setText(data.getStringExtra("airportCode"));
            textAsalName.setText(data.getStringExtra("airportName"));
        } else if (requestCode == DESTINATION) {
            textTujuanCode.setText(data.getStringExtra("airportCode"));
            textTujuanName.setText(data.getStringExtra("airportName"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button goes through onBackPressed, so it follows the same route to
            // HomeActivity.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When coming from payment, HomeActivity is brought up with CLEAR_TOP before this activity
        // finishes, so Back lands on home.
        if (isFromPay) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
