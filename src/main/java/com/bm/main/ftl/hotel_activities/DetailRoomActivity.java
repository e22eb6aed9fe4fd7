/*
 * Shows one room of a hotel: it rebuilds the HotelModel from the "data" JSON extra and takes the
 * room at the "index" extra (0 if absent), finishing on a parse error. It fills in the room name,
 * total price, a stay summary from the search preferences, breakfast and capacity lines, and a
 * pager of the hotel's images. Select passes the same JSON and index on to FillInDetailActivity;
 * close finishes the activity.
 */
package com.bm.main.ftl.hotel_activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_template.buttons.FancyButton;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.hotel_models.HotelModel;
import com.bm.main.ftl.hotel_models.HotelRoom;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailRoomActivity extends BaseHotelActivity {

    HotelModel hotelModel = null;
    HotelRoom hotelRoom = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_activity_detail_room);

        Button buttonClose = (Button) findViewById(R.id.buttonClose);
        ViewPager imageRoom = (ViewPager) findViewById(R.id.imageRoom);
        TextView textRoomName = (TextView) findViewById(R.id.textRoomName);
        TextView textDescription = (TextView) findViewById(R.id.textDescription);
        TextView textRoomDescription = (TextView) findViewById(R.id.textRoomDescription);
        TextView textPrice = (TextView) findViewById(R.id.textPrice);
        View viewAllPhotos = findViewById(R.id.viewAllPhotos);

        FancyButton buttonSelect = (FancyButton) findViewById(R.id.buttonSelect);

        String detailData = getIntent().getStringExtra("data");
        // The index is a position in getRooms() of this same JSON, as given by
        // DetailHotelActivity's room rows.
        int index = getIntent().getIntExtra("index", 0);

        try {
            hotelModel = new HotelModel(new JSONObject(detailData));
            hotelRoom = hotelModel.getRooms().get(index);
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
            return;
        }

        textRoomName.setText(hotelRoom.getTypeName());
        // Both counts come from the search preferences.
        textDescription.setText("TOTAL HARGA " + SavePref.getInstance(this).getInt("hotelDuration") + " MALAM, " +
                SavePref.getInstance(this).getInt("hotelRoom") + " KAMAR");
        // Same grouping format as the hotel screen: a total of 750000 shows as "Rp 750,000" with
        // an English locale.
        textPrice.setText("Rp " + String.format(config.locale, "%,d",
                hotelRoom.getTotalAmount()));

        String description = "";
        // The two lines are joined with a carriage return and line feed.
        description += "- " + (hotelRoom.getRateInformation().isIncludeBreakfast()?"Sudah termasuk ":"Tidak termasuk") + " sarapan\r\n";
        description += "- Kapasitas " + hotelRoom.getRoomInformation().getMaxOccupancy() + " tamu/kamar";
        textRoomDescription.setText(description);

        ImageHotelAdapter imageHotelAdapter = new ImageHotelAdapter(getSupportFragmentManager());
        // The pager shows the hotel's image list, not images for this room.
        imageHotelAdapter.hotelImageList = hotelModel.getImages();
        imageRoom.setAdapter(imageHotelAdapter);

        viewAllPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String data = getIntent().getStringExtra("data");
                Intent intent = new Intent(DetailRoomActivity.this, HotelImageActivity.class);
                intent.putExtra("data", data);
                startActivity(intent);
            }
        });

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        buttonSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the extras again instead of using the parsed fields, so the next screen
                // gets exactly the JSON and index this one received.
                String data = getIntent().getStringExtra("data");
                int index = getIntent().getIntExtra("index", 0);
                Intent intent = new Intent(DetailRoomActivity.this, FillInDetailActivity.class);
                intent.putExtra("data", data);
                intent.putExtra("index", index);
                startActivity(intent);
            }
        });
    }
}
