/*
 * Shows the outcome of a ship ticket payment and offers the next steps. The success flag comes
 * from the fragment arguments. On success, the view reads the receipt and ticket URLs and the
 * transaction id that DetailPayFragment left in MemoryStore, hands them to the host BaseActivity,
 * and sends a data_payment request with tag 5. The response fills the ship name, booking code and
 * first passenger name, which the voucher button passes to ShowPdfActivity along with the ticket
 * URL. The other buttons go home, call the host's cetak, open a promo page, or start a flight,
 * train or hotel search.
 */
package com.bm.main.ftl.ship_fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.activities.HomeActivity;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_activity.ShowPdfActivity;
import com.bm.main.ftl.core_handlers.ProgressResponseHandler;
import com.bm.main.ftl.core_interfaces.ProgressResponseCallback;
import com.bm.main.ftl.core_models.PesananKapal;
import com.bm.main.ftl.core_utils.MemoryStore;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.flight_activities.SearchFlightActivity;
import com.bm.main.ftl.hotel_activities.StartHotelActivity;
import com.bm.main.ftl.train_activities.SearchTrainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusFragment extends Fragment implements ProgressResponseCallback {

    private static final String TAG = "StatusFragment";
    /**
     * It stays false unless a constructor or the arguments set it. False shows the
     * insufficient-balance texts, which are the only failure texts this fragment has.
     */
    boolean isSuccess;

    TextView statusTx1;
    TextView statusTx2;
    TextView keteranganPx1;
    TextView komisi;
    ImageView ivPembayaran;
    /**
     * These are read from MemoryStore in onCreateView and are null if the payment response never
     * stored them.
     */
    String url_etiket, url_struk, transactionId;

    /**
     * These three are filled by onSuccess of the data_payment request. Until that response
     * arrives, or if it fails, the voucher button passes null for all three.
     */
    private String namaProduk;
    private String nama;
    private String kode;


    /**
     * The framework recreates fragments through this constructor; onCreateView then reads the flag
     * back from the arguments.
     */
    public StatusFragment() {
        // Required empty public constructor
        isSuccess = false;
    }

    /**
     * The flag is also kept in the arguments, so it survives recreation.
     */
    @SuppressLint("ValidFragment")
    public StatusFragment(boolean isSuccess){
        this.isSuccess = isSuccess;
        Bundle args = new Bundle();
        args.putBoolean("isSuccess", isSuccess);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ship_fragment_status, group, false);

        statusTx1 = (TextView) v.findViewById(R.id.statusTx1);
        statusTx2 = (TextView) v.findViewById(R.id.statusTx2);
        komisi = (TextView) v.findViewById(R.id.komisi);
        keteranganPx1 = (TextView) v.findViewById(R.id.keteranganPx1);
        ivPembayaran = (ImageView) v.findViewById(R.id.ivPembayaran);
        if (getArguments() != null) isSuccess = getArguments().getBoolean("isSuccess");

        // The casts expect String values. DetailPayFragment.onSuccess writes these keys just
        // before it opens this fragment.
        url_struk = (String) MemoryStore.get(getActivity(), "url_struk");
        url_etiket = (String) MemoryStore.get(getActivity(), "url_etiket");
        transactionId = (String) MemoryStore.get(getActivity(), "transactionId");

        // On success the host is asked to check the ticket PDF and fetch the receipt before the
        // data request goes out. The commission line shows the "Rp." text that DetailPayFragment
        // stored.
        if(isSuccess){
            statusTx1.setText("SELAMAT");
            statusTx2.setText("Transaksi Anda Berhasil");
            komisi.setText("Komisi Anda " + MemoryStore.get(getActivity(), "komisi"));
            keteranganPx1.setText(R.string.info_status);
            ivPembayaran.setBackgroundResource(R.drawable.ic_succes_green);
            ((BaseActivity) getActivity()).doCekPDF(transactionId, url_etiket);
            ((BaseActivity) getActivity()).getStruk(url_struk, 0);
            // Its response only fills the voucher fields, so nothing on screen changes when it
            // arrives.
            request_data_payment();
        } else {
            statusTx1.setText("Transaksi Gagal");
            statusTx2.setText("Saldo Anda Tidak Cukup");
            komisi.setText("");
            keteranganPx1.setText("Silahkan melakukan pengisian saldo untuk melanjutkan transaksi anda. Dapatkan keuntungan berlimpah dengan mengikuti promo Wisatago");
            ivPembayaran.setBackgroundResource(R.drawable.ic_gagal);
        }

        Button buttonKembaliKeAwal = (Button) v.findViewById(R.id.buttonKembaliKeAwal);
        buttonKembaliKeAwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                // With CLEAR_TOP, if HomeActivity is already in the task, the activities above it
                // are finished and it comes to the front, which drops the booking screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        Button buttonVoucher = (Button) v.findViewById(R.id.buttonVoucher);
        buttonVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras carry the transaction id as the PDF name, the ticket URL, and the
                // booking details from data_payment.
                Intent intent = new Intent(getActivity(), ShowPdfActivity.class);
                intent.putExtra("namaPdf", transactionId);
                intent.putExtra("urlPdf", url_etiket);
                intent.putExtra("produk", "Pelni");
                intent.putExtra("namaProduk", namaProduk);
                intent.putExtra("nama", nama);
                intent.putExtra("kode", kode);
                getActivity().startActivity(intent);
            }
        });

        Button buttonStruk = (Button) v.findViewById(R.id.button_struk);
        buttonStruk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).cetak();
            }
        });
        Button buttonLihatPromo = (Button) v.findViewById(R.id.buttonLihatPromo);
        buttonLihatPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://blog.wisatago.example"));
                startActivity(intent);
            }
        });

        View viewPesanTiketHotel = v.findViewById(R.id.viewPesanTiketHotel);
        View viewPesanTiketKereta = v.findViewById(R.id.viewPesanTiketKereta);
        View viewPesanTiketPesawat = v.findViewById(R.id.viewPesanTiketPesawat);
        // Each search shortcut uses CLEAR_TOP, so it behaves on the back stack the way the home
        // button does.
        viewPesanTiketPesawat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchFlightActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        viewPesanTiketKereta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchTrainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        viewPesanTiketHotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), StartHotelActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        return v;
    }

    /**
     * Tag 5 marks this request, although onSuccess does not check it. transactionId must already
     * be read, and the fragment must be attached, because the method uses getContext and
     * getActivity.
     */
    public void request_data_payment(){
        JSONObject data = new JSONObject();
        try {
            data.put("product", "ship");
            data.put("transactionId", transactionId);
            data.put("token", SavePref.getInstance(getContext()).getString("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.transportWithProgressResponse("app/data_payment", data, new ProgressResponseHandler((AppCompatActivity) getActivity(), this, 5));
    }

    @Override
    public void onSuccess(int requestCode, JSONObject response) {
        Log.d(TAG, "onSuccess: " + response.toString());
        try {
            // Only the first entry of "data" is used. A missing or empty array ends in the catch,
            // which tells the user, and the three fields stay null.
            JSONArray data = response.getJSONArray("data");

            PesananKapal pesananKapal = new PesananKapal(data.getJSONObject(0));

            namaProduk = pesananKapal.getNama_kapal();
            kode = pesananKapal.getKode_booking();
            nama = pesananKapal.getPenumpangList().get(0).getNama();

        } catch (JSONException exc) {
            exc.printStackTrace();
            // The isAdded check is needed because the response can arrive after the fragment has
            // left its activity, and getString and getActivity need it attached.
            if (isAdded()) ((BaseActivity) getActivity()).showToastCustom(getActivity(), 1, getString(R.string.failure_message, "02"));
        }
    }

    @Override
    public void onUpdate(long bytesWritten, long totalSize, boolean progressUpdate) {

    }

    /**
     * A failed data_payment request shows nothing to the user, and the voucher fields stay null.
     */
    @Override
    public void onFailure(int requestCode, String code, String message, Throwable throwable) {

    }
}
