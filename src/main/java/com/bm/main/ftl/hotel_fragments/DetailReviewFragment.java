/*
 * Shows a booking review for one hotel room: hotel name, check-in and check-out dates and
 * weekdays, stay length, room type and count, capacity and breakfast, total price, guest name,
 * special request and commission. The hotel JSON and room index come from the constructor or from
 * the arguments that onCreate reads, while onCreateView reads every booking detail from SavePref.
 * Tapping continue opens a confirmation dialog. Only its positive button builds the payment body
 * and sends it to hotel/payment through RequestUtils with a ProgressResponseHandler. onSuccess and
 * onFailure close the loading dialog; on success the returned id and links are saved in SavePref
 * and a StatusFragment is opened.
 */
package com.bm.main.ftl.hotel_fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_handlers.ProgressResponseHandler;
import com.bm.main.ftl.core_interfaces.ProgressResponseCallback;
import com.bm.main.ftl.core_template.buttons.FancyButton;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.core_utils.utilBand;
import com.bm.main.ftl.hotel_activities.FillInDetailActivity;
import com.bm.main.ftl.hotel_constants.ActionCode;
import com.bm.main.ftl.hotel_models.HotelModel;
import com.bm.main.ftl.hotel_models.HotelRoom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailReviewFragment extends Fragment implements ProgressResponseCallback
{
    /**
     * Raw hotel JSON, kept for the arguments; hotelModel is parsed from it, and hotelRoom is the
     * entry at hotelRoomIndex in its room list. The view and the payment body both read them.
     */
    String hotelModelData;
    int hotelRoomIndex;
    HotelModel hotelModel;
    HotelRoom hotelRoom;
    public int komisi = 0;
    public String transactionId;

    /**
     * Used by Android on recreation; it sets nothing, so onCreate has to rebuild hotelModel and
     * hotelRoom from the arguments.
     */
    public DetailReviewFragment() {}

    /**
     * Parses the hotel JSON and picks one room by position. hotelRoomIndex must be a valid index
     * into getRooms(), or get throws. Both are also kept in the arguments, which onCreate reads
     * after system recreation through the no-arg constructor.
     */
    @SuppressLint("ValidFragment")
    public DetailReviewFragment(String hotelModelData, int hotelRoomIndex)
    {
        this.hotelModelData = hotelModelData;
        this.hotelRoomIndex = hotelRoomIndex;
        try {
            this.hotelModel = new HotelModel(new JSONObject(hotelModelData));
            this.hotelRoom = hotelModel.getRooms().get(hotelRoomIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.hotelRoom = hotelModel.getRooms().get(hotelRoomIndex);
        Bundle args = new Bundle();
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
     * Everything shown is read once here, from hotelModel, hotelRoom and SavePref; the final
     * copies made further down let the click handler send the same contact values that are
     * displayed.
     */
    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view                   = inflater.inflate(R.layout.hotel_fragment_detail_review, container, false);
        TextView textHotelName      = (TextView) view.findViewById(R.id.textHotelName);
        TextView textCheckInDate    = (TextView) view.findViewById(R.id.textCheckInDate);
        TextView textCheckInDay     = (TextView) view.findViewById(R.id.textCheckInDay);
        TextView textCheckOutDate   = (TextView) view.findViewById(R.id.textCheckOutDate);
        TextView textCheckOutDay    = (TextView) view.findViewById(R.id.textCheckOutDay);
        TextView textDuration       = (TextView) view.findViewById(R.id.textDuration);
        TextView textRoomName       = (TextView) view.findViewById(R.id.textRoomName);
        TextView textCapacity       = (TextView) view.findViewById(R.id.textCapacity);
        TextView textPriceRoomName  = (TextView) view.findViewById(R.id.textPriceRoomName);
        TextView textPrice          = (TextView) view.findViewById(R.id.textPrice);
        TextView textPriceTotal     = (TextView) view.findViewById(R.id.textPriceTotal);
        TextView textGuestName      = (TextView) view.findViewById(R.id.textGuestName);
        TextView textSpecialRequest = (TextView) view.findViewById(R.id.textSpecialRequest);
        TextView textKomisi         = (TextView) view.findViewById(R.id.textKomisi);
        FancyButton buttonContinue  = (FancyButton) view.findViewById(R.id.buttonContinue);

        textHotelName.setText(hotelModel.getHotelName());

        // The int stored under komisiHotel is formatted by utilBand.formatRupiah, and the exact
        // text shown is saved back under komisiLabelHotel.
        textKomisi.setText( utilBand.formatRupiah(SavePref.getInstance(getContext()).getInt("komisiHotel")));
        SavePref.getInstance(getContext()).saveString("komisiLabelHotel", textKomisi.getText().toString());

        // hotelDuration is both the night count shown and the number of days added to the check-in
        // date to get check-out; roomCount goes into the room labels.
        int hotelDuration           = SavePref.getInstance(getActivity()).getInt("hotelDuration");
        int roomCount               = SavePref.getInstance(getActivity()).getInt("hotelRoom");
        String hotelCheckInDate     = SavePref.getInstance(getActivity()).getString("hotelCheckInDate");

        String bookingFirstName     = SavePref.getInstance(getActivity()).getString("bookingFirstName");
        String bookingLastName      = SavePref.getInstance(getActivity()).getString("bookingLastName");
        String bookingEmail         = SavePref.getInstance(getActivity()).getString("bookingEmail");
        String bookingNoTelp        = SavePref.getInstance(getActivity()).getString("bookingNoTelp");
        String bookingSpecialRequest = SavePref.getInstance(getActivity()).getString("bookingSpecialRequest");
        String bookingOtherName = SavePref.getInstance(getActivity()).getString("bookingOtherName");
        boolean bookingOtherIs = SavePref.getInstance(getActivity()).getBoolean("bookingOther");

        // With bookingOther set, only the other name is shown; otherwise the first and last names
        // are joined with a space.
        textGuestName.setText( (bookingOtherIs ? bookingOtherName : bookingFirstName + " " + bookingLastName));
        // An empty special request is shown as "-".
        textSpecialRequest.setText( (bookingSpecialRequest.isEmpty() ? "-" : bookingSpecialRequest) );
        textDuration.setText( hotelDuration + " malam" );

        // Locale("ID") is stored with language "id", so the formats below give Indonesian month
        // and day names, and %,d groups with dots: 1500000 becomes "1.500.000".
        Configuration config = getResources().getConfiguration();
        config.locale = new Locale("ID");
        SimpleDateFormat dateFormatRaw = new SimpleDateFormat("yyyy-MM-dd", config.locale);
        SimpleDateFormat dateFormatShow = new SimpleDateFormat("dd MMM yyyy", config.locale);
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", config.locale);
        try {
            // Check-in is stored as yyyy-MM-dd. If it does not parse, the error is only logged and
            // the four date views keep their layout text.
            Date date = dateFormatRaw.parse(hotelCheckInDate);
            textCheckInDate.setText(dateFormatShow.format(date));
            // The check-in and check-out times are fixed text, 14:00 and 12:00, not taken from the
            // hotel data.
            textCheckInDay.setText(dayFormat.format(date) + ", " + "14:00");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.add rolls over month and year ends: a check-in on the 30th of a 30-day
            // month with hotelDuration 2 gives the 2nd of the next month.
            calendar.add(Calendar.DATE, hotelDuration);
            textCheckOutDate.setText(dateFormatShow.format(calendar.getTime()));
            textCheckOutDay.setText(dayFormat.format(calendar.getTime()) + ", " + "12:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The label is the type name followed by the room count, so two rooms give the type name
        // plus " (2x)"; the price row reuses the same label.
        textRoomName.setText( hotelRoom.getTypeName() + " (" + roomCount + "x)" );
        // Capacity is per room, from getMaxOccupancy, and the breakfast flag picks between the
        // included and not-included phrase.
        textCapacity.setText( "Kapasistas " + hotelRoom.getRoomInformation().getMaxOccupancy() + " tamu/1 kamar. "
                + ( hotelRoom.getRateInformation().isIncludeBreakfast() ? "Termasuk " : "Tidak termasuk " ) + " sarapan" );
        textPriceRoomName.setText( hotelRoom.getTypeName() + " (" + roomCount + "x)" );
        // Both the price row and the total row show getTotalAmount(), while the payment body sends
        // getAmount() as price.
        textPrice.setText( "Rp " + String.format(config.locale, "%,d", hotelRoom.getTotalAmount()) );
        textPriceTotal.setText("Rp " + String.format(config.locale, "%,d", hotelRoom.getTotalAmount()) );

        // Final copies let the anonymous listeners below use these values.
        final String firstName = bookingFirstName;
        final String noTelp = bookingNoTelp;
        final String email = bookingEmail;
        final String lastName = bookingLastName;
        final String otherName = bookingOtherName;
        final boolean isOhter = bookingOtherIs;

        // Nothing is sent on tap; the request only goes out from the positive button of the
        // confirmation dialog built at the end of this handler.
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( final View v )
            {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:

                                String dest_key = SavePref.getInstance(getActivity()).getString("destination_key");
                                String dest_group = SavePref.getInstance(getActivity()).getString("destination_group");

                                JSONObject _param = new JSONObject();
                                JSONObject hotelDetail = new JSONObject();
                                JSONObject contact = new JSONObject();
                                try {
                                    // The top-level hotelId comes from SavePref. searchingMID and
                                    // billerId are fixed numbers, adultCount repeats hotelGuest,
                                    // and childCount is always 0.
                                    _param.put("hotelId", SavePref.getInstance(getContext()).getString("hotelId"));
                                    _param.put("searchingMID", 1775217300);
                                    _param.put("billerId", 167);
                                    _param.put("room", SavePref.getInstance(getActivity()).getInt("hotelRoom") );
                                    _param.put("guest", SavePref.getInstance(getActivity()).getInt("hotelGuest") );
                                    _param.put("adultCount", SavePref.getInstance(getActivity()).getInt("hotelGuest"));
                                    _param.put("childCount", 0 );
                                    _param.put("bookingCode", SavePref.getInstance(getActivity()).getString("bookingCode") );

                                    _param.put("token", SavePref.getInstance(getActivity()).getString("token"));

                                    hotelDetail.put("internalCode", hotelRoom.getInternalCode() );
                                    if ( dest_group.equals("NAMA HOTEL") )
                                        hotelDetail.put("hotelId", dest_key);
                                    else
                                        hotelDetail.put("hotelId", hotelModel.getIdHotelFp());

                                    hotelDetail.put("hotelId", SavePref.getInstance(getContext()).getString("hotelId"));
                                    // categoryId, categoryName, typeName and price come from the
                                    // selected hotelRoom, and the dates are passed on as the
                                    // strings stored in SavePref.
                                    hotelDetail.put("categoryId", hotelRoom.getRoomInformation().getId() );
                                    hotelDetail.put("categoryName", hotelRoom.getRoomInformation().getName() );
                                    hotelDetail.put("checkInDate", SavePref.getInstance(getActivity()).getString("hotelCheckInDate") );
                                    hotelDetail.put("checkOutDate", SavePref.getInstance(getActivity()).getString("hotelCheckOutDate") );
                                    hotelDetail.put("bfType","" );
                                    hotelDetail.put("typeName", hotelRoom.getTypeName() );
                                    hotelDetail.put("price", hotelRoom.getAmount() );

                                    // When the booking is for someone else, firstName carries the
                                    // other name alone and lastName is three spaces; city is
                                    // always three spaces.
                                    contact.put("phone", noTelp );
                                    contact.put("firstName", isOhter ? otherName : firstName );
                                    contact.put("lastName", isOhter ? "   " : lastName );
                                    contact.put("email", email );
                                    contact.put("city", "   " );

                                    _param.put("hotelDetail", hotelDetail );
                                    _param.put("contact", contact );
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The loading view is inflated without a parent and handed to the
                                // activity's dialog, which onSuccess or onFailure closes.
                                View parView = getActivity().getLayoutInflater().inflate(R.layout.core_loading_bar_dialog, null);
                                TextView textContentProgressDialog = (TextView) parView.findViewById(R.id.textContentProgressBar);
                                textContentProgressDialog.setText("Mohon Tunggu, Pemesanan Hotel Sedang Diproses");

                                ((FillInDetailActivity)getActivity()).openProgressBarDialog(getActivity(), parView);
                                // ActionCode.PAYMENT is the value onSuccess checks to recognise this
                                // payment call.
                                RequestUtils.transportWithProgressResponse("hotel/payment", _param, new ProgressResponseHandler((AppCompatActivity) getActivity(), DetailReviewFragment.this, ActionCode.PAYMENT));

                                break;
                            // The negative button only lets the dialog close; no request is made.
                            case DialogInterface.BUTTON_NEGATIVE:
                                //Do nothing
                                break;
                        }
                    }
                };
                // The confirmation total is grouped with the host BaseActivity's config.locale.
                // Both buttons share dialogClickListener, which tells them apart by which.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                BaseActivity baseActivity = (BaseActivity) getActivity();
                builder.setMessage("Anda akan melakukan pembayaran dengan total pembayaran senilai Rp " + String.format(baseActivity.config.locale, "%,d", hotelRoom.getTotalAmount()) + " ?").setTitle("Konfirmasi").setPositiveButton("Ya", dialogClickListener)
                        .setNegativeButton("Tidak", dialogClickListener).show();
            }
        });
        return view;
    }

    /**
     * Progress reports are ignored; the loading dialog stays until onSuccess or onFailure closes
     * it.
     */
    @Override
    public void onUpdate( long bytesWritten, long totalSize, boolean isDone ) {

    }

    /**
     * The dialog is closed first, so it also goes away when parsing below throws; a reply that does
     * not parse shows the payment failure message.
     */
    @Override
    public void onSuccess( int reqCode, JSONObject respond )
    {
        ((FillInDetailActivity)getActivity()).closeProgressBarDialog();
        try {
            // Only rc "00" is success. A missing rc, a missing data or any missing value among its
            // three throws into the outer catch and shows the failure message before anything is
            // saved.
            if ( respond.getString("rc").equals("00") )
            {
                if ( reqCode == ActionCode.PAYMENT ) {
                    JSONObject data         = respond.getJSONObject("data");
                    final String transaction_id      = data.getString("transaction_id");
                    final String url_etiket      = data.getString("url_etiket");
                    final String url_struk      = data.getString("url_struk");

                    // The results go to SavePref under transactionIdHotel, urlEtiketHotel and
                    // urlStrukHotel; komisi in the reply is not read here.
                    SavePref.getInstance(getActivity()).saveString("transactionIdHotel", transaction_id);
                    SavePref.getInstance(getActivity()).saveString("urlEtiketHotel", url_etiket);
                    SavePref.getInstance(getActivity()).saveString("urlStrukHotel", url_struk);

                    // Opening the StatusFragment is posted through runOnUiThread, and true is
                    // passed to it on this success path.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((FillInDetailActivity)getActivity()).openStatusFragment(new StatusFragment(true));
                        }
                    });
                }
            } else {
                if ( reqCode == ActionCode.PAYMENT ) {
                    // rd is read only here. If it is missing, the error is just logged and no
                    // toast appears, though the loading dialog is already closed.
                    try {
                        ((FillInDetailActivity)getActivity()).showToastCustom(getActivity(), 2, respond.getString("rd"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            ((FillInDetailActivity)getActivity()).showToastCustom(getActivity(), 1, getString(R.string.failure_message_payment));
        }
    }

    /**
     * A transport failure closes the dialog and shows the handler's rd in a type 1 toast; rc and
     * error are not used.
     */
    @Override
    public void onFailure( int reqCode, String rc, String rd, Throwable error ) {
        ((FillInDetailActivity)getActivity()).closeProgressBarDialog();
        ((FillInDetailActivity)getActivity()).showToastCustom(getActivity(), 1, rd);
    }
}
