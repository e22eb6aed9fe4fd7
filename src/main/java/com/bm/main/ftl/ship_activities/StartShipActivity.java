/*
 * Runs the ship search form. onCreate restores the last search from SavePref, fills the five
 * fields and asks pelni/port for the port list, which onSuccess stores. Tapping a field opens a
 * bottom-sheet wheel through openSheet; a pick changes only the activity's fields, and
 * reloadOutput redraws them. searchingShip checks the choices and only then writes them to
 * SavePref, with the month's first and last day, before it starts SearchResultActivity. The port
 * pickers stay unavailable until the list has arrived.
 */
package com.bm.main.ftl.ship_activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_handlers.ProgressResponseHandler;
import com.bm.main.ftl.core_interfaces.ProgressResponseCallback;
import com.bm.main.ftl.core_template.buttons.FancyButton;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.materialedittext.MaterialEditText;
import com.bm.main.ftl.ship_views.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ship search form: ports from pelni/port, month, men and women. Every choice is kept in SavePref,
 * where SearchResultActivity and the booking screens read it.
 */
public class StartShipActivity extends BaseActivity implements ProgressResponseCallback {

    /**
     * Indexed like Calendar.MONTH, which counts January as 0.
     */
    static final String[] MONTHS = {"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli",
            "Agustus", "September", "Oktober", "November", "Desember"};

    JSONArray ports = new JSONArray();
    String origin, originName, destination, destinationName;
    /**
     * month runs from 0 to 11 like Calendar.MONTH; the wheels offer man and woman counts from 0 to
     * 10.
     */
    int month, year, man, woman;

    MaterialEditText textOrigin, textDestination, textMonth, textMan, textWoman;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ship_activity_start);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Cari Kapal Laut");
        init(back);

        textOrigin = (MaterialEditText) findViewById(R.id.textOrigin);
        textDestination = (MaterialEditText) findViewById(R.id.textDestination);
        textMonth = (MaterialEditText) findViewById(R.id.textMonth);
        textMan = (MaterialEditText) findViewById(R.id.textMan);
        textWoman = (MaterialEditText) findViewById(R.id.textWoman);

        // The last search is restored; a month already past becomes the current one.
        SavePref pref = SavePref.getInstance(this);
        origin = pref.getString("shipOrigin");
        originName = pref.getString("ship_origin");
        destination = pref.getString("shipDestination");
        destinationName = pref.getString("ship_destination");
        man = pref.getInt("shipMan");
        woman = pref.getInt("shipWoman");
        // A search needs at least one passenger, so a saved zero for both starts the form with one
        // man.
        if (man + woman == 0) man = 1;
        Calendar now = Calendar.getInstance();
        month = pref.getInt("shipMonth");
        year = pref.getInt("shipYear");
        // Compares both dates as a count of months, year * 12 + month: a saved March 2024 is
        // 24290, below May 2024 at 24292, so May 2024 takes its place.
        if (year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH)) {
            month = now.get(Calendar.MONTH);
            year = now.get(Calendar.YEAR);
        }
        reloadOutput();

        textOrigin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPort(true);
            }
        });
        textDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPort(false);
            }
        });
        textMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMonth();
            }
        });
        textMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCount(true);
            }
        });
        textWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCount(false);
            }
        });
        FancyButton buttonCari = (FancyButton) findViewById(R.id.buttonCari_Kapal);
        buttonCari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchingShip();
            }
        });

        // The port request sends only the saved token.
        JSONObject obj = new JSONObject();
        try {
            obj.put("token", pref.getString("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The activity is passed as the callback, so the reply arrives in onSuccess or onFailure
        // below.
        RequestUtils.transportWithProgressResponse("pelni/port", obj, new ProgressResponseHandler(this, this, 1));
    }

    void reloadOutput() {
        // A field with no port code stays blank; otherwise it reads "Name (CODE)".
        textOrigin.setText(origin.equals("") ? "" : originName + " (" + origin + ")");
        textDestination.setText(destination.equals("") ? "" : destinationName + " (" + destination + ")");
        textMonth.setText(MONTHS[month] + " " + year);
        textMan.setText(man + " Laki-laki");
        textWoman.setText(woman + " Perempuan");
    }

    /** A wheel sheet with the given items; "Pilih" hands the picked index to onPick. */
    void openSheet(String label, List<String> items, int selection, final OnPick onPick) {
        View sheetView = getLayoutInflater().inflate(R.layout.ship_sort_view, null);
        ((TextView) sheetView.findViewById(R.id.tvLabel)).setText(label);
        final WheelView wheelView = (WheelView) sheetView.findViewById(R.id.wheelView);
        wheelView.setSeletion(selection);
        wheelView.setItems(items);
        sheetView.findViewById(R.id.btn_batal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeBootomSheetDialog();
            }
        });
        sheetView.findViewById(R.id.btn_pilih).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pilih stores the pick through onPick, then reloadOutput shows it, then the sheet
                // closes; Batal closes without a change. Nothing reaches SavePref until
                // searchingShip runs.
                onPick.picked(wheelView.getSeletedIndex());
                reloadOutput();
                closeBootomSheetDialog();
            }
        });
        openBottomSheetDialog(this, sheetView);
    }

    interface OnPick {
        void picked(int index);
    }

    void openPort(final boolean isOrigin) {
        // The list comes with the pelni/port reply, so until then, or when the reply held no
        // ports, no sheet opens.
        if (ports.length() == 0) {
            showToastCustom(this, 1, "Daftar pelabuhan belum tersedia");
            return;
        }
        List<String> items = new ArrayList<>();
        int selection = 0;
        for (int i = 0; i < ports.length(); i++) {
            JSONObject port = ports.optJSONObject(i);
            items.add(port.optString("NAME") + " (" + port.optString("CODE") + ")");
            // The wheel starts on the port whose code is already chosen, or on the first port when
            // none matches; if codes repeat, the last match wins.
            if (port.optString("CODE").equals(isOrigin ? origin : destination)) selection = i;
        }
        // isOrigin decides both the sheet's label and which pair of fields the pick fills.
        openSheet(isOrigin ? "Pelabuhan Asal" : "Pelabuhan Tujuan", items, selection, new OnPick() {
            @Override
            public void picked(int index) {
                JSONObject port = ports.optJSONObject(index);
                if (isOrigin) {
                    origin = port.optString("CODE");
                    originName = port.optString("NAME");
                } else {
                    destination = port.optString("CODE");
                    destinationName = port.optString("NAME");
                }
            }
        });
    }

    void openMonth() {
        // The current month and the eleven after it.
        final Calendar cal = Calendar.getInstance();
        // Counts months from year 0, so an index maps back through % 12 and / 12: in November 2024
        // first is 24298, and i = 2 gives 24300, which is Januari 2025.
        final int first = cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 12; i++) items.add(MONTHS[(first + i) % 12] + " " + (first + i) / 12);
        // The chosen month's distance from the current month becomes the starting row: January
        // 2025 gives 24300 - 24298 = 2.
        openSheet("Bulan Keberangkatan", items, year * 12 + month - first, new OnPick() {
            @Override
            public void picked(int index) {
                month = (first + index) % 12;
                year = (first + index) / 12;
            }
        });
    }

    void openCount(final boolean isMan) {
        // The passenger screens hold at most 10 men and 10 women.
        List<String> items = new ArrayList<>();
        // Row i stands for i passengers, so the index is the count and the current count is the
        // starting row.
        for (int i = 0; i <= 10; i++) items.add(i + (isMan ? " Laki-laki" : " Perempuan"));
        openSheet(isMan ? "Jumlah Penumpang Laki-laki" : "Jumlah Penumpang Perempuan", items, isMan ? man : woman, new OnPick() {
            @Override
            public void picked(int index) {
                if (isMan) man = index;
                else woman = index;
            }
        });
    }

    void searchingShip() {
        // The checks run in order, and the first one that fails shows its toast and stops the
        // search before anything is saved.
        if (origin.equals("") || destination.equals("")) {
            showToastCustom(this, 1, "Pelabuhan asal dan tujuan harus diisi!");
            return;
        }
        if (origin.equals(destination)) {
            showToastCustom(this, 1, "Pelabuhan asal dan tujuan tidak boleh sama!");
            return;
        }
        if (man + woman == 0) {
            showToastCustom(this, 1, "Jumlah penumpang harus diisi!");
            return;
        }
        Calendar cal = Calendar.getInstance();
        // Day 1 of the chosen month gives shipStartDate; the time of day does not matter with the
        // yyyyMMdd pattern.
        cal.set(year, month, 1);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", config.locale);
        SavePref pref = SavePref.getInstance(this);
        pref.saveString("shipOrigin", origin);
        pref.saveString("shipDestination", destination);
        pref.saveString("ship_origin", originName);
        pref.saveString("ship_destination", destinationName);
        // Ready-made "Name (CODE)" texts are saved next to the codes and the names.
        pref.saveString("shipOriginText", originName + " (" + origin + ")");
        pref.saveString("shipDestinationText", destinationName + " (" + destination + ")");
        pref.saveString("shipStartDate", format.format(cal.getTime()));
        // Moves to the month's last day for shipEndDate: February 2024 gives 20240201 to 20240229.
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        pref.saveString("shipEndDate", format.format(cal.getTime()));
        pref.saveInt("shipMonth", month);
        pref.saveInt("shipYear", year);
        pref.saveInt("shipMan", man);
        pref.saveInt("shipWoman", woman);
        startActivity(new Intent(this, SearchResultActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.core_menu_rumah, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The right-hand menu item opens the top dialog; the up arrow acts as back.
        if (id == R.id.action_right_drawer) openTopDialog(false);
        else if (id == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUpdate(long bytesWritten, long totalSize, boolean done) {
    }

    @Override
    public void onSuccess(int actionCode, JSONObject obj) {
        try {
            // If the reply has no "data" array, the earlier list stays and the reply's "rd" text
            // is shown instead.
            ports = obj.getJSONArray("data");
            // The result list and the booking screen name the route's ports from this list.
            SavePref.getInstance(this).saveString("shipDestinationList", ports.toString());
        } catch (JSONException e) {
            showToastCustom(this, 1, obj.optString("rd"));
        }
    }

    @Override
    public void onFailure(int actionCode, String code, String message, Throwable throwable) {
        // A failed request only shows its message; the port list stays as it was.
        showToastCustom(this, 1, message);
    }
}
