/*
 * Shows one hotel's details from a JSON string passed in the "data" intent extra, parsed into a
 * HotelModel that fills the header, image pager, facility list, map and room list. Two panels take
 * turns on screen: the scrolling details (mScrollView with panelPrice) and panelRoom with the room
 * list. The select-room button, a pull up past the bottom of the details, or a pull down at the
 * top of the room list switches between them. onScrollChanged fades in the toolbar color, shows
 * the hotel name once scrolled far enough and moves the header at half scroll speed. The MapView's
 * lifecycle calls are forwarded from the activity's, and picking a room sends the same JSON plus
 * the room's list position to DetailRoomActivity.
 */
package com.bm.main.ftl.hotel_activities;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_template.buttons.FancyButton;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.hotel_models.HotelFacility;
import com.bm.main.ftl.hotel_models.HotelModel;
import com.bm.main.ftl.hotel_models.HotelRoom;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailHotelActivity extends BaseHotelActivity implements ObservableScrollViewCallbacks {

    private View mHeaderView;
    MapView mapView;
    GoogleMap googleMap;
    private ObservableScrollView mScrollView;
    RelativeLayout panelRoom, panelPrice;
    View panelBottom;
    /**
     * Scroll distance in pixels over which the toolbar goes from transparent to fully colored, and
     * past which the hotel name shows in the toolbar.
     */
    private int mParallaxImageHeight = 280;

    /**
     * Set only by a successful parse in onCreate; a parse failure finishes the activity before any
     * view or listener uses it.
     */
    HotelModel hotelModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_activity_detail);
        final TextView textName = (TextView) findViewById(R.id.textName);
        final RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        final ViewPager imageHotel = (ViewPager) findViewById(R.id.imageHotel);
        imageHotel.setDrawingCacheEnabled(true);
        imageHotel.setDrawingCacheQuality(ViewPager.DRAWING_CACHE_QUALITY_AUTO);
        RecyclerView facilityList = (RecyclerView) findViewById(R.id.hlistview);
        mapView = (MapView) findViewById(R.id.mapview);
        final ListView listRoom = (ListView) findViewById(R.id.listRoom);
        TextView textHotelName = (TextView) findViewById(R.id.textHotelName);
        TextView textHotelAddress = (TextView) findViewById(R.id.textHotelAddress);
        TextView textPrice = (TextView) findViewById(R.id.textPrice);
        TextView textCheckIn = (TextView) findViewById(R.id.textCheckIn);
        TextView textDuration = (TextView) findViewById(R.id.textDuration);
        TextView textRooms = (TextView) findViewById(R.id.textRooms);
        FancyButton buttonPilihKamar = (FancyButton) findViewById(R.id.buttonPilihKamar);
        View viewAllPhotos = findViewById(R.id.viewAllPhotos);
        panelBottom = findViewById(R.id.panelBottom);
        panelRoom = (RelativeLayout) findViewById(R.id.panelRoom);
        panelPrice = (RelativeLayout) findViewById(R.id.panelPrice);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        init(back);
        setTitle("");

        mHeaderView = findViewById(R.id.mHeaderView);
        mScrollView = (ObservableScrollView) findViewById(R.id.scroll);
        mScrollView.setScrollViewCallbacks(this);

        String detailData = getIntent().getStringExtra("data");
        Log.e("detailData", detailData);
        // A malformed JSON string finishes the activity and returns before any view gets data or
        // any listener is attached, so the code below can assume hotelModel is set.
        try {
            hotelModel = new HotelModel(new JSONObject(detailData));
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
            return;
        }

        textName.setText(hotelModel.getHotelName());
        ratingBar.setRating(hotelModel.getRating());
        textHotelName.setText(hotelModel.getHotelName());
        textHotelAddress.setText(hotelModel.getAddress1());

        // The start price is formatted with the grouping separator of the configured locale; with
        // an English locale, 1500000 becomes "Rp 1,500,000".
        textPrice.setText("Rp " + String.format(BaseActivity.config.locale, "%,d",
                hotelModel.getStartPrice()));

        SimpleDateFormat dateFormatRaw = new SimpleDateFormat("yyyy-MM-dd", BaseActivity.config.locale);
        SimpleDateFormat dateFormatShow = new SimpleDateFormat("dd MMM yyyy", BaseActivity.config.locale);
        // The check-in date is stored in preferences as yyyy-MM-dd and shown as dd MMM yyyy; if it
        // fails to parse, the text view keeps its layout value.
        try {
            textCheckIn.setText(dateFormatShow.format(dateFormatRaw.parse(SavePref.getInstance(this)
                    .getString("hotelCheckInDate"))));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Duration and room count come from the search preferences and get Indonesian suffixes for
        // nights and rooms.
        textDuration.setText(SavePref.getInstance(this).getInt("hotelDuration") + " malam");
        textRooms.setText(SavePref.getInstance(this).getInt("hotelRoom") + " kamar");

        // Facility names are shown in the RecyclerView; its layout manager is not set in this
        // method.
        facilityList.setAdapter(new FaciltyAdapter(hotelModel.getFacilities()));

        ImageHotelAdapter imageHotelAdapter = new ImageHotelAdapter(getSupportFragmentManager());
        imageHotelAdapter.hotelImageList = hotelModel.getImages();
        imageHotel.setAdapter(imageHotelAdapter);

        // The MapView needs the saved state in onCreate before the map is requested, and the
        // activity's onResume, onDestroy and onLowMemory below forward to it.
        mapView.onCreate(savedInstanceState);

        // Initializes the Maps library so CameraUpdateFactory can be used inside the ready
        // callback.
        MapsInitializer.initialize(this);

        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.getUiSettings().setZoomControlsEnabled(true);

                // generateMarker reads this field rather than the callback parameter, so the
                // assignment must come before the call below.
                DetailHotelActivity.this.googleMap = googleMap;

                LatLng latLng = new LatLng(hotelModel.getLatitude(), hotelModel.getLongitude());
                Location location = new Location("");
                location.setLatitude(latLng.latitude);
                location.setLongitude(latLng.longitude);

                // generateMarker already centers the camera and animates to zoom 17; the steps
                // below center it again and then start an animation to zoom 15.
                generateMarker(location);

                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
                googleMap.moveCamera(cameraUpdate);

                CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);
                googleMap.animateCamera(zoom);
            }
        });

        // onScrollChanged is not called for the initial position,
        // so call it here for first initialization.
        onScrollChanged(mScrollView.getCurrentScrollY(), false, false);

        // The adapter keeps the raw JSON so that each row can forward it, with its position, to
        // DetailRoomActivity.
        RoomAdapter roomAdapter = new RoomAdapter(this);
        roomAdapter.hotelRoomArrayList = hotelModel.getRooms();
        roomAdapter.data = detailData;
        listRoom.setAdapter(roomAdapter);

        listRoom.setOnTouchListener(new View.OnTouchListener() {
            // mDownY is recorded only on a down event while the list is at an edge, so a later
            // move is measured from the last such press.
            private float mDownY;
            private static final float OVERSCROLL_THRESHOLD_IN_PIXELS = 100;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                int firstVisiblePosition = listRoom.getFirstVisiblePosition();
                int count = listRoom.getCount();
                int childCount = listRoom.getChildCount();
                // At top only when the first item is showing and flush with the list's top edge. A
                // missing first or last child, as with an empty list, counts as not at top or bottom.
                boolean listAtTop = (firstVisiblePosition == 0) && (listRoom.getChildAt(0) != null) && (listRoom.getChildAt(0).getTop() == 0);
                // At bottom when the adapter's last item is among the visible children and its
                // bottom meets the list's height.
                boolean listAtBottom = (firstVisiblePosition + childCount == count) && (listRoom.getChildAt(childCount - 1) != null) && (listRoom.getChildAt(childCount - 1).getBottom() == listRoom.getHeight());

                if (listAtTop || listAtBottom) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mDownY = motionEvent.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Positive when the finger moved down since the press: a press at y
                            // 300 then a move to 450 gives 150, which passes the 100-pixel
                            // threshold.
                            float d1 = motionEvent.getY() - mDownY;
                            Log.d("INFO", String.valueOf(listAtTop));
                            Log.d("INFO", String.valueOf(d1));

                            // Pulling down at the top of the room list returns to the hotel details
                            if (listAtTop && d1 > OVERSCROLL_THRESHOLD_IN_PIXELS && panelRoom.getVisibility() != View.GONE) {
                                mScrollView.setVisibility(View.VISIBLE);
                                panelPrice.setVisibility(View.VISIBLE);
                                panelRoom.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
                // Returning false leaves the event to the ListView, so normal scrolling still
                // works while the gesture is watched.
                return false;
            }
        });

        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            private float mDownY;
            private static final float OVERSCROLL_THRESHOLD_IN_PIXELS = 100;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                int childCount = mScrollView.getChildCount();
                // The details are at the bottom when the last child's bottom equals the visible
                // height plus the current scroll offset.
                boolean listAtBottom = (mScrollView.getChildAt(childCount - 1).getBottom()
                        - (mScrollView.getHeight() + mScrollView.getScrollY())) == 0;

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (listAtBottom)
                            mDownY = motionEvent.getY();
                        break;
                    // Every finger lift resets panelBottom to zero height.
                    case MotionEvent.ACTION_UP:
                        ViewGroup.LayoutParams layoutParams = panelBottom.getLayoutParams();
                        layoutParams.height = 0;
                        panelBottom.setLayoutParams(layoutParams);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Negative when the finger moved up: a press at y 800 then a move to 650
                        // gives -150, so -d is 150 and the room list is shown.
                        float d = (motionEvent.getY() - mDownY);
                        // Pulling up at the bottom of the details shows the room list
                        if (listAtBottom && panelRoom.getVisibility() != View.VISIBLE &&
                                -d > OVERSCROLL_THRESHOLD_IN_PIXELS) {
                            mScrollView.setVisibility(View.GONE);
                            panelPrice.setVisibility(View.GONE);
                            panelRoom.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                // Returning false lets the scroll view keep scrolling as normal.
                return false;
            }
        });

        // Shows the room list directly and sets the toolbar as onScrollChanged does past
        // mParallaxImageHeight, with the hotel name and fully opaque primary color, since the
        // hidden scroll view no longer drives it.
        buttonPilihKamar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                init(back);
                if (hotelModel != null) {
                    toolbar.setTitle(hotelModel.getHotelName());
                    toolbar.setSubtitle(hotelModel.getAddress1());
                }

                mScrollView.setVisibility(View.GONE);
                panelPrice.setVisibility(View.GONE);
                panelRoom.setVisibility(View.VISIBLE);

                int baseColor = getResources().getColor(R.color.colorPrimary);
                float alpha = 1.0F;
                toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
            }
        });

        // Reads the JSON again from the intent and passes it on unchanged, so the image screen
        // gets the same hotel data.
        viewAllPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String data = getIntent().getStringExtra("data");
                Intent intent = new Intent(DetailHotelActivity.this, HotelImageActivity.class);
                intent.putExtra("data", data);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.core_menu_rumah, menu);
        return true;
    }

    /**
     * The drawer item opens the top dialog and home goes back; super is still called for every
     * item.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_right_drawer)
            openTopDialog(false);
        else if(id == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Needs googleMap to be set, so it is only called from onMapReady after the field is assigned.
     * Clearing the map before adding the marker leaves exactly one marker, titled with the hotel
     * name.
     */
    private void generateMarker(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
        googleMap.moveCamera(cameraUpdate);
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(17);
        googleMap.animateCamera(zoom);

        googleMap.clear();
        googleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title(hotelModel.getHotelName()));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Applies the toolbar and header state again for the restored scroll position, which does
        // not fire onScrollChanged.
        onScrollChanged(mScrollView.getCurrentScrollY(), false, false);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // With the default height of 280, scrollY 100 clears the title and subtitle, and scrollY
        // 300 shows the hotel name and address.
        if (scrollY < mParallaxImageHeight) {
            toolbar.setTitle("");
            toolbar.setSubtitle("");
        } else if (hotelModel != null) {
            toolbar.setTitle(hotelModel.getHotelName());
            toolbar.setSubtitle(hotelModel.getAddress1());
        }

        boolean listAtTop = mScrollView.getChildAt(mScrollView.getChildCount() - 1).getBottom() == mScrollView.getHeight() + mScrollView.getScrollY();

        int baseColor = getResources().getColor(R.color.colorPrimary);
        // The alpha is the fraction of the parallax height scrolled, capped at 1: scrollY 140
        // gives 0.5, and 560 gives 1.
        float alpha = Math.min(1, (float) scrollY / mParallaxImageHeight);
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        // Integer division moves the header by half the scroll, so scrollY 141 moves it 70 pixels.
        ViewHelper.setTranslationY(mHeaderView, scrollY / 2);
    }


    /**
     * Binds each facility's name to a row inflated from hotel_item_facility; the list is used as
     * given.
     */
    public class FaciltyAdapter extends RecyclerView.Adapter<FaciltyAdapter.ViewHolder> {

        ArrayList<HotelFacility> hotelFacilities = new ArrayList<>();

        public FaciltyAdapter(ArrayList<HotelFacility> hotelFacilities) {
            this.hotelFacilities = hotelFacilities;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hotel_item_facility, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            HotelFacility hotelFacility = hotelFacilities.get(i);
            viewHolder.textName.setText(hotelFacility.getName());
        }

        @Override
        public int getItemCount() {
            return hotelFacilities.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textName;
            public View view;

            public ViewHolder(View view) {
                super(view);
                this.view = view;

                textName = (TextView) view.findViewById(R.id.textName);
            }
        }

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    /**
     * Builds room rows for the ListView. getView inflates a new row on every call and ignores
     * convertView.
     */
    public class RoomAdapter extends BaseAdapter {

        private Context mContext;
        public ArrayList<HotelRoom> hotelRoomArrayList = new ArrayList<>();
        /**
         * The full hotel JSON, forwarded unchanged to DetailRoomActivity so it can rebuild the
         * model and pick the room by index.
         */
        String data = "";

        public RoomAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return hotelRoomArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // A position equal to the size returns null; any other out-of-range position goes to
            // ArrayList.get.
            if (position == hotelRoomArrayList.size())
                return null;
            return hotelRoomArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.hotel_item_room, null);

            TextView textName = (TextView) itemView.findViewById(R.id.textName);
            TextView textOccupation = (TextView) itemView.findViewById(R.id.textOccupation);
            TextView textPrice = (TextView) itemView.findViewById(R.id.textPrice);
            TextView textBreakfast = (TextView) itemView.findViewById(R.id.textBreakfast);
            ImageView imageRoom = (ImageView) itemView.findViewById(R.id.imageRoom);
            FancyButton buttonSelect = (FancyButton) itemView.findViewById(R.id.buttonSelect);


            HotelRoom hotelRoom = hotelRoomArrayList.get(position);

            textName.setText(hotelRoom.getRoomInformation().getName());
            textOccupation.setText(hotelRoom.getRoomInformation().getMaxOccupancy() + " orang/kamar");

            textPrice.setText("Rp " +
                    String.format(BaseActivity.config.locale, "%,d",
                            hotelRoom.getTotalAmount()));

            textBreakfast.setText(hotelRoom.getRateInformation().isIncludeBreakfast() ? "Gratis Sarapan" : "Sarapan tidak ada");
            // Picasso shows the spinner while the image loads and default_header if it fails,
            // scaled to fit the ImageView.
            Picasso.with(mContext).load(hotelRoom.getRoomInformation().getRoomTypeImageUrl())
                    .placeholder(R.drawable.loading_spinner).error(R.drawable.default_header)
                    .fit().into(imageRoom);

            buttonSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, DetailRoomActivity.class);
                    intent.putExtra("data", data);
                    // The captured position is the room's index in getRooms(); DetailRoomActivity
                    // parses the same JSON again and looks the room up by this index.
                    intent.putExtra("index", position);
                    mContext.startActivity(intent);
                }
            });

            return itemView;
        }
    }

    @Override
    public void onResume() {
        // Forwards the lifecycle to the MapView, which the Maps library requires for it to start
        // and release the map.
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
