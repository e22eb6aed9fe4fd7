/*
 * Shows one ship departure and fare class, collects passenger and contact details, and submits a
 * booking. onCreateView rebuilds the ship and fare models from the arguments when needed, fills in
 * the trip header and route, adds one blank passenger per counted male and female from
 * preferences, and wires two buttons. The passenger button passes both passenger lists as JSON to
 * DataPemesananActivity, and onActivityResult replaces the lists with the edited ones and totals
 * the fare. The continue button checks input through isValid, builds the booking request and sends
 * it. onSuccess assigns cabins from the response and hands the lists to DetailPayFragment, while
 * onFailure reports errors, and both cast the host to FillInDetailActivity.
 */
package com.bm.main.ftl.ship_fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_handlers.ProgressResponseHandler;
import com.bm.main.ftl.core_interfaces.ProgressResponseCallback;
import com.bm.main.ftl.core_template.buttons.FancyButton;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.materialedittext.MaterialEditText;
import com.bm.main.ftl.ship_activities.DataPemesananActivity;
import com.bm.main.ftl.ship_activities.FillInDetailActivity;
import com.bm.main.ftl.ship_models.PenumpangModel;
import com.bm.main.ftl.ship_models.ShipFareModel;
import com.bm.main.ftl.ship_models.ShipModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailBookFragment extends Fragment implements ProgressResponseCallback {

    final String TAG = DetailBookFragment.class.getSimpleName();

    View view;
    /**
     * Filled either by the two-argument constructor or, after recreation, from the "shipFare" and
     * "ship" argument strings in onCreateView.
     */
    ShipFareModel shipFareModel = null;
    ShipModel shipModel = null;

    TextView textPrice;
    TextView textAdminInfo;

    MaterialEditText textEmail;
    MaterialEditText textTelp;

    public DetailBookFragment() {

    }

    /**
     * Android recreates fragments through the empty constructor, so both models are also kept in
     * the arguments as JSON and onCreateView rebuilds them from there.
     */
    @SuppressLint("ValidFragment")
    public DetailBookFragment(ShipFareModel shipFareModel, ShipModel shipModel) {
        this.shipFareModel = shipFareModel;
        this.shipModel = shipModel;
        Bundle args = new Bundle();
        args.putString("ship", shipModel.getJsonObject().toString());
        args.putString("shipFare", shipFareModel.getJsonObject().toString());
        setArguments(args);
    }

    /**
     * One PenumpangModel per male passenger, and on the next line per female passenger. They start
     * as blank placeholders and are replaced by the data returned from DataPemesananActivity.
     * onSuccess later writes seat text into the same objects.
     */
    public List<PenumpangModel> penumpangModelsLaki = new ArrayList<>();
    public List<PenumpangModel> penumpangModelsPerempuan = new ArrayList<>();
    /**
     * Sent to DataPemesananActivity, read back from its result, and sent in the booking request as
     * "Y" or "N".
     */
    public boolean isFamily = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ship_fragment_detail_book, container, false);
        // The models are rebuilt only when the field is still null, which is the case when the
        // instance came through the empty constructor. The ship is parsed first because
        // ShipFareModel takes it as its second argument.
        if (shipModel == null && getArguments() != null) {
            try {
                shipModel = new ShipModel(new JSONObject(getArguments().getString("ship")));
                shipFareModel = new ShipFareModel(new JSONObject(getArguments().getString("shipFare")), shipModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        TextView tvShipName = view.findViewById(R.id.tvShipName),
                tvArvDate = view.findViewById(R.id.tvArvDate),
                tvArvTime = view.findViewById(R.id.tvArvTime),
                tvDepDate = view.findViewById(R.id.tvDepDate),
                tvDepTime = view.findViewById(R.id.tvDepTime),
                tvPriceDewasa = view.findViewById(R.id.tvPriceDewasa),
                tvPriceAnak = view.findViewById(R.id.tvPriceAnak),
                tvPriceBayi = view.findViewById(R.id.tvPriceBayi),
                tvRoute = view.findViewById(R.id.tvRoute);

        textPrice = view.findViewById(R.id.textPrice);
        textAdminInfo = view.findViewById(R.id.textAdminInfo);

        RelativeLayout viewInfoPemesanButton = view.findViewById(R.id.viewInfoPemesanButton);

        textEmail = view.findViewById(R.id.textEmail);
        textTelp = view.findViewById(R.id.textTelp);

        FancyButton buttonContinue = view.findViewById(R.id.buttonContinue);

        tvShipName.setText(
                shipModel.getSHIP_NAME() + " (" + shipModel.getSHIP_NO() + ") " + shipFareModel.getCLASS() + " / " + shipFareModel.getSUBCLASS()
        );
        // Times are sliced as two-digit hour and minute, so a value like "0830" shows as "08:30".
        // Each value needs at least four characters or substring throws.
        String arvTime = shipModel.getARV_TIME(), depTime = shipModel.getDEP_TIME();
        tvArvTime.setText(arvTime.substring(0,2) + ":" + arvTime.substring(2,4));
        tvDepTime.setText(depTime.substring(0,2) + ":" + depTime.substring(2,4));

        // Dates arrive as yyyyMMdd and are shown as day, full month name and year in the
        // configured locale. A parse failure leaves both date views as they were.
        SimpleDateFormat formatIn = new SimpleDateFormat("yyyyMMdd", BaseActivity.config.locale);
        SimpleDateFormat formatOut = new SimpleDateFormat("dd MMMM yyyy", BaseActivity.config.locale);
        try {
            tvArvDate.setText(formatOut.format(formatIn.parse(shipModel.getARV_DATE())));
            tvDepDate.setText(formatOut.format(formatIn.parse(shipModel.getDEP_DATE())));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Route segments are split on "/", and segments shorter than three characters are skipped.
        // Longer segments keep only the part after the first "-". For example "ABC/X-DEF" looks up
        // "ABC" and "DEF" in the cached port list. Each matching NAME is appended with " - ", and
        // the last two characters are cut off at the end.
        String codes[] = shipModel.getROUTE().split("/");

        String route = "";
        try {
            JSONArray jsonArray = new JSONArray(SavePref.getInstance(getContext()).getString("shipDestinationList"));

            for (int i = 0; i < codes.length; i++) {
                String code = codes[i];
                if (code.length() >= 3) {
                    if (code.length() > 3) {
                        code = code.split("-")[1];
                    }
                    for (int a = 0; a < jsonArray.length(); a++) {
                        JSONObject port = jsonArray.getJSONObject(a);
                        String CODE = port.getString("CODE");
                        String NAME = port.getString("NAME");
                        if (CODE.equals(code)) {
                            route += NAME + " - ";
                            break;
                        }
                    }
                }
            }

            // An empty result, or a port list that fails to parse, shows "-" instead of a route.
            tvRoute.setText(route.isEmpty() ? "-" : route.substring(0, route.length() - 2));
        } catch (JSONException e) {
            e.printStackTrace();
            tvRoute.setText("-");
        }

        // Both lists are serialised at click time, so the activity always receives the current
        // passenger data. Request code 1 is the one onActivityResult checks before parsing the
        // "laki" and "perempuan" extras.
        viewInfoPemesanButton.setOnClickListener(v -> {
            Intent i = new Intent(getActivity(), DataPemesananActivity.class);

            JSONArray lakiArray = new JSONArray();
            for (int a = 0; a < penumpangModelsLaki.size(); a++) {
                try {
                    lakiArray.put(penumpangModelsLaki.get(a).toJSONObject());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            JSONArray perempuanArray = new JSONArray();
            for (int a = 0; a < penumpangModelsPerempuan.size(); a++) {
                try {
                    perempuanArray.put(penumpangModelsPerempuan.get(a).toJSONObject());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            i.putExtra("laki", lakiArray.toString());
            i.putExtra("perempuan", perempuanArray.toString());
            i.putExtra("isFamily", isFamily);

            startActivityForResult(i, 1);
        });

        // The male and female counts saved in preferences decide how many placeholder passengers
        // are appended. The same keys are sent again as "male" and "female" in the booking
        // request.
        int man = SavePref.getInstance(getContext()).getInt("shipMan");
        int woman = SavePref.getInstance(getContext()).getInt("shipWoman");

        Log.e("ShipMan", String.valueOf(man));
        Log.e("ShipWoman", String.valueOf(woman));

        for (int a = 0; a < man; a++) penumpangModelsLaki.add(new PenumpangModel());
        for (int a = 0; a < woman; a++) penumpangModelsPerempuan.add(new PenumpangModel());

        // isValid returns the first problem as a message, or an empty string. Nothing is sent
        // unless that string is empty.
        buttonContinue.setOnClickListener(v -> {
            String blankMessage = isValid();
            if (!blankMessage.equals("")) {
                ((BaseActivity) getActivity()).showToastCustom(getActivity(), 1, blankMessage);
            } else {
                JSONArray passengerAdult = new JSONArray();
                JSONArray passengerChild = new JSONArray();
                JSONArray passengerInfant = new JSONArray();

                Log.e("OnClick", penumpangModelsLaki.toString());
                Log.e("OnClick", penumpangModelsPerempuan.toString());

                // Each passenger is sorted by type, and on the next lines males are serialised
                // with "M" and females with "F". The adult, child and infant counts here are the
                // values sent as "adult" and "infant".
                int ad = 0;
                int ch = 0;
                int in = 0;

                // type 0 = adult, 1 = child, anything else = infant
                for (PenumpangModel currentM : penumpangModelsLaki) {
                    if (currentM.getType() == 0) {
                        ad++;
                        try {
                            passengerAdult.put(currentM.getJSONObject("M"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (currentM.getType() == 1) {
                        ch++;
                        try {
                            passengerChild.put(currentM.getJSONObject("M"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        in++;
                        try {
                            passengerInfant.put(currentM.getJSONObject("M"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                for (PenumpangModel currentM : penumpangModelsPerempuan) {
                    if (currentM.getType() == 0) {
                        ad++;
                        try {
                            passengerAdult.put(currentM.getJSONObject("F"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (currentM.getType() == 1) {
                        ch++;
                        try {
                            passengerChild.put(currentM.getJSONObject("F"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        in++;
                        try {
                            passengerInfant.put(currentM.getJSONObject("F"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                Log.e("CountAdult", String.valueOf(ad));
                Log.e("CountChild", String.valueOf(ch));
                Log.e("CountChild", String.valueOf(in));

                // Origin, destination and the two port fields come from preferences, while call
                // codes, ship and class come from the models. Prices are sent as strings of the
                // fare totals.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("origin", SavePref.getInstance(getContext()).getString("shipOrigin"));
                    jsonObject.put("originCall", this.shipModel.getORG_CALL());
                    jsonObject.put("destination", SavePref.getInstance(getContext()).getString("shipDestination"));
                    jsonObject.put("destinationCall", this.shipModel.getDES_CALL());
                    jsonObject.put("pelabuhan_asal", SavePref.getInstance(getContext()).getString("ship_origin"));
                    jsonObject.put("pelabuhan_tujuan", SavePref.getInstance(getContext()).getString("ship_destination"));

                    SimpleDateFormat depDateFormat = new SimpleDateFormat("yyyyMMdd", BaseActivity.config.locale);
                    SimpleDateFormat requestDateFormat = new SimpleDateFormat("yyyy-MM-dd", BaseActivity.config.locale);
                    // The departure date is converted from yyyyMMdd to yyyy-MM-dd. A parse failure
                    // shows a message and nothing is sent.
                    jsonObject.put("departureDate", requestDateFormat.format(depDateFormat.parse(this.shipModel.getDEP_DATE())));

                    jsonObject.put("shipName", this.shipModel.getSHIP_NAME());
                    jsonObject.put("shipNumber", this.shipModel.getSHIP_NO());
                    jsonObject.put("subClass", this.shipFareModel.getSUBCLASS());
                    jsonObject.put("class", this.shipFareModel.getCLASS());
                    jsonObject.put("male", SavePref.getInstance(getContext()).getInt("shipMan"));
                    jsonObject.put("female", SavePref.getInstance(getContext()).getInt("shipWoman"));
                    jsonObject.put("harga_dewasa", String.valueOf(this.shipFareModel.getFareDetailA().getTOTAL()));
                    jsonObject.put("harga_infant", String.valueOf(this.shipFareModel.getFareDetailI().getTOTAL()));

                    jsonObject.put("adult", ad);
                    jsonObject.put("infant", in);

                    jsonObject.put("isFamily", isFamily ? "Y" : "N");

                    JSONObject contact = new JSONObject();
                    contact.put("email", textEmail.getText().toString());
                    contact.put("phone", textTelp.getText().toString());
                    jsonObject.put("contact", contact);

                    // The passengers object carries the adult and infant arrays built above.
                    JSONObject model = new JSONObject();
                    model.put("adults", passengerAdult);
                    model.put("infants", passengerInfant);
                    jsonObject.put("passengers", model);

                    jsonObject.put("token", SavePref.getInstance(getActivity()).getString("token"));

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                    ((BaseActivity) getActivity()).showToastCustom(getActivity(), 1, "Tanggal keberangkatan tidak valid");
                    return;
                }

                // The regex replaces the value of any "token" string in the logged JSON with ***.
                // The request object itself is left unchanged.
                Log.d(TAG, "onClick: " + jsonObject.toString().replaceAll("\"token\":\"[^\"]*\"", "\"token\":\"***\""));

                // The loading dialog is opened before the request, and onSuccess and onFailure
                // both close it first.
                View contentView = getActivity().getLayoutInflater().inflate(
                        R.layout.core_loading_bar_dialog,
                        null
                );
                TextView textContent = contentView.findViewById(R.id.textContentProgressBar);
                textContent.setText("Mohon Tunggu, Pemesanan Kapal Sedang Diproses");
                ((FillInDetailActivity) getActivity()).openProgressBarDialog(getActivity(), contentView);

                // REQUEST_BOOK travels with the handler and comes back as REQUEST_ID in onSuccess
                // and onFailure, which choose their branch by it.
                RequestUtils.transportWithProgressResponse(
                        "pelni/book",
                        jsonObject,
                        new ProgressResponseHandler((AppCompatActivity) getActivity(), DetailBookFragment.this, REQUEST_BOOK)
                );
            }
        });

        // "%,.0f" drops the decimals and adds grouping separators from the default locale, so
        // 250000.0 prints as "250,000" in an English locale.
        tvPriceDewasa.setText("Rp. " + String.format("%,.0f",this.shipFareModel.getFareDetailA().getTOTAL()));
        tvPriceAnak.setText("Rp. " + String.format("%,.0f",this.shipFareModel.getFareDetailC().getTOTAL()));
        tvPriceBayi.setText("Rp. " + String.format("%,.0f",this.shipFareModel.getFareDetailI().getTOTAL()));

        return view;
    }

    /**
     * Checks passengers first, males then females, using each model's own check. It then tests
     * email and phone and returns the first message found. For example, phone "0812345" has seven
     * characters and fails the length rule, and "62812345678" fails because it does not start with
     * "08".
     */
    String isValid(){

        for(PenumpangModel currentM : penumpangModelsLaki) {
            String blankMessage = currentM.isValid(BaseActivity.config);
            if(!blankMessage.equals("")) {
                return blankMessage;
            }
        }
        for(PenumpangModel currentM : penumpangModelsPerempuan) {
            String blankMessage = currentM.isValid(BaseActivity.config);
            if(!blankMessage.equals("")) {
                return blankMessage;
            }
        }

        String email = textEmail.getText().toString();
        String phone = textTelp.getText().toString();

        if(email.equals("")) return "Data Email harus di isi";
        if(phone.equals("")) return "Data No telephone harus di isi";

        if(phone.length() < 8) return "No Handphone harus terdiri dari 8-16 angka";
        else if(!phone.substring(0,2).equalsIgnoreCase("08")) return "No Handphone Tidak Valid";

        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 1 with RESULT_OK are handled. A null intent on that path
        // would throw at getStringExtra.
        if (requestCode == 1) {
            if(resultCode == Activity.RESULT_OK){
                String laki = data.getStringExtra("laki");
                String perempuan = data.getStringExtra("perempuan");
                isFamily = data.getBooleanExtra("isFamily", false);

                try {
                    JSONArray lakiArray = new JSONArray(laki);
                    JSONArray perempuanArray = new JSONArray(perempuan);
                    // The total adds the adult fare for type 0, the child fare for type 1 and the
                    // infant fare for type 2, and any other type adds nothing. For example, two
                    // adults and one infant total 2×A + I.
                    double total = 0;

                    penumpangModelsLaki.clear();
                    // Holds the name of the first male passenger. The first female name is used
                    // only when no male name was set.
                    String passengerText = null;

                    for (int a = 0; a < lakiArray.length(); a++) {
                        PenumpangModel penumpangModel = new PenumpangModel(lakiArray.getJSONObject(a));
                        penumpangModelsLaki.add(penumpangModel);

                        if(a == 0 && passengerText == null) {
                            passengerText = penumpangModel.getNama();
                        }

                        if(penumpangModel.getType() == 0) {
                            total += shipFareModel.getFareDetailA().getTOTAL();
                        } else if(penumpangModel.getType() == 1) {
                            total += shipFareModel.getFareDetailC().getTOTAL();
                        } else if(penumpangModel.getType() == 2) {
                            total += shipFareModel.getFareDetailI().getTOTAL();
                        }
                    }

                    penumpangModelsPerempuan.clear();
                    for (int a = 0; a < perempuanArray.length(); a++) {
                        PenumpangModel penumpangModel = new PenumpangModel(perempuanArray.getJSONObject(a));
                        penumpangModelsPerempuan.add(penumpangModel);

                        if(a == 0 && passengerText == null) {
                            passengerText = penumpangModel.getNama();
                        }

                        if(penumpangModel.getType() == 0) {
                            total += shipFareModel.getFareDetailA().getTOTAL();
                        } else if(penumpangModel.getType() == 1) {
                            total += shipFareModel.getFareDetailC().getTOTAL();
                        } else if(penumpangModel.getType() == 2) {
                            total += shipFareModel.getFareDetailI().getTOTAL();
                        }
                    }

                    textPrice.setText("Rp. " + String.format("%,.0f",total));

                    // Once passenger data is present, the admin note and change control are shown
                    // and the info icon is hidden.
                    textAdminInfo.setVisibility(View.VISIBLE);
                    ((TextView)view.findViewById(R.id.passengerPlaceholders)).setText(passengerText);
                    view.findViewById(R.id.imageInfoPemesan).setVisibility(View.GONE);
                    view.findViewById(R.id.passengerChange).setVisibility(View.VISIBLE);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Upload progress from the handler is ignored.
     */
    @Override
    public void onUpdate(long byteWritten, long contentLength, boolean done) {
    }

    /**
     * Request id handed to ProgressResponseHandler for the booking call. It is separate from the
     * activity request code 1.
     */
    final int REQUEST_BOOK = 3;
    @Override
    public void onSuccess(int REQUEST_ID, JSONObject json) {
        Log.d(TAG, "onSuccess: " + json.toString());
        ((FillInDetailActivity)getActivity()).closeProgressBarDialog();
        try {
            // "00" in rc means success. Any other rc carries its message in rd. A JSONException
            // anywhere in here sends the user to check the orders, as the booking may exist.
            if (json.getString("rc").equals("00")) {
                if(REQUEST_ID == REQUEST_BOOK) {
                    // transactionId, bookingCode, paymentCode, seats, nominal_admin, normalSales
                    // and komisi are all read with throwing getters. A missing key falls into the
                    // JSONException branch.
                    JSONObject object = json.getJSONObject("data");

                    final String transactionId = object.getString("transactionId"),
                            bookingCode = object.getString("bookingCode"),
                            paymentCode = object.getString("paymentCode");

                    JSONArray seats = object.getJSONArray("seats");

                    final String nominal_admin = object.getString("nominal_admin");
                    final String normalSales = object.getString("normalSales");
                    final String komisi = object.getString("komisi");

                    // infants (type 2) get no cabin and consume no seat entry
                    int seatIndex = 0;
                    for (PenumpangModel currentM : penumpangModelsLaki) {
                        if (currentM.getType() == 2) {
                            currentM.setSeat("No. Kabin : Tiket anda tidak dapat no kabin");
                        } else {
                            JSONArray seat = seats.getJSONArray(seatIndex);
                            currentM.setSeat("No. Kabin : " + seat.getString(0) +
                                    "/" + seat.getString(1) + "-" + seat.getString(2));
                            seatIndex++;
                        }
                    }
                    for (PenumpangModel currentM : penumpangModelsPerempuan) {
                        if (currentM.getType() == 2) {
                            currentM.setSeat("No. Kabin : Tiket anda tidak dapat no kabin");
                        } else {
                            JSONArray seat = seats.getJSONArray(seatIndex);
                            currentM.setSeat("No. Kabin " + seat.getString(0) +
                                    "/" + seat.getString(1) + "-" + seat.getString(2));
                            seatIndex++;
                        }
                    }

                    // The pay fragment gets the same list objects, so the seat text set above goes
                    // with them. The three amounts are parsed from their response strings with
                    // Double.valueOf.
                    final DetailPayFragment detailPayFragment = new DetailPayFragment();
                    detailPayFragment.transactionId = transactionId;
                    detailPayFragment.paymentCode = paymentCode;
                    detailPayFragment.penumpangModelsLaki = penumpangModelsLaki;
                    detailPayFragment.penumpangModelsPerempuan = penumpangModelsPerempuan;
                    detailPayFragment.nominal = Double.valueOf(normalSales);
                    detailPayFragment.nominal_admin = Double.valueOf(nominal_admin);
                    detailPayFragment.komisi = Double.valueOf(komisi);
                    detailPayFragment.shipModel = shipModel;
                    detailPayFragment.shipFareModel = shipFareModel;

                    // The fragment swap is posted with runOnUiThread so that it runs on the main
                    // thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((FillInDetailActivity) getActivity()).openPayFragment(detailPayFragment);
                        }
                    });
                }
            } else {
                if(REQUEST_ID == REQUEST_BOOK) {
                    // A non-"00" rc shows rd as an error toast, and only for the booking request.
                    final String messages = json.getString("rd");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((FillInDetailActivity) getActivity()).showToastCustom(getActivity(), 1, messages);
                        }
                    });
                }
            }
        } catch (JSONException e) {
            ((FillInDetailActivity) getActivity()).showToastCustom(getActivity(), 3, "Silahkan cek di menu pesanan Anda");
        }
    }

    /**
     * Closes the loading dialog before any message is chosen. Requests other than REQUEST_BOOK
     * always show the handler's message.
     */
    @Override
    public void onFailure(int REQUEST_ID, String errorCode, String errorMessages, Throwable throwable) {
        ((FillInDetailActivity)getActivity()).closeProgressBarDialog();

        if(REQUEST_ID == REQUEST_BOOK) {
            // Error code 504 tells the user to check their orders; other codes show the handler's
            // message.
            if (errorCode.equals("504")) {
                ((FillInDetailActivity)getActivity()).showToastCustom(getActivity(), 3, "Silahkan cek di menu pesanan Anda");
            } else {
                ((FillInDetailActivity)getActivity()).showToastCustom(getActivity(), 1, errorMessages);
            }
        } else {
            ((FillInDetailActivity)getActivity()).showToastCustom(getActivity(), 1, errorMessages);
        }
    }
}
