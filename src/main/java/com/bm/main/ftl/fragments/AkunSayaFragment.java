/*
 * Account screen that shows the outlet owner's profile and balance from locally saved preferences,
 * and signs the user out. onCreateView binds every view and fills it from SavePref once; nothing
 * refreshes the values later. A tap on the logout button, or a server reply with rc "00" for
 * request code 3, ends in requestSignOut. That method clears the saved session and closes the host
 * activity's task. The fragment casts its context to HomeActivity throughout, so it only works
 * when hosted there.
 */
package com.bm.main.ftl.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.activities.HomeActivity;
import com.bm.main.ftl.core_constants.FCMConstants;
import com.bm.main.ftl.core_interfaces.JsonObjectResponseCallback;
import com.bm.main.ftl.core_template.shimmer.ShimmerFrameLayout;
import com.bm.main.ftl.core_utils.FormatUtil;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.core_utils.shimmer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself both as the click handler for its views and as the JSON response callback, so
 * the server-reply path and the button path share requestSignOut.
 */
public class AkunSayaFragment extends Fragment implements View.OnClickListener, JsonObjectResponseCallback {

    static String TAG = "AkunSayaFragment";

    /**
     * Taken from the inflated view and cast to HomeActivity for the toolbar, toasts and finishing;
     * any other host activity throws a ClassCastException.
     */
    private Context mContext;
    TextView outlet,balance, nama, textAlamatPemilik, textNotelpPemilik, textTanggalAktifasi, textNamaOutlet, textAlamatOutlet, textNoTelpOutlet, textUpline, textEmail, textLastActive;
    TextView btnSignOut;
    private ShimmerFrameLayout mShimmerViewContainer;
    LinearLayout linDataExpand;
    RelativeLayout relDataOutlet;
    ImageView imageExpand;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_akun_saya, container, false);
        mContext = view.getContext();

        ((AppCompatActivity) mContext).setSupportActionBar(((HomeActivity) mContext).toolbar);
        ((AppCompatActivity) mContext).getSupportActionBar().setDisplayShowTitleEnabled(false);

        mShimmerViewContainer = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_card_akun);
        outlet = (TextView) view.findViewById(R.id.textNamaOutlet);
        balance = (TextView) view.findViewById(R.id.textTotalBalance);
        nama = (TextView) view.findViewById(R.id.textNamaPemilik);
        textAlamatPemilik = (TextView) view.findViewById(R.id.textViewAlamaPemilik);
        textNotelpPemilik = (TextView) view.findViewById(R.id.textViewNoTelpPemilik);
        textTanggalAktifasi = (TextView) view.findViewById(R.id.textViewTanggalAktifasi);
        textNamaOutlet = (TextView) view.findViewById(R.id.textViewNamaOutlet);
        textAlamatOutlet = (TextView) view.findViewById(R.id.textViewAlamatOutlet);
        textNoTelpOutlet = (TextView) view.findViewById(R.id.textViewNoTelpOutlet);
        textUpline = (TextView) view.findViewById(R.id.textViewUpline);
        textEmail = (TextView) view.findViewById(R.id.textViewEmailOutlet);
        textLastActive = (TextView) view.findViewById(R.id.textViewLastActive);

        btnSignOut = (TextView) view.findViewById(R.id.btn_logout);
        btnSignOut.setOnClickListener(this);

        // Each field is read straight from SavePref. The balance is passed through
        // FormatUtil.FormatMoneySymbol, while every other value is shown exactly as saved.
        outlet.setText(SavePref.getInstance(getContext()).getString("idOutlet"));
        balance.setText(FormatUtil.FormatMoneySymbol(SavePref.getInstance(getContext()).getString("balanceOutlet")));
        nama.setText(SavePref.getInstance(getContext()).getString("namaPemilik"));
        textAlamatPemilik.setText(SavePref.getInstance(getContext()).getString("alamatPemilik"));
        textNotelpPemilik.setText(SavePref.getInstance(getContext()).getString("notelpPemilik"));
        textTanggalAktifasi.setText(SavePref.getInstance(getContext()).getString("tanggalAktifasi"));
        textNamaOutlet.setText(SavePref.getInstance(getContext()).getString("namaOutlet"));
        textAlamatOutlet.setText(SavePref.getInstance(getContext()).getString("alamatOutlet"));
        textNoTelpOutlet.setText(SavePref.getInstance(getContext()).getString("notelpOutlet"));
        textUpline.setText(SavePref.getInstance(getContext()).getString("upline"));
        textEmail.setText(SavePref.getInstance(getContext()).getString("email"));
        textLastActive.setText(SavePref.getInstance(getContext()).getString("lastActive"));

        linDataExpand = (LinearLayout) view.findViewById(R.id.linDataExpand);
        relDataOutlet = (RelativeLayout) view.findViewById(R.id.relDataOutlet);
        relDataOutlet.setOnClickListener(this);
        imageExpand = (ImageView) view.findViewById(R.id.imageExpand);
        // The expand arrow is hidden and the detail block forced visible, so the outlet details
        // always show and clicking relDataOutlet has no visible effect.
        imageExpand.setVisibility(View.GONE);
        linDataExpand.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Only relDataOutlet and btnSignOut get this listener. The relDataOutlet case does
        // nothing, and every other id falls to default, which is how the logout button reaches
        // requestSignOut.
        switch (v.getId()){
            case R.id.relDataOutlet:
                break;
            default:
                requestSignOut();
                break;
        }
    }

    /**
     * Overwrites the session keys token, isLogin and outletID and clears
     * FCMConstants.isActivityRunning. It then calls finishAffinity on HomeActivity, closing it and
     * the activities beneath it in the task, and overridePendingTransition(0,0) suppresses the
     * closing animation.
     */
    private void requestSignOut(){
        SavePref.getInstance(getActivity()).saveString("token","");
        SavePref.getInstance(getActivity()).saveBoolean("isLogin",false);
        SavePref.getInstance(getActivity()).saveString("outletID","");
        FCMConstants.isActivityRunning = false;
        Runtime.getRuntime().gc();
        ((HomeActivity) mContext).finishAffinity();
        ((HomeActivity) mContext).overridePendingTransition(0,0);
    }

    @Override
    public void onSuccess(int requestCode, JSONObject response) throws JSONException {
        Log.d(TAG, "onSuccess: "+response);
        // getString throws JSONException when "rd" or "rc" is absent, and that exception
        // propagates to the caller. rd is final so the Runnable below can capture it.
        final String rd = response.getString("rd");
        String rc = response.getString("rc");
        // Only a response code of exactly "00" counts as success. Among successes only request
        // code 3 triggers sign-out, and every other code is ignored.
        if (rc.equals("00")) {
            switch (requestCode) {
                case 3 :
                    requestSignOut();
                    break;
                default:
                    break;
            }
        } else {
            //failed
            ((HomeActivity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((HomeActivity) mContext).showToastCustom(getActivity(), 1, rd);
                }
            });
        }


    }

    @Override
    public void onFailure(int requestCode, String message, String responseBody, Throwable error) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The shimmer preset is chosen here, before onResume starts the animation, so the effect
        // is configured before it begins running.
        shimmer.selectPreset(0, mShimmerViewContainer);
    }

    @Override
    public void onResume() {
        super.onResume();
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        // Stopping before super.onPause keeps every start in onResume paired with a stop whenever
        // the fragment leaves the foreground.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }
}
