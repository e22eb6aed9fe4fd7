/*
 * Fragment in the hotel booking flow that shows a summary of the chosen room, collects the
 * booker's contact and an optional special request from child activities, and then posts a booking
 * request. The hotel arrives as a JSON string plus a room index, parsed in the constructor or
 * again in onCreate from the arguments, while onCreateView reads the stay dates and the room and
 * guest counts from SavePref. Contact and special-request results come back through
 * onActivityResult into the string fields, which the continue button checks, saves to SavePref and
 * packs into the request for the "hotel/book" path. The host activity must be a
 * FillInDetailActivity, because the fragment casts to it for toasts, for the loading dialog and
 * for switching to the review fragment once onSuccess sees rc "00".
 */
package com.bm.main.ftl.hotel_fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_handlers.ProgressResponseHandler;
import com.bm.main.ftl.core_interfaces.ProgressResponseCallback;
import com.bm.main.ftl.core_template.buttons.FancyButton;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.hotel_activities.BookDetailActivity;
import com.bm.main.ftl.hotel_activities.ContactDetailActivity;
import com.bm.main.ftl.hotel_activities.FillInDetailActivity;
import com.bm.main.ftl.hotel_activities.SpecialRequestDetailActivity;
import com.bm.main.ftl.hotel_constants.ActionCode;
import com.bm.main.ftl.hotel_models.HotelModel;
import com.bm.main.ftl.hotel_models.HotelRoom;
import com.bm.main.ftl.materialedittext.MaterialEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailBookFragment extends Fragment implements ProgressResponseCallback {
    /**
     * Parsed from hotelModelData; hotelRoom is the entry at hotelRoomIndex in its room list.
     */
    HotelModel hotelModel;
    HotelRoom hotelRoom;

    TextView textContactName, textContactPhone, textPermintaanKhusus;
    MaterialEditText textNamaPemesan;
    RelativeLayout viewPermintaanKhususButton, viewPermintaanKhusus, viewInfoPemesanButton;
    LinearLayout viewInfoPemesan;

    /**
     * Start empty so that the continue button treats "" as not yet filled; onActivityResult
     * overwrites them with what the contact and special-request screens return.
     */
    String firstName = "", lastName = "", noTelp = "", email = "", specialRequest = "";
    /**
     * Raw JSON is kept alongside the parsed model so it can go into the arguments bundle and be
     * forwarded to BookDetailActivity unchanged.
     */
    String hotelModelData;
    int hotelRoomIndex;

    /**
     * The framework recreates fragments through this empty constructor; onCreate then reads
     * hotelModel and hotelRoom back from the arguments.
     */
    public DetailBookFragment() {
    }

    /**
     * Parses the hotel at once and also stores the same string and index as arguments, so that the
     * no-arg path in onCreate can rebuild both after the framework recreates the fragment.
     */
    @SuppressLint("ValidFragment")
    public DetailBookFragment(String hotelModelData, int hotelRoomIndex) {
        this.hotelModelData = hotelModelData;
        this.hotelRoomIndex = hotelRoomIndex;
        try {
            hotelModel = new HotelModel(new JSONObject(hotelModelData));
            hotelRoom = hotelModel.getRooms().get(hotelRoomIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hotelRoom = hotelModel.getRooms().get(hotelRoomIndex);
        Bundle args = new Bundle();
        // The keys "data" and "index" must match the ones read back in onCreate.
        args.putString("data", hotelModelData);
        args.putInt("index", hotelRoomIndex);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated through the no-arg constructor: the hotel and room come back from the arguments.
        if (hotelModel == null && getArguments() != null) {
            hotelModelData = getArguments().getString("data");
            hotelRoomIndex = getArguments().getInt("index");
            try {
                hotelModel = new HotelModel(new JSONObject(hotelModelData));
                hotelRoom = hotelModel.getRooms().get(hotelRoomIndex);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the booking summary from the model and from the search values in SavePref, hides the
     * optional sections until a result arrives, and wires each button to its child screen or to
     * the booking request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hotel_fragment_detail_book, container, false);
        final TextView textHotelName = (TextView) v.findViewById(R.id.textHotelName);
        final TextView textCheckIn = (TextView) v.findViewById(R.id.textCheckIn);
        final TextView textCheckOut = (TextView) v.findViewById(R.id.textCheckOut);
        final TextView textRoomName = (TextView) v.findViewById(R.id.textRoomName);
        textContactName = (TextView) v.findViewById(R.id.textContactName);
        textContactPhone = (TextView) v.findViewById(R.id.textContactPhone);
        textPermintaanKhusus = (TextView) v.findViewById(R.id.textPermintaanKhusus);
        final TextView textPrice = (TextView) v.findViewById(R.id.textPrice);
        textNamaPemesan = (MaterialEditText) v.findViewById(R.id.textNamaPemesan);
        viewPermintaanKhususButton = (RelativeLayout) v.findViewById(R.id.viewPermintaanKhususButton);
        viewInfoPemesanButton = (RelativeLayout) v.findViewById(R.id.viewInfoPemesanButton);
        viewInfoPemesan = (LinearLayout) v.findViewById(R.id.viewInfoPemesan);
        viewPermintaanKhusus = (RelativeLayout) v.findViewById(R.id.viewPermintaanKhusus);
        final RadioButton radioSelfBook = (RadioButton) v.findViewById(R.id.radioSelfBook);
        final RadioButton radioOtherBook = (RadioButton) v.findViewById(R.id.radioOtherBook);
        final FancyButton buttonContinue = (FancyButton) v.findViewById(R.id.buttonContinue);
        final Button buttonChangeSpecialRequest = (Button) v.findViewById(R.id.buttonChangeSpecialRequest);
        final Button buttonBookDetail = (Button) v.findViewById(R.id.buttonBookDetail);
        final Button buttonChangeInfoPemesan = (Button) v.findViewById(R.id.buttonChangeInfoPemesan);

        //Get data from pref
        final int hotelDuration = SavePref.getInstance(getActivity()).getInt("hotelDuration");
        final int roomCount = SavePref.getInstance(getActivity()).getInt("hotelRoom");
        // Expected in yyyy-MM-dd form, which matches dateFormatRaw; if it fails to parse, the
        // check-in and check-out texts keep their layout values.
        final String hotelCheckInDate = SavePref.getInstance(getActivity()).getString("hotelCheckInDate");
        Configuration configuration = getResources().getConfiguration();
        // The "ID" locale drives the day and month names in dateFormatShow and the grouping
        // separator used in the price text.
        configuration.locale = new Locale("ID");

        SimpleDateFormat dateFormatRaw = new SimpleDateFormat("yyyy-MM-dd", configuration.locale);
        SimpleDateFormat dateFormatShow = new SimpleDateFormat("EEE, dd MMM yyyy", configuration.locale);

        try {
            Date date = dateFormatRaw.parse(hotelCheckInDate);
            // The check-in time of 14.00 and the check-out time of 12.00 are fixed display text,
            // not values from the model.
            textCheckIn.setText(dateFormatShow.format(date) + " \t\t\t 14.00");

            Calendar c = Calendar.getInstance();
            c.setTime(date);
            // Check-out is check-in plus the stay length in days; a three-night stay shows a date
            // three calendar days later, and Calendar.add rolls over month or year ends.
            c.add(Calendar.DATE, hotelDuration);

            textCheckOut.setText(dateFormatShow.format(c.getTime()) + " \t\t\t 12.00");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        textHotelName.setText(hotelModel.getHotelName());
        textRoomName.setText(hotelRoom.getTypeName() + " (" + roomCount + "x)");
        // "%,d" inserts the locale's thousands separators into the room's total amount.
        textPrice.setText("Rp " + String.format(configuration.locale, "%,d", hotelRoom.getTotalAmount()));

        // The contact and special-request panels stay hidden until onActivityResult fills them,
        // and the booker-name field appears only when booking for someone else.
        viewInfoPemesan.setVisibility(View.GONE);
        viewPermintaanKhusus.setVisibility(View.GONE);
        textNamaPemesan.setVisibility(View.GONE);

        //Functionality
        viewInfoPemesanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an empty contact form; its result comes back under request code 1000.
                Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
                startActivityForResult(intent, 1000);
            }
        });
        buttonChangeInfoPemesan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same screen as above but prefilled with the current contact, so an edit starts
                // from the earlier values.
                Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
                intent.putExtra("firstName", firstName);
                intent.putExtra("lastName", lastName);
                intent.putExtra("noTelp", noTelp);
                intent.putExtra("email", email);
                startActivityForResult(intent, 1000);
            }
        });
        buttonBookDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same JSON and index so BookDetailActivity can rebuild the hotel and
                // room by itself.
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("data", hotelModelData);
                intent.putExtra("index", hotelRoomIndex);
                startActivity(intent);
            }
        });
        viewPermintaanKhususButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SpecialRequestDetailActivity.class);
                // Request code 1001 routes the result to the special-request branch of
                // onActivityResult.
                startActivityForResult(intent, 1001);
            }
        });
        buttonChangeSpecialRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SpecialRequestDetailActivity.class);
                // Prefills the editor with the current request text.
                intent.putExtra("specialRequest", specialRequest);
                startActivityForResult(intent, 1001);
            }
        });
        radioSelfBook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking "self" means the other option was chosen, so the booker-name field is
                // shown and focused; both radio listeners fire on a switch and agree on the
                // visibility.
                if(!isChecked){
                    textNamaPemesan.setVisibility(View.VISIBLE);
                    textNamaPemesan.requestFocus();
                }else{
                    textNamaPemesan.setVisibility(View.GONE);
                }
            }
        });
        radioOtherBook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    textNamaPemesan.setVisibility(View.VISIBLE);
                    textNamaPemesan.requestFocus();
                }else{
                    textNamaPemesan.setVisibility(View.GONE);
                }
            }
        });
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time so the booking uses the destination from the latest search.
                String destinationKey = SavePref.getInstance(getActivity()).getString("destination_key");
                String destinationGroup = SavePref.getInstance(getActivity()).getString("destination_group");
                // A booking goes ahead only after a contact has come back from
                // ContactDetailActivity; until then firstName is still "".
                if (!firstName.equals("") && !firstName.equals("") && !firstName.equals("") && !firstName.equals("")) {
                    // Booking for someone else requires a typed booker name.
                    if(radioOtherBook.isChecked() && textNamaPemesan.getText().toString().equals("")){
                        ((FillInDetailActivity) getActivity()).showToastCustom(getActivity(), 1, "Nama pemesan harus diisi!");
                    }else {
                        // The booking details are written to SavePref before the request is sent,
                        // so they stay stored even if the request then fails.
                        SavePref.getInstance(getActivity()).saveString("bookingFirstName", firstName);
                        SavePref.getInstance(getActivity()).saveString("bookingLastName", lastName);
                        SavePref.getInstance(getActivity()).saveString("bookingNoTelp", noTelp);
                        SavePref.getInstance(getActivity()).saveString("bookingEmail", email);
                        SavePref.getInstance(getActivity()).saveBoolean("bookingOther", radioOtherBook.isChecked());
                        SavePref.getInstance(getActivity()).saveString("bookingOtherName", textNamaPemesan.getText().toString());
                        SavePref.getInstance(getActivity()).saveString("bookingSpecialRequest", specialRequest);

                        //Book process
                        JSONObject jsonRequest = new JSONObject();
                        try {
                            jsonRequest.put("searchingMID", 1775217300);
                            jsonRequest.put("billerId", 167);
                            jsonRequest.put("hotelName", hotelModel.getHotelName());
                            // The guest count from preferences fills both guest and adultCount,
                            // and childCount is always sent as 0.
                            jsonRequest.put("room", SavePref.getInstance(getActivity()).getInt("hotelRoom"));
                            jsonRequest.put("guest", SavePref.getInstance(getActivity()).getInt("hotelGuest"));
                            jsonRequest.put("adultCount", SavePref.getInstance(getActivity()).getInt("hotelGuest"));
                            jsonRequest.put("childCount", 0);
                            jsonRequest.put("token", SavePref.getInstance(getActivity()).getString("token"));

                            JSONObject hotelDetailJson = new JSONObject();
                            hotelDetailJson.put("internalCode", hotelRoom.getInternalCode());
                            // When the search was by hotel name, the selected destination key
                            // serves as the hotel id; otherwise the model's own id is used.
                            if(destinationGroup.equals("NAMA HOTEL")) {
                                hotelDetailJson.put("hotelId", destinationKey);
                            }else{
                                hotelDetailJson.put("hotelId", hotelModel.getIdHotelFp());
                            }
                            hotelDetailJson.put("categoryId", hotelRoom.getRoomInformation().getId());
                            hotelDetailJson.put("categoryName", hotelRoom.getRoomInformation().getName());
                            hotelDetailJson.put("checkInDate", SavePref.getInstance(getActivity()).getString("hotelCheckInDate"));
                            hotelDetailJson.put("checkOutDate", SavePref.getInstance(getActivity()).getString("hotelCheckOutDate"));
                            hotelDetailJson.put("bfType", "");
                            hotelDetailJson.put("typeName", hotelRoom.getTypeName());
                            hotelDetailJson.put("price", hotelRoom.getAmount());

                            JSONObject contactJson = new JSONObject();
                            contactJson.put("phone", noTelp);
                            // For a booking on someone else's behalf, the typed name replaces the
                            // contact's name and lastName becomes blank spaces, while phone and
                            // email stay the contact's.
                            contactJson.put("firstName", radioOtherBook.isChecked() ? textNamaPemesan.getText().toString() : firstName);
                            contactJson.put("lastName", radioOtherBook.isChecked() ? "   " : lastName);
                            contactJson.put("email", email);
                            contactJson.put("city", "   ");

                            jsonRequest.put("hotelDetail", hotelDetailJson);
                            jsonRequest.put("contact", contactJson);
                        } catch (JSONException e) {
                            // Only printed; the request below is still sent with whatever fields
                            // were added before the failure.
                            e.printStackTrace();
                        }

                        // The loading dialog opened here is closed in onSuccess or onFailure.
                        View view = getActivity().getLayoutInflater().inflate(R.layout.core_loading_bar_dialog, null);
                        TextView tProgress = (TextView) view.findViewById(R.id.textContentProgressBar);
                        tProgress.setText("Mohon Tunggu, Pemesanan Hotel Sedang Diproses");
                        ((FillInDetailActivity) getActivity()).openProgressBarDialog(getActivity(), view);
                        // The handler reports back to this fragment's onSuccess or onFailure,
                        // tagged with ActionCode.BOOKING.
                        RequestUtils.transportWithProgressResponse("hotel/book", jsonRequest, new ProgressResponseHandler((AppCompatActivity) getActivity(), DetailBookFragment.this, ActionCode.BOOKING));
                    }
                } else {
                    ((FillInDetailActivity) getActivity()).showToastCustom(getActivity(), 1, "Informasi pemesan harus diisi!");
                }
            }
        });
        return v;
    }

    /**
     * Cancelled or failed child screens are ignored, so the previous contact and special request
     * stay in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                //Contact
                String noTelp = data.getStringExtra("noTelp");
                String email = data.getStringExtra("email");
                String name = data.getStringExtra("name");
                // The first word becomes firstName and the rest becomes lastName; "Budi Santoso
                // Putra" gives "Budi" and "Santoso Putra", while a one-word "Budi" has no "Budi "
                // to remove, so lastName is also "Budi".
                String[] splitName = name.split(" ");
                String firstName = splitName[0], lastName = splitName[0];
                if (splitName.length >= 1) {
                    lastName = name.replace(firstName + " ", "");
                }

                this.firstName = firstName;
                this.lastName = lastName;
                this.noTelp = noTelp;
                this.email = email;

                textContactName.setText(firstName + " " + lastName);
                textContactPhone.setText(noTelp + "/" + email);

                // Swaps the empty-state button for the filled contact panel, from which
                // buttonChangeInfoPemesan reopens the form.
                viewInfoPemesanButton.setVisibility(View.GONE);
                viewInfoPemesan.setVisibility(View.VISIBLE);
            } else if (requestCode == 1001) {
                //Special request
                String specialRequest = data.getStringExtra("specialRequest");
                // The text is stored even when it is empty, but only non-empty text replaces the
                // button with the filled panel.
                this.specialRequest = specialRequest;
                if (!specialRequest.equals("")) {
                    textPermintaanKhusus.setText(specialRequest);
                    viewPermintaanKhususButton.setVisibility(View.GONE);
                    viewPermintaanKhusus.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Handles the booking response; rc "00" means success, and any other rc shows the server's rd
     * message.
     */
    @Override
    public void onSuccess(int actionCode, JSONObject response) {
        Log.d("INFO", response.toString());
        ((FillInDetailActivity) getActivity()).closeProgressBarDialog();
        try {
            String rc = response.getString("rc");
            if (rc.equals("00")) {
                if (actionCode == ActionCode.BOOKING) {
                    JSONObject data = response.getJSONObject("data");
                    // Only transactionId and komisi leave this method in a field set; bookingCode
                    // and hotelId are kept in SavePref.
                    String bookingCode = data.getString("bookingCode");
                    final String transactionId = data.getString("transactionId");
                    final int komisi = data.getInt("komisi");

                    SavePref.getInstance(getActivity()).saveString("bookingCode", bookingCode);
                    SavePref.getInstance(getActivity()).saveString("hotelId", data.getString("hotelId"));

                    DetailReviewFragment fragment = new DetailReviewFragment();
                    fragment.transactionId = transactionId;
                    fragment.komisi = komisi;

                    // The commission is also stored under "komisiHotel" in SavePref.
                    SavePref.getInstance(getContext()).saveInt("komisiHotel", komisi);
                    // Posted to the UI thread so the switch to the review fragment happens there,
                    // whichever thread delivers this callback.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((FillInDetailActivity) getActivity()).openReviewFragment();
                        }
                    });
                }
            } else {
                // An unsuccessful rc shows the server's rd text only for booking responses; other
                // action codes show nothing.
                if (actionCode == ActionCode.BOOKING) {
                    ((FillInDetailActivity) getActivity()).showToastCustom(getActivity(), 1, response.getString("rd"));
                }
            }
        } catch (JSONException e) {
            ((FillInDetailActivity) getActivity()).showToastCustom(getActivity(), 1, getString(R.string.failure_message, "02"));
        }
    }

    /**
     * Closes the loading dialog on any failed request before showing a message.
     */
    @Override
    public void onFailure(int actionCode, String rc, String rd, Throwable error) {
        ((FillInDetailActivity) getActivity()).closeProgressBarDialog();
        // For a booking, rc "504" points to the orders menu; other codes show the handler's message.
        if(actionCode == ActionCode.BOOKING){
            if(rc.equals("504")){
                ((FillInDetailActivity) getActivity()).showToastCustom(getActivity(), 3, "Silahkan cek di menu pesanan Anda");
            } else {
                ((FillInDetailActivity) getActivity()).showToastCustom(getActivity(), 1, rd);
            }
        }else {
            ((FillInDetailActivity) getActivity()).showToastCustom(getActivity(), 1, rd);
        }
    }

    /**
     * Progress updates are ignored, and the loading dialog stays up until success or failure.
     */
    @Override
    public void onUpdate(long bytesWritten, long totalSize, boolean isFinished) {

    }
}
