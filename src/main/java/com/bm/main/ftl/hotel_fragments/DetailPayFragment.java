/*
 * Shows the total price of one chosen hotel room and, when the pay button is tapped, sends the
 * booking and contact data to the hotel/payment endpoint. The hotel JSON and room index arrive
 * through the constructor or, after recreation, through the arguments that onCreate reads.
 * onCreateView reads booking details from SavePref, and the click handler builds the JSON body
 * from them. RequestUtils carries the request, and a ProgressResponseHandler reports back through
 * onSuccess or onFailure, which close the loading dialog opened before sending. A success reply
 * puts its values into MemoryStore and opens a StatusFragment; the host is cast to both
 * FillInDetailActivity and BaseActivity, so it must be both.
 */
package com.bm.main.ftl.hotel_fragments;

import android.annotation.SuppressLint;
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
import com.bm.main.ftl.core_utils.MemoryStore;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.hotel_activities.FillInDetailActivity;
import com.bm.main.ftl.hotel_constants.ActionCode;
import com.bm.main.ftl.hotel_models.HotelModel;
import com.bm.main.ftl.hotel_models.HotelRoom;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailPayFragment extends Fragment implements ProgressResponseCallback
{
    /**
     * Raw hotel JSON, kept so it can go into the arguments; hotelModel is parsed from it, and
     * hotelRoom is the entry at hotelRoomIndex in its room list. onCreateView and the click
     * handler read both.
     */
    String hotelModelData;
    int hotelRoomIndex;
    HotelModel hotelModel;
    HotelRoom hotelRoom;

    /**
     * Used by Android on recreation; it sets nothing, so the fields stay null until onCreate
     * rebuilds them from the arguments.
     */
    public DetailPayFragment() {}

    /**
     * Parses the hotel JSON and picks one room by position. hotelRoomIndex must be a valid index
     * into getRooms(), or get throws. Both are also kept in the arguments, which onCreate reads
     * when Android recreates the fragment through the no-arg constructor.
     */
    @SuppressLint("ValidFragment")
    public DetailPayFragment(String hotelModelData, int hotelRoomIndex)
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
     * The contact values are read from SavePref once, when the view is built, and the click
     * handler captures them. Only the keys read again inside onClick, such as room, guest, dates
     * and token, pick up values saved later.
     */
    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view                 = inflater.inflate(R.layout.hotel_fragment_detail_pay, container, false);
        TextView textTotalPrice   = (TextView) view.findViewById(R.id.textTotalPrice);
        FancyButton buttonPay     = (FancyButton) view.findViewById(R.id.buttonPay);

        String firstName = SavePref.getInstance(getActivity()).getString("bookingFirstName");
        String lastName = SavePref.getInstance(getActivity()).getString("bookingLastName");
        String email = SavePref.getInstance(getActivity()).getString("bookingEmail");
        String noTelp = SavePref.getInstance(getActivity()).getString("bookingNoTelp");
        String otherName = SavePref.getInstance(getActivity()).getString("bookingOtherName");
        boolean other = SavePref.getInstance(getActivity()).getBoolean("bookingOther");
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // The total is grouped with the host's config.locale; with an Indonesian locale a total of
        // 1500000 reads "Rp 1.500.000".
        textTotalPrice.setText("Rp " + String.format(baseActivity.config.locale, "%,d", hotelRoom.getTotalAmount()));

        buttonPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v )
            {
                // The body holds top-level booking fields plus two nested objects, hotelDetail for
                // the room and contact for the guest, which are attached at the end of the try
                // block.
                JSONObject _param = new JSONObject();
                JSONObject hotelDetail = new JSONObject();
                JSONObject contact = new JSONObject();
                try {
                        // searchingMID and billerId are fixed numbers, the same in every payment
                        // request built here.
                        _param.put("searchingMID", 1775217300);
                        _param.put("billerId", 167);
                        _param.put("room", SavePref.getInstance(getActivity()).getInt("hotelRoom") );
                        _param.put("guest", SavePref.getInstance(getActivity()).getInt("hotelGuest") );
                        // adultCount repeats the guest count and childCount is always 0, so every
                        // guest is sent as an adult.
                        _param.put("adultCount", SavePref.getInstance(getActivity()).getInt("hotelGuest"));
                        _param.put("childCount", 0 );
                        _param.put("bookingCode", SavePref.getInstance(getActivity()).getString("bookingCode") );

                        _param.put("token", SavePref.getInstance(getActivity()).getString("token"));

                        // Room fields come from the selected hotelRoom and the hotel id from
                        // hotelModel; the check-in and check-out dates are passed on as the
                        // strings stored in SavePref.
                        hotelDetail.put("internalCode", hotelRoom.getInternalCode() );
                        hotelDetail.put("hotelId",hotelModel.getIdHotelFp());
                        hotelDetail.put("categoryId", hotelRoom.getRoomInformation().getId() );
                        hotelDetail.put("categoryName", hotelRoom.getRoomInformation().getName() );
                        hotelDetail.put("checkInDate", SavePref.getInstance(getActivity()).getString("hotelCheckInDate") );
                        hotelDetail.put("checkOutDate", SavePref.getInstance(getActivity()).getString("hotelCheckOutDate") );
                        hotelDetail.put("bfType","" );
                        hotelDetail.put("typeName", hotelRoom.getTypeName() );
                        // price is getAmount(), while the screen shows getTotalAmount().
                        hotelDetail.put("price", hotelRoom.getAmount() );

                        contact.put("phone", noTelp );
                        // When the booking is for someone else, firstName carries the other name
                        // alone and lastName is three spaces rather than empty; city is always
                        // three spaces.
                        contact.put("firstName", other ? otherName : firstName );
                        contact.put("lastName", other ? "   " : lastName );
                        contact.put("email", email );
                        contact.put("city", "   " );

                        _param.put("hotelDetail", hotelDetail );
                        _param.put("contact", contact );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The loading view is inflated without a parent and handed to the activity's
                // dialog; onSuccess or onFailure closes it.
                View parView = getActivity().getLayoutInflater().inflate(R.layout.core_loading_bar_dialog, null);
                TextView textContentProgressDialog = (TextView) parView.findViewById(R.id.textContentProgressBar);
                textContentProgressDialog.setText("Mohon Tunggu, Pemesanan Hotel Sedang Diproses");

                ((FillInDetailActivity)getActivity()).openProgressBarDialog(getActivity(), parView);
                // ActionCode.PAYMENT is the value onSuccess checks to recognise this payment call.
                RequestUtils.transportWithProgressResponse("hotel/payment", _param, new ProgressResponseHandler((AppCompatActivity) getActivity(), DetailPayFragment.this, ActionCode.PAYMENT));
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
            // rd is read before rc; a response without rd gives an empty message.
            String rd = respond.optString("rd");
            // Only rc "00" counts as success; any other code shows rd in a type 2 toast. A
            // response without rc throws and lands in the catch below.
            if ( respond.getString("rc").equals("00") )
            {
                // A reply with a request code other than ActionCode.PAYMENT does nothing after the
                // dialog closes, in either branch.
                if ( reqCode == ActionCode.PAYMENT ) {
                    // All four data values are read before anything is stored, so a missing key
                    // throws into the catch and nothing reaches MemoryStore; komisi must be
                    // readable as an int.
                    JSONObject data         = respond.getJSONObject("data");
                    final String url_struk      = data.getString("url_struk");
                    final String url_etiket      = data.getString("url_etiket");
                    final String transaction_id      = data.getString("transaction_id");
                    final int komisi      = data.getInt("komisi");

                    // The results go to MemoryStore, not SavePref, under the keys komisi,
                    // url_struk, url_etiket and transactionId.
                    MemoryStore.set(getActivity(), "komisi", komisi);
                    MemoryStore.set(getActivity(), "url_struk", url_struk);
                    MemoryStore.set(getActivity(), "url_etiket", url_etiket);
                    MemoryStore.set(getActivity(), "transactionId", transaction_id);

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
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((FillInDetailActivity)getActivity()).showToastCustom(getActivity(), 2, rd);
                        }
                    });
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
