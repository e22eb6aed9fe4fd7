/*
 * Shows the booked ship, class, times, route, passengers and total to pay, then sends the payment
 * when the pay button is tapped. The ship models, passenger lists and amounts are public fields
 * that the creator fills in. onCreateView reads them, and rebuilds them from the saved Bundle only
 * while shipModel is still null. The pay request goes out with tag 4 through
 * ProgressResponseHandler, which calls back onSuccess or onFailure here. On success the receipt
 * and ticket URLs and the paid transaction id go into SavePref and MemoryStore, where
 * StatusFragment reads them, and the host FillInDetailActivity is asked to show that fragment.
 */
package com.bm.main.ftl.ship_fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_handlers.ProgressResponseHandler;
import com.bm.main.ftl.core_interfaces.ProgressResponseCallback;
import com.bm.main.ftl.core_template.buttons.FancyButton;
import com.bm.main.ftl.core_utils.MemoryStore;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.ship_activities.FillInDetailActivity;
import com.bm.main.ftl.ship_models.PenumpangModel;
import com.bm.main.ftl.ship_models.ShipFareModel;
import com.bm.main.ftl.ship_models.ShipModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Booking summary and pay step for a ship ticket. The caller must set shipModel, shipFareModel,
 * the passenger lists and the amounts before the view is created, because onCreateView reads them
 * directly; onSaveInstanceState keeps them for the empty instance the framework recreates. It also
 * handles the payment response, with request tag 4.
 */
public class DetailPayFragment extends Fragment implements ProgressResponseCallback {

    private static final String TAG = "DetailPayFragment";

    /**
     * Passengers shown in the two cards. Each list must hold at most ten entries, because
     * onCreateView looks up exactly ten slot rows per card and indexes them by list position.
     */
    public List<PenumpangModel> penumpangModelsLaki = new ArrayList<>();
    public List<PenumpangModel> penumpangModelsPerempuan = new ArrayList<>();
    /**
     * Both are sent as they are in the pay request body, and both are saved and restored with the
     * rest of the state.
     */
    public String paymentCode = "", transactionId = "";
    /**
     * nominal is shown as the base of the total, nominal_admin is multiplied by the passenger
     * count before it is added, and komisi is only displayed and passed on to StatusFragment
     * through MemoryStore.
     */
    public double nominal = 0, komisi = 0, nominal_admin = 0;

    /**
     * shipFareModel and shipModel must both be non-null before onCreateView and
     * onSaveInstanceState run, because both methods call their getters without checks.
     */
    public ShipFareModel shipFareModel;

    public ShipModel shipModel;
    /**
     * These six lists are parallel and are filled in slot order 1 to 10, so index i in each one is
     * the row, name and seat of the same passenger slot. A slot is made visible only when a
     * passenger fills it.
     */
    List<LinearLayout> vwPenumpangLakis = new ArrayList<>();
    List<LinearLayout> vwPenumpangPerempuans = new ArrayList<>();
    List<TextView> tvPenumpangLakis = new ArrayList<>();
    List<TextView> tvPenumpangPerempuans = new ArrayList<>();
    List<TextView> tvPenumpangLakiSeats = new ArrayList<>();
    List<TextView> tvPenumpangPerempuanSeats = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ship_fragment_detail_pay, group, false);
        // Restores state only on an instance the framework recreated, whose fields start empty. A
        // fragment already given its models skips this even when a Bundle exists. Restored
        // passengers are appended to the existing empty lists.
        if (shipModel == null && savedInstanceState != null) {
            try {
                shipModel = new ShipModel(new JSONObject(savedInstanceState.getString("ship")));
                shipFareModel = new ShipFareModel(new JSONObject(savedInstanceState.getString("shipFare")), shipModel);
                // If a JSON parse fails, the lists keep the passengers read up to that point and
                // the rest of this try is skipped. The codes and amounts below are still restored
                // because they sit outside the try.
                JSONArray laki = new JSONArray(savedInstanceState.getString("laki")), perempuan = new JSONArray(savedInstanceState.getString("perempuan"));
                for (int i = 0; i < laki.length(); i++) penumpangModelsLaki.add(new PenumpangModel(laki.getJSONObject(i)));
                for (int i = 0; i < perempuan.length(); i++) penumpangModelsPerempuan.add(new PenumpangModel(perempuan.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // These keys must match the ones written in onSaveInstanceState.
            paymentCode = savedInstanceState.getString("paymentCode");
            transactionId = savedInstanceState.getString("transactionId");
            nominal = savedInstanceState.getDouble("nominal");
            komisi = savedInstanceState.getDouble("komisi");
            nominal_admin = savedInstanceState.getDouble("nominal_admin");
        }

        // Each card as a whole is hidden further down when its passenger list is empty.
        CardView cvPenumpangLaki       = (CardView) v.findViewById(R.id.vwPenumpangLaki);
        CardView cvPenumpangPerempuan  = (CardView) v.findViewById(R.id.vwPenumpangPerempuan);

        // Ids must be added in order 1 to 10, since list index i is used as passenger i.
        vwPenumpangLakis.add((LinearLayout) v.findViewById(R.id.vwPenumpangLaki1));
        vwPenumpangLakis.add((LinearLayout) v.findViewById(R.id.vwPenumpangLaki2));
        vwPenumpangLakis.add((LinearLayout) v.findViewById(R.id.vwPenumpangLaki3));
        vwPenumpangLakis.add((LinearLayout) v.findViewById(R.id.vwPenumpangLaki4));
        vwPenumpangLakis.add((LinearLayout) v.findViewById(R.id.vwPenumpangLaki5));
        vwPenumpangLakis.add((LinearLayout) v.findViewById(R.id.vwPenumpangLaki6));
        vwPenumpangLakis.add((LinearLayout) v.findViewById(R.id.vwPenumpangLaki7));
        vwPenumpangLakis.add((LinearLayout) v.findViewById(R.id.vwPenumpangLaki8));
        vwPenumpangLakis.add((LinearLayout) v.findViewById(R.id.vwPenumpangLaki9));
        vwPenumpangLakis.add((LinearLayout) v.findViewById(R.id.vwPenumpangLaki10));

        vwPenumpangPerempuans.add((LinearLayout) v.findViewById(R.id.vwPenumpangPerempuan1));
        vwPenumpangPerempuans.add((LinearLayout) v.findViewById(R.id.vwPenumpangPerempuan2));
        vwPenumpangPerempuans.add((LinearLayout) v.findViewById(R.id.vwPenumpangPerempuan3));
        vwPenumpangPerempuans.add((LinearLayout) v.findViewById(R.id.vwPenumpangPerempuan4));
        vwPenumpangPerempuans.add((LinearLayout) v.findViewById(R.id.vwPenumpangPerempuan5));
        vwPenumpangPerempuans.add((LinearLayout) v.findViewById(R.id.vwPenumpangPerempuan6));
        vwPenumpangPerempuans.add((LinearLayout) v.findViewById(R.id.vwPenumpangPerempuan7));
        vwPenumpangPerempuans.add((LinearLayout) v.findViewById(R.id.vwPenumpangPerempuan8));
        vwPenumpangPerempuans.add((LinearLayout) v.findViewById(R.id.vwPenumpangPerempuan9));
        vwPenumpangPerempuans.add((LinearLayout) v.findViewById(R.id.vwPenumpangPerempuan10));

        tvPenumpangLakis.add((TextView) v.findViewById(R.id.tvPenumpangLaki1));
        tvPenumpangLakis.add((TextView) v.findViewById(R.id.tvPenumpangLaki2));
        tvPenumpangLakis.add((TextView) v.findViewById(R.id.tvPenumpangLaki3));
        tvPenumpangLakis.add((TextView) v.findViewById(R.id.tvPenumpangLaki4));
        tvPenumpangLakis.add((TextView) v.findViewById(R.id.tvPenumpangLaki5));
        tvPenumpangLakis.add((TextView) v.findViewById(R.id.tvPenumpangLaki6));
        tvPenumpangLakis.add((TextView) v.findViewById(R.id.tvPenumpangLaki7));
        tvPenumpangLakis.add((TextView) v.findViewById(R.id.tvPenumpangLaki8));
        tvPenumpangLakis.add((TextView) v.findViewById(R.id.tvPenumpangLaki9));
        tvPenumpangLakis.add((TextView) v.findViewById(R.id.tvPenumpangLaki10));

        tvPenumpangLakiSeats.add((TextView) v.findViewById(R.id.tvPenumpangLakiSeat1));
        tvPenumpangLakiSeats.add((TextView) v.findViewById(R.id.tvPenumpangLakiSeat2));
        tvPenumpangLakiSeats.add((TextView) v.findViewById(R.id.tvPenumpangLakiSeat3));
        tvPenumpangLakiSeats.add((TextView) v.findViewById(R.id.tvPenumpangLakiSeat4));
        tvPenumpangLakiSeats.add((TextView) v.findViewById(R.id.tvPenumpangLakiSeat5));
        tvPenumpangLakiSeats.add((TextView) v.findViewById(R.id.tvPenumpangLakiSeat6));
        tvPenumpangLakiSeats.add((TextView) v.findViewById(R.id.tvPenumpangLakiSeat7));
        tvPenumpangLakiSeats.add((TextView) v.findViewById(R.id.tvPenumpangLakiSeat8));
        tvPenumpangLakiSeats.add((TextView) v.findViewById(R.id.tvPenumpangLakiSeat9));
        tvPenumpangLakiSeats.add((TextView) v.findViewById(R.id.tvPenumpangLakiSeat10));

        tvPenumpangPerempuans.add((TextView) v.findViewById(R.id.tvPenumpangPerempuan1));
        tvPenumpangPerempuans.add((TextView) v.findViewById(R.id.tvPenumpangPerempuan2));
        tvPenumpangPerempuans.add((TextView) v.findViewById(R.id.tvPenumpangPerempuan3));
        tvPenumpangPerempuans.add((TextView) v.findViewById(R.id.tvPenumpangPerempuan4));
        tvPenumpangPerempuans.add((TextView) v.findViewById(R.id.tvPenumpangPerempuan5));
        tvPenumpangPerempuans.add((TextView) v.findViewById(R.id.tvPenumpangPerempuan6));
        tvPenumpangPerempuans.add((TextView) v.findViewById(R.id.tvPenumpangPerempuan7));
        tvPenumpangPerempuans.add((TextView) v.findViewById(R.id.tvPenumpangPerempuan8));
        tvPenumpangPerempuans.add((TextView) v.findViewById(R.id.tvPenumpangPerempuan9));
        tvPenumpangPerempuans.add((TextView) v.findViewById(R.id.tvPenumpangPerempuan10));

        tvPenumpangPerempuanSeats.add((TextView) v.findViewById(R.id.tvPenumpangPerempuanSeat1));
        tvPenumpangPerempuanSeats.add((TextView) v.findViewById(R.id.tvPenumpangPerempuanSeat2));
        tvPenumpangPerempuanSeats.add((TextView) v.findViewById(R.id.tvPenumpangPerempuanSeat3));
        tvPenumpangPerempuanSeats.add((TextView) v.findViewById(R.id.tvPenumpangPerempuanSeat4));
        tvPenumpangPerempuanSeats.add((TextView) v.findViewById(R.id.tvPenumpangPerempuanSeat5));
        tvPenumpangPerempuanSeats.add((TextView) v.findViewById(R.id.tvPenumpangPerempuanSeat6));
        tvPenumpangPerempuanSeats.add((TextView) v.findViewById(R.id.tvPenumpangPerempuanSeat7));
        tvPenumpangPerempuanSeats.add((TextView) v.findViewById(R.id.tvPenumpangPerempuanSeat8));
        tvPenumpangPerempuanSeats.add((TextView) v.findViewById(R.id.tvPenumpangPerempuanSeat9));
        tvPenumpangPerempuanSeats.add((TextView) v.findViewById(R.id.tvPenumpangPerempuanSeat10));

        TextView tvShipName     = (TextView) v.findViewById(R.id.tvShipName);
        TextView tvArv          = (TextView) v.findViewById(R.id.tvArv);
        TextView tvDep          = (TextView) v.findViewById(R.id.tvDep);
        TextView tvOrigin       = (TextView) v.findViewById(R.id.tvOrigin);
        TextView tvDestination  = (TextView) v.findViewById(R.id.tvDestination);
        TextView tvNominal      = (TextView) v.findViewById(R.id.tvNominal);
        TextView tvKomisi       = (TextView) v.findViewById(R.id.tvKomisi);


        // Produces the ship name, the ship number in parentheses, then class / subclass.
        tvShipName.setText(shipModel.getSHIP_NAME()+" ("+shipModel.getSHIP_NO()+") "+shipFareModel.getCLASS()+" / "+shipFareModel.getSUBCLASS());

        BaseActivity activity = (BaseActivity) getActivity();
        // The host must be a BaseActivity, whose config locale both formats use. formatIn parses
        // date and time strings joined together, so the date part must be yyyyMMdd and the time
        // part HHmm, or a ParseException is thrown.
        SimpleDateFormat formatIn = new SimpleDateFormat("yyyyMMddHHmm", activity.config.locale);
        SimpleDateFormat formatOut = new SimpleDateFormat("HH:mm, dd/MM/yyyy", activity.config.locale);

        // One try covers both parses, so if the arrival fails to parse, departure is not set
        // either and both TextViews keep their layout text.
        try {
            Date arvDate = formatIn.parse(shipModel.getARV_DATE()+shipModel.getARV_TIME());
            tvArv.setText(formatOut.format(arvDate));

            Date depDate = formatIn.parse(shipModel.getDEP_DATE()+shipModel.getDEP_TIME());
            tvDep.setText(formatOut.format(depDate));
        } catch (ParseException exc) {
            exc.printStackTrace();
        }

        // The route names come from preferences stored earlier, not from shipModel.
        tvOrigin.setText(SavePref.getInstance(getContext()).getString("shipOriginText"));
        // The total below multiplies the admin fee by the shipMan plus shipWoman preference
        // counts, not by the list sizes. For example, nominal 300000, nominal_admin 5000 and
        // counts 2 and 1 give 300000 + 5000 × 3 = 315000, shown as "Rp. 315,000" under a default
        // locale that groups with commas.
        tvDestination.setText(SavePref.getInstance(getContext()).getString("shipDestinationText"));
        // total = fare + admin fee per passenger
        tvNominal.setText("Rp. "+String.format("%,.0f", (nominal + nominal_admin * (SavePref.getInstance(getContext()).getInt("shipMan")+SavePref.getInstance(getContext()).getInt("shipWoman")))));

        // %,.0f rounds to whole units and groups digits. MemoryStore keeps the finished text with
        // its "Rp." prefix, so StatusFragment shows it without formatting it again.
        tvKomisi.setText("Rp. "+String.format("%,.0f", komisi));
        MemoryStore.set(getActivity(), "komisi", tvKomisi.getText().toString());


        // With no passengers of one gender, the whole card for that gender disappears instead of
        // showing empty slots.
        if(penumpangModelsLaki.size()==0) cvPenumpangLaki.setVisibility(View.GONE);
        if(penumpangModelsPerempuan.size()==0) cvPenumpangPerempuan.setVisibility(View.GONE);

        // Slot i gets passenger i. Slots past the list size keep the visibility they have in the
        // layout.
        for(int i = 0; i < penumpangModelsLaki.size(); i++){
            PenumpangModel penumpangModel = penumpangModelsLaki.get(i);
            vwPenumpangLakis.get(i).setVisibility(View.VISIBLE);
            tvPenumpangLakis.get(i).setText(penumpangModel.getNama());
            tvPenumpangLakiSeats.get(i).setText(penumpangModel.getSeat());
        }

        for(int i = 0; i < penumpangModelsPerempuan.size(); i++){
            PenumpangModel penumpangModel = penumpangModelsPerempuan.get(i);
            vwPenumpangPerempuans.get(i).setVisibility(View.VISIBLE);
            tvPenumpangPerempuans.get(i).setText(penumpangModel.getNama());
            tvPenumpangPerempuanSeats.get(i).setText(penumpangModel.getSeat());
        }

        final FancyButton btnPay = (FancyButton) v.findViewById(R.id.btnPay);

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The body holds the transaction id and payment code from the fields,
                // simulateSuccess fixed to false, and the login token from SavePref.
                JSONObject data = new JSONObject();
                try {
                    data.put("transactionId", transactionId);
                    data.put("paymentCode", paymentCode);
                    data.put("simulateSuccess", false);
                    data.put("token", SavePref.getInstance(getActivity()).getString("token"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The loading dialog opens before the request and is closed in both onSuccess and
                // onFailure. The host must be a FillInDetailActivity for the cast to work.
                View convertView = getActivity().getLayoutInflater().inflate(R.layout.core_loading_bar_dialog, null);
                TextView tvContent = (TextView) convertView.findViewById(R.id.textContentProgressBar);
                tvContent.setText("Mohon Tunggu, Pemesanan Kapal Sedang Diproses");
                ((FillInDetailActivity) getActivity()).openProgressBarDialog(getActivity(), convertView);

                Log.d(TAG, "onClick: transactionId="+transactionId+", paymentCode="+paymentCode);

                // Tag 4 is the value onSuccess checks before it reads the paid data, and this
                // fragment is the callback that receives the response.
                RequestUtils.transportWithProgressResponse("pelni/payment", data, new ProgressResponseHandler((AppCompatActivity) getActivity(), DetailPayFragment.this, 4));
            }
        });

        return v;
    }

    /**
     * Writes every field that onCreateView reads back, under the same keys, with passengers stored
     * as JSON arrays of each model's toJSONObject. shipModel and shipFareModel must be non-null
     * here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // If a passenger fails to serialize, the array keeps the entries written so far and is
        // still saved.
        JSONArray laki = new JSONArray(), perempuan = new JSONArray();
        try {
            for (PenumpangModel penumpangModel : penumpangModelsLaki) laki.put(penumpangModel.toJSONObject());
            for (PenumpangModel penumpangModel : penumpangModelsPerempuan) perempuan.put(penumpangModel.toJSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        outState.putString("ship", shipModel.getJsonObject().toString());
        outState.putString("shipFare", shipFareModel.getJsonObject().toString());
        outState.putString("laki", laki.toString());
        outState.putString("perempuan", perempuan.toString());
        outState.putString("paymentCode", paymentCode);
        outState.putString("transactionId", transactionId);
        outState.putDouble("nominal", nominal);
        outState.putDouble("komisi", komisi);
        outState.putDouble("nominal_admin", nominal_admin);
    }

    /**
     * The dialog is closed first, so it goes away on every completed transport whatever rc says.
     */
    @Override
    public void onSuccess(int tag, JSONObject response) {
        Log.d(TAG, "onSuccess: "+response.toString());
        ((FillInDetailActivity) getActivity()).closeProgressBarDialog();
        try {
            // rd is read before rc is checked, so a response without rd goes straight to the catch
            // and no toast appears.
            String message = response.getString("rd");
            // Only rc "00" counts as success. Any other code shows rd as a toast and leaves the
            // user on this screen.
            if (response.getString("rc").equals("00")) {
                // A success response with any other tag does nothing further.
                if(tag==4){
                    JSONObject data = response.getJSONObject("data");
                    String urlStruk = data.getString("url_struk");
                    String urlEtiket = data.getString("url_etiket");
                    String paidTransactionId = data.getString("transaction_id");

                    // The values are kept in two stores: SavePref persists them, and MemoryStore
                    // is where StatusFragment reads them while it builds its view. Both must be
                    // written before openStatusFragment is called.
                    SavePref.getInstance(getActivity()).saveString("url_struk",urlStruk);
                    SavePref.getInstance(getActivity()).saveString("url_etiket",urlEtiket);
                    SavePref.getInstance(getActivity()).saveString("transactionId",paidTransactionId);

                    MemoryStore.set(getActivity(), "url_struk", urlStruk);
                    MemoryStore.set(getActivity(), "url_etiket", urlEtiket);
                    MemoryStore.set(getActivity(), "transactionId", paidTransactionId);

                    ((FillInDetailActivity) getActivity()).openStatusFragment(new StatusFragment(true));
                }
            } else {
                ((FillInDetailActivity) getActivity()).showToastCustom(getActivity(), 1, message);
            }
        } catch (JSONException exc) {}
    }

    /**
     * Upload progress is not shown.
     */
    @Override
    public void onUpdate(long bytesWritten, long totalSize, boolean progressUpdate) {

    }

    /**
     * Any transport failure closes the dialog and shows the handler's message. The user stays on
     * this screen and can tap pay again.
     */
    @Override
    public void onFailure(int tag, String code, String message, Throwable throwable) {
        ((FillInDetailActivity) getActivity()).closeProgressBarDialog();
        ((FillInDetailActivity) getActivity()).showToastCustom(getActivity(), 1, message);
    }
}
