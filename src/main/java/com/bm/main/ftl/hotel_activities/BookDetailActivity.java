/*
 * Shows a read-only booking summary for one hotel room. The hotel JSON arrives as the "data"
 * extra, and the room is picked from its room list by the "index" extra. Stay length, room count
 * and check-in date come from SavePref values stored under "hotelDuration", "hotelRoom" and
 * "hotelCheckInDate". Check-out is derived by adding the night count to the check-in date, and
 * prices are formatted with config.locale grouping.
 */
package com.bm.main.ftl.hotel_activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.hotel_models.HotelModel;
import com.bm.main.ftl.hotel_models.HotelRoom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BookDetailActivity extends BaseHotelActivity {

    HotelModel hotelModel = null;
    HotelRoom hotelRoom = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_activity_book_detail);

        final TextView textDescription = (TextView) findViewById(R.id.textDescription);
        final TextView textDescriptionTotal = (TextView) findViewById(R.id.textDescriptionTotal);
        final TextView textHotelName = (TextView) findViewById(R.id.textHotelName);
        final TextView textCheckInDate = (TextView) findViewById(R.id.textCheckInDate);
        final TextView textCheckInDay = (TextView) findViewById(R.id.textCheckInDay);
        final TextView textCheckOutDate = (TextView) findViewById(R.id.textCheckOutDate);
        final TextView textCheckOutDay = (TextView) findViewById(R.id.textCheckOutDay);
        final TextView textDuration = (TextView) findViewById(R.id.textDuration);
        final TextView textRoomName = (TextView) findViewById(R.id.textRoomName);
        final TextView textCapacity = (TextView) findViewById(R.id.textCapacity);
        final TextView textPriceRoomName = (TextView) findViewById(R.id.textPriceRoomName);
        final TextView textPrice = (TextView) findViewById(R.id.textPrice);
        final TextView textPriceTotal = (TextView) findViewById(R.id.textPriceTotal);
        Button buttonClose = (Button) findViewById(R.id.buttonClose);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String data = getIntent().getStringExtra("data");
        // Defaults to 0, so a missing index selects the first room.
        int indexRoom = getIntent().getIntExtra("index", 0);

        try {
            hotelModel = new HotelModel(new JSONObject(data));
            hotelRoom = hotelModel.getRooms().get(indexRoom);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        textHotelName.setText(hotelModel.getHotelName());

        int duration = SavePref.getInstance(BookDetailActivity.this).getInt("hotelDuration");
        int room = SavePref.getInstance(BookDetailActivity.this).getInt("hotelRoom");
        String checkInDate = SavePref.getInstance(BookDetailActivity.this).getString("hotelCheckInDate");

        // With duration 2 and room 1 this reads "TOTAL HARGA 2 MALAM 1 KAMAR".
        textDescription.setText("TOTAL HARGA " + duration + " MALAM " + room + " KAMAR");
        // %,d inserts the locale's grouping separator, so 1500000 shows as "Rp 1,500,000" under an
        // English locale or "Rp 1.500.000" under an Indonesian one.
        textDescriptionTotal.setText("Rp " + String.format(config.locale, "%,d", hotelRoom.getTotalAmount()));
        textDuration.setText(duration + " malam");

        // The stored check-in string must match yyyy-MM-dd. Anything else raises ParseException,
        // which is only logged; the date and day rows stay empty while the rest of the screen
        // still fills.
        SimpleDateFormat dateFormatRaw = new SimpleDateFormat("yyyy-MM-dd", config.locale);
        SimpleDateFormat dateFormatShow = new SimpleDateFormat("dd MMM yyyy", config.locale);
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", config.locale);
        try {
            Date dateCheckIn = dateFormatRaw.parse(checkInDate);
            textCheckInDate.setText(dateFormatShow.format(dateCheckIn));
            // Check-in is shown with a fixed 14:00 time and check-out with 12:00; neither time
            // comes from the data.
            textCheckInDay.setText(dayFormat.format(dateCheckIn) + ", 14:00");

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateCheckIn);
            // Calendar.add rolls over month and year ends, so a 3-night stay starting on the last
            // day of a month checks out on the third day of the next month.
            calendar.add(Calendar.DATE, duration);
            textCheckOutDate.setText(dateFormatShow.format(calendar.getTime()));
            textCheckOutDay.setText(dayFormat.format(calendar.getTime()) + ", 12:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The room count from SavePref is appended, e.g. "(2x)"; the same label is reused in the
        // price section below.
        textRoomName.setText(hotelRoom.getTypeName() + " (" + room + "x)");
        textCapacity.setText("Kapasistas " + hotelRoom.getRoomInformation().getMaxOccupancy() + " tamu/1 kamar. "
                + (hotelRoom.getRateInformation().isIncludeBreakfast() ? "Termasuk " : "Tidak termasuk ") + " sarapan");

        textPriceRoomName.setText(hotelRoom.getTypeName() + " (" + room + "x)");
        // Each price line shows getTotalAmount as it is; nothing here multiplies it by rooms or
        // nights.
        textPrice.setText("Rp " + String.format(config.locale, "%,d", hotelRoom.getTotalAmount()));
        textPriceTotal.setText("Rp " + String.format(config.locale, "%,d", hotelRoom.getTotalAmount()));
    }
}
