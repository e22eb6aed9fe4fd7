/*
 * Shows the result screen after a hotel payment, either a success screen or an
 * insufficient-balance screen, chosen by the isSuccess flag kept in the fragment's arguments.
 * onCreateView reads the transaction id and the e-ticket and receipt URLs from SavePref. On
 * success it asks the host BaseActivity for the receipt and sends a data_payment request. The
 * reply comes back to onSuccess, which fills in the hotel name, booking code and guest name that
 * the voucher button passes to ShowPdfActivity. The host activity must be a BaseActivity and an
 * AppCompatActivity, because both casts are applied to getActivity().
 */
package com.bm.main.ftl.hotel_fragments;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.activities.HomeActivity;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_activity.ShowPdfActivity;
import com.bm.main.ftl.core_handlers.ProgressResponseHandler;
import com.bm.main.ftl.core_interfaces.ProgressResponseCallback;
import com.bm.main.ftl.core_models.PesananHotel;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.flight_activities.SearchFlightActivity;
import com.bm.main.ftl.hotel_activities.StartHotelActivity;
import com.bm.main.ftl.hotel_constants.ActionCode;
import com.bm.main.ftl.train_activities.SearchTrainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppressed because this fragment has a non-default constructor. When Android recreates it, for
 * example after rotation, it calls the empty constructor and isSuccess is read back from the
 * arguments.
 */
@SuppressLint("ValidFragment")
public class StatusFragment extends Fragment implements ProgressResponseCallback{
    /**
     * Bound in onCreateView and only valid while the view exists; the texts and icon are filled
     * from isSuccess.
     */
    TextView statusTx1, statusTx2, komisi, keteranganPx1;
    ImageView ivPembayaran;
    /**
     * Starts false, so an instance created with no arguments shows the failure screen.
     */
    boolean isSuccess = false;
    /**
     * Read from SavePref under the key transactionIdHotel; it is sent in the data_payment request
     * and used as the PDF name.
     */
    String transactionId;
    /**
     * Receipt and e-ticket URLs come from SavePref; url_struk is used only on the success path,
     * url_etiket only by the voucher button.
     */
    String url_etiket, url_struk;
    /**
     * Set only in onSuccess, so they stay null until the data_payment reply is parsed; on the
     * failure screen they are never set.
     */
    private String namaProduk, kode, nama;
    private static final String TAG = "StatusFragment";

    /**
     * Required by the framework to re-instantiate the fragment; isSuccess comes from the arguments.
     */
    public StatusFragment() {
    }

    /**
     * Selects the success or the insufficient-balance screen. The flag is kept in the fragment's
     * arguments, so a recreated instance shows the same screen.
     */
    public StatusFragment(boolean isSuccess) {
        this.isSuccess = isSuccess;
        Bundle args = new Bundle();
        args.putBoolean("isSuccess", isSuccess);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_fragment_status, container, false);

        statusTx1 = (TextView) view.findViewById(R.id.statusTx1);
        statusTx2 = (TextView) view.findViewById(R.id.statusTx2);
        komisi = (TextView) view.findViewById(R.id.komisi);
        keteranganPx1 = (TextView) view.findViewById(R.id.keteranganPx1);
        ivPembayaran = (ImageView) view.findViewById(R.id.ivPembayaran);
        // The argument overrides the field, so a fragment recreated through the empty constructor
        // gets back the value the boolean constructor stored.
        if (getArguments() != null) isSuccess = getArguments().getBoolean("isSuccess");
        // mengambil data transaksi dari preferensi
        transactionId = SavePref.getInstance(getActivity()).getString("transactionIdHotel");
        url_etiket = SavePref.getInstance(getActivity()).getString("urlEtiketHotel");
        url_struk = SavePref.getInstance(getActivity()).getString("urlStrukHotel");
        if (isSuccess){
            statusTx1.setText("SELAMAT");
            statusTx2.setText("Transaksi Anda Berhasil");
            // The commission text is taken as stored under komisiLabelHotel and appended after the
            // label, with no formatting.
            komisi.setText("Komisi Anda = " + SavePref.getInstance(getContext()).getString("komisiLabelHotel"));
            keteranganPx1.setText(R.string.info_status);
            ivPembayaran.setBackgroundResource(R.drawable.ic_succes_green);
            ((BaseActivity)getActivity()).getStruk(url_struk, 0);
            // Sent only on the success screen; its reply is what fills namaProduk, kode and nama
            // for the voucher button.
            request_data_payment();
        }else {
            statusTx1.setText("Transaksi Gagal");
            statusTx2.setText("Saldo Anda Tidak Cukup");
            komisi.setText("");
            keteranganPx1.setText("Silahkan melakukan pengisian saldo untuk melanjutkan transaksi anda. Dapatkan keuntungan berlimpah dengan mengikuti promo Tripmate");
            ivPembayaran.setBackgroundResource(R.drawable.ic_gagal);
        }

        Button buttonKembaliKeAwal = (Button) view.findViewById(R.id.buttonKembaliKeAwal);
        buttonKembaliKeAwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                // With CLEAR_TOP, if HomeActivity is already in the task, the activities above it
                // are finished instead of stacking a new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        Button buttonLihatPromo = (Button) view.findViewById(R.id.buttonLihatPromo);
        buttonLihatPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://blog.tripmate.example"));
                startActivity(i);
            }
        });

        Button buttonVoucher = (Button) view.findViewById(R.id.buttonVoucher);
        // Opens the e-ticket PDF; the hotel name, guest name and booking code extras are null if
        // this is tapped before onSuccess has run.
        buttonVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShowPdfActivity.class);
                intent.putExtra("namaPdf", transactionId);
                intent.putExtra("urlPdf", url_etiket);
                intent.putExtra("produk", "Hotel");
                intent.putExtra("namaProduk", namaProduk);
                intent.putExtra("nama", nama);
                intent.putExtra("kode", kode);
                StatusFragment.this.getActivity().startActivity(intent);
            }
        });

        Button buttonCetak = (Button) view.findViewById(R.id.button_cetak);
        buttonCetak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)getActivity()).cetak();
            }
        });

        RelativeLayout pesanTiketHotel = (RelativeLayout) view.findViewById(R.id.viewPesanTiketHotel);
        RelativeLayout pesanTiketKereta = (RelativeLayout) view.findViewById(R.id.viewPesanTiketKereta);
        RelativeLayout pesanTiketPesawat = (RelativeLayout) view.findViewById(R.id.viewPesanTiketPesawat);

        // The three booking tiles open flight, train or hotel search with CLEAR_TOP, so returning
        // to a search screen already in the task drops the screens above it.
        pesanTiketPesawat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchFlightActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        pesanTiketKereta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchTrainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        pesanTiketHotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), StartHotelActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Builds a body with product "hotel", the stored transaction id and the saved token. A
     * JSONException is only printed, and the request is still sent with whatever fields were added
     * before the failure. The ProgressResponseHandler sends the result back to this fragment's
     * onSuccess or onFailure, tagged with ActionCode.DATA_PAYMENT.
     */
    public void request_data_payment() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("product", "hotel");
            jsonObject.put("transactionId", transactionId);
            jsonObject.put("token", SavePref.getInstance(getContext()).getString("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.transportWithProgressResponse("app/data_payment", jsonObject,
                new ProgressResponseHandler(((AppCompatActivity) getActivity()), this, ActionCode.DATA_PAYMENT));
    }

    @Override
    public void onUpdate(long bytesWritten, long totalSize, boolean done) {

    }

    /**
     * actionCode is not checked, because this fragment sends only the DATA_PAYMENT request. Only
     * the first element of the "data" array is parsed. The guest name is the first guest's first
     * and last name joined by a space, for example "Budi" and "Santoso" give "Budi Santoso". A
     * missing "data" key or an empty array raises JSONException, which is printed, and the three
     * fields stay null.
     */
    @Override
    public void onSuccess(int actionCode, JSONObject response) {
        Log.d(TAG, "onSuccess: "+response.toString());
        try {
            JSONArray data = response.getJSONArray("data");
            PesananHotel pesananHotel = new PesananHotel(data.getJSONObject(0));
            namaProduk = pesananHotel.getNama_hotel();
            kode = pesananHotel.getKode_booking();
            nama = pesananHotel.getTamuList().get(0).getNama_depan() + " " + pesananHotel.getTamuList().get(0).getNama_belakang();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int actionCode, String code, String message, Throwable error) {

    }
}
