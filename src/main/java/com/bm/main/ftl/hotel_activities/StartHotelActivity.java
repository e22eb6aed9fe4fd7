/*
 * Hotel search form: it collects destination, check-in date, nights, guests and rooms, shows them,
 * and then starts either a result list or a hotel-detail request. Every value is mirrored in
 * SavePref, loaded again in onCreate and onResume and written back whenever a picker confirms, so
 * the choices last across screens and restarts. The date and destination come back from other
 * activities through onActivityResult, while nights, guests and rooms come from bottom-sheet
 * wheels. Each change ends in reloadOutput, which rebuilds all labels and derives and stores the
 * check-out date. The detail request's reply arrives in onSuccess or onFailure, and both close the
 * progress dialog opened before sending.
 */
package com.bm.main.ftl.hotel_activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.activities.HomeActivity;
import com.bm.main.ftl.core_activity.TanggalActivity;
import com.bm.main.ftl.core_handlers.ProgressResponseHandler;
import com.bm.main.ftl.core_interfaces.JsonObjectResponseCallback;
import com.bm.main.ftl.core_interfaces.ProgressResponseCallback;
import com.bm.main.ftl.core_template.buttons.FancyButton;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.hotel_constants.ActionCode;
import com.bm.main.ftl.hotel_views.WheelView;
import com.bm.main.ftl.materialedittext.MaterialEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the wiring done in onCreate, this class is its own response callback for the network
 * request it sends.
 */
public class StartHotelActivity extends BaseHotelActivity implements JsonObjectResponseCallback, View.OnClickListener, ProgressResponseCallback {

    private static final String TAG = "StartHotelActivity";

    /**
     * Check-in date as "yyyy-MM-dd", the format that every parse and format call in this class
     * uses.
     */
    public String date = "";
    public String destination = "";
    /**
     * Key of the chosen destination; for a hotel-name destination it is sent as hotelId and copied
     * into the detail data as idHotelFp.
     */
    public String destinationKey = "";
    /**
     * Group label of the destination; only "NAMA HOTEL" leads to the detail request in
     * searchingHotel.
     */
    public String destinationGroup = "";
    /**
     * Derived by reloadOutput as date plus duration days; never set directly by the user.
     */
    public String checkoutDate = "";

    /**
     * Counts start at 1, and the load code turns a stored 0 into 1 so the wheels and labels never
     * show zero.
     */
    public int guests = 1;
    public int rooms = 1;
    public int duration = 1;

    MaterialEditText textTanggal, textDuration, textGuests, textRooms, textDestination;
    TextView textCheckout;

    /**
     * Set to 1 by openCalendar and 2 by openDestination before launching; onActivityResult
     * compares the code passed to it against these same two values.
     */
    int requestCode;
    boolean isFromPay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hotel_activity_start);

        Intent intent = getIntent();
        // A missing extra counts as true here, so leaving the screen goes to HomeActivity unless
        // the caller passes false.
        if (intent != null)
            isFromPay = intent.getBooleanExtra("isFromPay", true);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Cari Hotel");

        // init and back come from BaseHotelActivity.
        init(back);

        textTanggal = (MaterialEditText) findViewById(R.id.textTanggal);
        textDuration = (MaterialEditText) findViewById(R.id.textDuration);
        textGuests = (MaterialEditText) findViewById(R.id.textGuests);
        textRooms = (MaterialEditText) findViewById(R.id.textRooms);
        textDestination = (MaterialEditText) findViewById(R.id.textDestination);
        textCheckout = (TextView) findViewById(R.id.textCheckout);

        destination = SavePref.getInstance(this).getString("destination_value");
        destinationKey = SavePref.getInstance(this).getString("destination_key");
        destinationGroup = SavePref.getInstance(this).getString("destination_group");

        duration = SavePref.getInstance(this).getInt("hotelDuration");
        guests = SavePref.getInstance(this).getInt("hotelGuest");
        rooms = SavePref.getInstance(this).getInt("hotelRoom");
        date = SavePref.getInstance(this).getString("hotelCheckInDate");

        // Only a stored check-in later than the current moment is kept; anything else becomes
        // today. Because parse gives midnight, a stored date of today is earlier than now and is
        // also reset to today.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", config.locale);
        try {
            int compare = dateFormat.parse(date).compareTo(new Date());
            if (compare != 1)
                date = new SimpleDateFormat("yyyy-MM-dd", config.locale).format(new Date());
        } catch (ParseException e) {
            // An unparseable stored value, such as an empty string, also falls back to today.
            date = new SimpleDateFormat("yyyy-MM-dd", config.locale).format(new Date());
            e.printStackTrace();
        }

        // SavePref yields 0 for these keys before any save, so 0 is read as "not chosen yet" and
        // replaced by 1.
        duration = duration == 0 ? 1 : duration;
        guests = guests == 0 ? 1 : guests;
        rooms = rooms == 0 ? 1 : rooms;

        // Must come after the defaults above, since it adds duration to date to produce and save
        // the check-out date.
        reloadOutput();

        FancyButton buttonCariHotel = (FancyButton) findViewById(R.id.buttonCari_Hotel);
        buttonCariHotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchingHotel(view);
            }
        });

        // Each field has two touch targets, its row and its text box, and both open the same
        // picker.
        LinearLayout vwOpenRooms = (LinearLayout) findViewById(R.id.vwOpenRooms);
        vwOpenRooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRooms(v);
            }
        });
        textRooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRooms(v);
            }
        });

        LinearLayout vwOpenGuests = (LinearLayout) findViewById(R.id.vwOpenGuests);
        vwOpenGuests.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGuests(v);
            }
        });
        textGuests.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGuests(v);
            }
        });

        LinearLayout vwOpenDuration = (LinearLayout) findViewById(R.id.vwOpenDuration);
        vwOpenDuration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDuration(v);
            }
        });
        // This is the same view as textCheckout; tapping the check-out line opens the nights
        // picker, because check-out is derived from nights.
        TextView labelCheckout = (TextView) findViewById(R.id.textCheckout);
        labelCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDuration(v);
            }
        });
        textDuration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDuration(v);
            }
        });

        LinearLayout vwOpenCalendar = (LinearLayout) findViewById(R.id.vwOpenCalendar);
        vwOpenCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCalendar(v);
            }
        });
        textTanggal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCalendar(v);
            }
        });

        RelativeLayout vwOpenDestination = (RelativeLayout) findViewById(R.id.vwOpenDestination);
        vwOpenDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDestination(v);
            }
        });
        textDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDestination(v);
            }
        });
    }

    @Override
    protected void onResume() {
        // Values are read again here because another screen may have changed the shared
        // preferences while this one was hidden; the same checks as in onCreate follow.
        super.onResume();

        destination = SavePref.getInstance(this).getString("destination_value");
        destinationKey = SavePref.getInstance(this).getString("destination_key");
        destinationGroup = SavePref.getInstance(this).getString("destination_group");

        duration = SavePref.getInstance(this).getInt("hotelDuration");
        guests = SavePref.getInstance(this).getInt("hotelGuest");
        rooms = SavePref.getInstance(this).getInt("hotelRoom");
        date = SavePref.getInstance(this).getString("hotelCheckInDate");

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", config.locale);
        try {
            int compare = dateFormat.parse(date).compareTo(new Date());
            if (compare != 1)
                date = new SimpleDateFormat("yyyy-MM-dd", config.locale).format(new Date());
        } catch (ParseException e) {
            date = new SimpleDateFormat("yyyy-MM-dd", config.locale).format(new Date());
        }

        duration = duration == 0 ? 1 : duration;
        guests = guests == 0 ? 1 : guests;
        rooms = rooms == 0 ? 1 : rooms;

        reloadOutput();
    }

    public void openCalendar(View view) {
        requestCode = 1;
        Intent intent = new Intent(StartHotelActivity.this, TanggalActivity.class);
        // Key telling the date picker which picker to show; the current date is passed so the
        // picker starts on it.
        intent.putExtra("initTanggal", "hotelDatePicker");
        intent.putExtra("initValue", date);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.popup_show, R.anim.popup_hide);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The picker returns both a display text and the "yyyy-MM-dd" value; the saved
                // value is what reloadOutput and the request use.
                textTanggal.setText(returnedIntent.getStringExtra("dateShow"));
                date = returnedIntent.getStringExtra("date");
                SavePref.getInstance(this).saveString("hotelCheckInDate", date);
                reloadOutput();
            }
        }

        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // Results from the destination search replace all three destination fields
                // together, so key and group always match the shown name.
                destination = returnedIntent.getStringExtra("destination_value");
                destinationKey = returnedIntent.getStringExtra("destination_key");
                destinationGroup = returnedIntent.getStringExtra("destination_group");

                SavePref.getInstance(this).saveString("destination_value", destination);
                SavePref.getInstance(this).saveString("destination_key", destinationKey);
                SavePref.getInstance(this).saveString("destination_group", destinationGroup);

                reloadOutput();
            }
        }
    }

    void reloadOutput() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", config.locale);
        SimpleDateFormat dateFormatShow = new SimpleDateFormat("EEEE, dd MMMM yyyy", config.locale);
        try {
            // On success the calendar holds check-in at midnight; on failure it keeps the current
            // moment, and check-out is counted from today.
            calendar.setTime(dateFormat.parse(date));

            textTanggal.setText(dateFormatShow.format(calendar.getTime()));
        } catch (ParseException e) {
            textTanggal.setText(dateFormatShow.format(new Date()));
        }

        // Check-out is check-in plus duration calendar days; for example, 3 nights gives a
        // check-out three days after check-in.
        calendar.add(Calendar.DATE, duration);
        checkoutDate = dateFormat.format(calendar.getTime());

        // Saved on every refresh so that the value stored for check-out always matches the shown
        // one, even before a search is started.
        SavePref.getInstance(this).saveString("hotelCheckOutDate", checkoutDate);

        textCheckout.setText("Check-out: " + dateFormatShow.format(calendar.getTime()));
        textDuration.setText(duration + " malam");
        textGuests.setText(guests + " tamu");
        textRooms.setText(rooms + " kamar");
        textDestination.setText(destination);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.core_menu_rumah, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_right_drawer) {
            // Both branches still fall through to the superclass call, whose return value is what
            // this method returns.
            openTopDialog(false);
        } else if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When the screen was not opened with isFromPay false, HomeActivity is brought forward and
        // the activities above it are cleared before this one finishes.
        if (isFromPay) {
            Intent intent = new Intent(StartHotelActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void openDuration(final View v) {
        View sheetView = getLayoutInflater().inflate(R.layout.hotel_bottom_sheet_view, null);

        TextView tvLabel = (TextView) sheetView.findViewById(R.id.tvLabel);
        tvLabel.setText("Durasi");

        // mode is set to 1 only for this wheel, whose items carry two parts split by ";".
        final WheelView wheelView = (WheelView) sheetView.findViewById(R.id.wheelView);
        wheelView.mode = 1;
        wheelView.setOffset(2);

        List<String> listItems = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", config.locale);
        SimpleDateFormat dateFormatShow = new SimpleDateFormat("EEEE, dd MMMM yyyy", config.locale);
        try {
            calendar.setTime(dateFormat.parse(date));

            // Seven choices, each one more night: item i is i nights with check-out i days after
            // check-in, built by adding one day per step to the same calendar.
            for (int i = 1; i <= 7; i++) {
                calendar.add(Calendar.DATE, 1);
                listItems.add(i + " malam;Check-out " + dateFormatShow.format(calendar.getTime()));
            }
        } catch (ParseException e) {
            // With no parseable check-in no check-out can be listed, so no sheet opens at all.
            return;
        }

        wheelView.setItems(listItems);
        // Wheel index is nights minus one; for example, 3 nights selects index 2.
        wheelView.setSeletion(duration - 1);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {

            }
        });

        FancyButton btn_batal = (FancyButton) sheetView.findViewById(R.id.btn_batal);
        FancyButton btn_pilih = (FancyButton) sheetView.findViewById(R.id.btn_pilih);

        btn_batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeBootomSheetDialog();
            }
        });
        btn_pilih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming maps the index back, so index 4 gives 5 nights; the value is saved
                // first and reloadOutput then moves check-out to match.
                duration = wheelView.getSeletedIndex() + 1;
                SavePref.getInstance(StartHotelActivity.this).saveInt("hotelDuration", duration);
                reloadOutput();
                closeBootomSheetDialog();
            }
        });

        openBottomSheetDialog(this, sheetView);
    }

    public void openGuests(final View view) {
        View sheetView = getLayoutInflater().inflate(R.layout.hotel_bottom_sheet_view, null);

        TextView tvLabel = (TextView) sheetView.findViewById(R.id.tvLabel);
        tvLabel.setText("Jumlah Tamu");

        final WheelView wheelView = (WheelView) sheetView.findViewById(R.id.wheelView);
        wheelView.setOffset(2);
        // Current guest count minus one selects the matching row among the 30 built below.
        wheelView.setSeletion(guests - 1);

        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {

            }
        });

        List<String> listItems = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            listItems.add(i + " tamu");
        }
        wheelView.setItems(listItems);

        FancyButton btn_batal = (FancyButton) sheetView.findViewById(R.id.btn_batal);
        FancyButton btn_pilih = (FancyButton) sheetView.findViewById(R.id.btn_pilih);

        btn_batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeBootomSheetDialog();
            }
        });
        btn_pilih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is 1 guest, so the result stays between 1 and 30.
                guests = wheelView.getSeletedIndex() + 1;
                SavePref.getInstance(StartHotelActivity.this).saveInt("hotelGuest", guests);
                reloadOutput();
                closeBootomSheetDialog();
            }
        });

        openBottomSheetDialog(this, sheetView);
    }

    public void openRooms(final View view) {
        View sheetView = getLayoutInflater().inflate(R.layout.hotel_bottom_sheet_view, null);

        TextView tvLabel = (TextView) sheetView.findViewById(R.id.tvLabel);
        tvLabel.setText("Jumlah Kamar");

        final WheelView wheelView = (WheelView) sheetView.findViewById(R.id.wheelView);
        wheelView.setOffset(2);
        // Current room count minus one selects the matching row among the 4 below.
        wheelView.setSeletion(rooms - 1);

        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {

            }
        });

        List<String> listItems = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            listItems.add(i + " kamar");
        }
        wheelView.setItems(listItems);

        FancyButton btn_batal = (FancyButton) sheetView.findViewById(R.id.btn_batal);
        FancyButton btn_pilih = (FancyButton) sheetView.findViewById(R.id.btn_pilih);

        btn_batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeBootomSheetDialog();
            }
        });
        btn_pilih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is 1 room, so the result stays between 1 and 4.
                rooms = wheelView.getSeletedIndex() + 1;
                SavePref.getInstance(StartHotelActivity.this).saveInt("hotelRoom", rooms);
                reloadOutput();
                closeBootomSheetDialog();
            }
        });

        openBottomSheetDialog(this, sheetView);
    }

    public void openDestination(View view) {
        requestCode = 2;
        Intent intent = new Intent(StartHotelActivity.this, SearchDestinationActivity.class);
        // The current destination name is passed as the starting query; the answer comes back
        // under requestCode 2.
        intent.putExtra("query", destination);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.popup_show, R.anim.popup_hide);
    }

    public void searchingHotel(View view) {
        // Destination is the only field checked, because every other field already holds a
        // default.
        if (destination.equals("")) {
            showToastCustom(StartHotelActivity.this, ALERT, "Lokasi hotel harus diisi!");
            return;
        } else {
            // Everything is saved before either branch, so the result list and the request below
            // read the same values from SavePref.
            SavePref.getInstance(this).saveInt("hotelGuest", guests);
            SavePref.getInstance(this).saveInt("hotelRoom", rooms);
            SavePref.getInstance(this).saveInt("hotelDuration", duration);
            SavePref.getInstance(this).saveString("hotelDestination", destination);
            SavePref.getInstance(this).saveString("hotelCheckInDate", date);
            SavePref.getInstance(this).saveString("hotelCheckOutDate", checkoutDate);

            // Only a destination grouped as "NAMA HOTEL" goes straight to that hotel's detail request.
            // Any other group opens the result list.
            if (!destinationGroup.equals("NAMA HOTEL")) {
                startActivity(new Intent(StartHotelActivity.this, SearchResultActivity.class));
                return;
            }

            JSONObject detailRequest = new JSONObject();
            try {
                detailRequest.put("hotelId", destinationKey);
                detailRequest.put("billerId", 167);
                // Room, guest and date values are read back from SavePref right after being saved
                // above, so they match the fields on screen.
                detailRequest.put("room", SavePref.getInstance(this).getInt("hotelRoom"));
                detailRequest.put("guest", SavePref.getInstance(this).getInt("hotelGuest"));
                detailRequest.put("checkInDate", SavePref.getInstance(this).getString("hotelCheckInDate"));
                detailRequest.put("checkOutDate", SavePref.getInstance(this).getString("hotelCheckOutDate"));
                detailRequest.put("token", SavePref.getInstance(this).getString("token"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The blocking dialog opened here is closed in onSuccess or onFailure.
            View sheetView = getLayoutInflater().inflate(R.layout.core_loading_bar_dialog, null);
            TextView tv = (TextView) sheetView.findViewById(R.id.textContentProgressBar);
            tv.setText("Mohon tunggu, Pencarian kamar hotel anda sedang kami proses");
            openProgressBarDialog(StartHotelActivity.this, sheetView);

            Log.e("detailRequest : ", "hotel/detail => " + destinationKey);
            // ActionCode.DETAIL selects the hotel-detail branch in onSuccess.
            RequestUtils.transportWithProgressResponse("hotel/detail", detailRequest, new ProgressResponseHandler(this, this, ActionCode.DETAIL));
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onUpdate(long bytes, long total, boolean done) {

    }

    @Override
    public void onSuccess(int requestId, JSONObject jsonObject) {
        // The dialog is closed first so that it does not stay open on any outcome, including a
        // JSON error below.
        closeProgressBarDialog();
        try {
            // Only rc "00" counts as success; any other code shows the no-results message.
            if (jsonObject.getString("rc").equals("00")) {
                if (requestId == ActionCode.SEARCH) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    Intent intent = new Intent(StartHotelActivity.this, SearchResultActivity.class);
                    // The search results are passed to SearchResultActivity through SavePref
                    // rather than in the intent.
                    SavePref.getInstance(this).saveString("hotelSearchResult", data.toString());
                    startActivity(intent);
                } else if (requestId == ActionCode.DETAIL) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // The destination key is added to the returned detail data under idHotelFp
                    // before it goes to DetailHotelActivity as a JSON string.
                    data.put("idHotelFp", destinationKey);

                    Intent intent = new Intent(StartHotelActivity.this, DetailHotelActivity.class);
                    intent.putExtra("data", data.toString());
                    Log.e("startData", data.toString());
                    startActivity(intent);
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastCustom(StartHotelActivity.this, ALERT, "Mohon maaf, hasil pencarian tidak ditemukan silahkan ulangi pencarian lainnya");
                    }
                });
            }
        } catch (JSONException e) {
            // A reply that lacks rc or data, or has the wrong type, is sent to onFailure with code
            // "02" and the matching failure message.
            onFailure(requestId, "02", getString(R.string.failure_message, "02"), e);
        }
    }

    @Override
    public void onFailure(int requestId, String code, String errorMessage, Throwable error) {
        closeProgressBarDialog();
        showToastCustom(StartHotelActivity.this, ALERT, errorMessage);
    }
}
