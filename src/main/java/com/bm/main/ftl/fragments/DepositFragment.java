/*
 * Lets the user request a balance deposit. It fetches bank names for a spinner, checks the typed
 * amount, and sends the chosen bank and amount with the stored token. Both replies arrive through
 * onSuccess and onFailure: id 2 is the bank list and id 1 is the deposit. The submit button is
 * hidden while a deposit request is pending and shown again when its reply is handled. Deposit
 * replies hide the info panel and show a green or red status banner, and onFailure reacts only to
 * id 1.
 */
package com.bm.main.ftl.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.main.ftl.R;
import com.bm.main.ftl.activities.HomeActivity;
import com.bm.main.ftl.core_handlers.JsonObjectResponseHandler;
import com.bm.main.ftl.core_interfaces.JsonObjectResponseCallback;
import com.bm.main.ftl.core_interfaces.JsonObjectResponseCallback2;
import com.bm.main.ftl.core_utils.MoneyTextWatcher;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.RequestUtils2;
import com.bm.main.ftl.core_utils.SharedPreferenceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the callback for both request utilities, so the request id
 * is the only thing that tells the replies apart.
 */
public class DepositFragment extends Fragment implements View.OnClickListener, JsonObjectResponseCallback2, JsonObjectResponseCallback {
    private final static String TAG = "DepositFragment";

    private Button submitButton;

    private EditText nominal;
    private Spinner banks;

    /**
     * Taken from the inflated view and used later to build the spinner adapter inside the bank
     * list callback.
     */
    private Context context;

    /**
     * The info panel and the warning banner swap places: a deposit reply hides the first, shows
     * the second, and sets its colour strip and text.
     */
    private LinearLayout infoContainer;
    private View warningContainerColor;
    private LinearLayout warningContainer;
    private TextView warningText;
    /**
     * Backs the bank spinner adapter. Each id 2 response replaces the names, in response order.
     */
    ArrayList<String> BankName = new ArrayList<String>();



    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deposit, container, false);
        context = view.getContext();
		
		infoContainer = (LinearLayout) view.findViewById(R.id.infoContainer);
        warningContainerColor = view.findViewById(R.id.warningContainerColor);
        warningContainer = (LinearLayout) view.findViewById(R.id.warningContainer);
        warningText = (TextView) view.findViewById(R.id.warningText);
		
        banks = (Spinner) view.findViewById(R.id.bank);
        nominal = (EditText) view.findViewById(R.id.nominal);
        submitButton = (Button) view.findViewById(R.id.submitButton);
        nominal.addTextChangedListener(new MoneyTextWatcher(getActivity(), nominal));
        submitButton.setOnClickListener(this);
        // The bank list is requested each time the view is created, and until its reply arrives
        // the spinner is empty and submit is refused.
        listDeposit();

        return view;
    }

    /**
     * Sends the bank list request with is24 set to false and the saved token, falling back to an
     * empty token if none is stored; the reply comes back as id 2.
     */
    private void listDeposit() {


        try {
            SharedPreferenceUtils pp = SharedPreferenceUtils.getInstance(getActivity());
            JSONObject pesan = new JSONObject();
            pesan.put("is24", false);
            pesan.put("token", pp.getStringValue("token",""));

            RequestUtils.transportWithJSONObjectResponse("app/list_deposit", pesan, new JsonObjectResponseHandler(this, 2));

        } catch (JSONException e) {
            // If the JSON cannot be built, the error is shown as a toast and no request is sent.
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Without a loaded bank list nothing is selected, and no deposit can be sent.
        if (banks.getSelectedItem() == null) {
            Toast.makeText(getContext(), "Mohon pilih bank deposit", Toast.LENGTH_LONG).show();
            return;
        }
        // The item's toString is what gets sent, and with the adapter built in onSuccess that is
        // the namaBank string itself.
        String bank = banks.getSelectedItem().toString();
        String s_nominal = nominal.getText().toString();
        if(s_nominal.equals("")) {
            Toast.makeText(getContext(), "Mohon isi nominal deposit", Toast.LENGTH_LONG).show();
            return;
        }
        // Strips the money formatting before parsing, e.g. "Rp. 25.000" becomes "25000", which
        // parses to 25000. It is read as a long, as the watcher reads it, so amounts above
        // Integer.MAX_VALUE are kept.
        long i_nominal = Long.parseLong(nominal.getText().toString().replace("Rp. ", "").replace(".", "").replace(",", ""));
        // For example, "9.999" parses to 9999 and is refused here, while "10.000" parses to 10000
        // and passes.
        if (i_nominal < 10000) {
            Toast.makeText(getContext(), "Nominal deposit harus minimal 10.000 rupiah", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            SharedPreferenceUtils pp = SharedPreferenceUtils.getInstance(getActivity());
            JSONObject pesan = new JSONObject();
            pesan.put("bank", bank);
            pesan.put("nominal", i_nominal);
            pesan.put("token", pp.getStringValue("token",""));

            // Hidden before sending so a second tap cannot send a second deposit; both id 1 reply
            // paths make it visible again.
            submitButton.setVisibility(View.GONE);
            // getContext() is cast to AppCompatActivity, so the host must be one; the reply
            // returns with id 1.
            RequestUtils2.transportWithJSONObjectResponse2((AppCompatActivity) getContext(), "app/deposit", pesan, 1, this);

        } catch (JSONException e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Deposit replies update the banner directly, while bank list replies are moved onto the home
     * activity's UI thread before the spinner is touched.
     */
    @Override
    public void onSuccess(int id, JSONObject response) {
        if(id == 1) {
            try {
                warningContainer.setVisibility(View.VISIBLE);
				infoContainer.setVisibility(View.GONE);
                warningContainerColor.setBackgroundResource(R.color.md_green_600);
                warningText.setText(response.getString("description"));
                submitButton.setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
                // A reply without description ends up here with this fallback text in the banner.
                warningText.setText("Tidak berhasil membaca response.");
            }
        } else if(id == 2){
			// Needs HomeActivity.mInstance to be set, because the spinner is rebuilt on that
			// activity's UI thread.
			HomeActivity.mInstance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONArray jsonData = response.getJSONArray("data");
                        // Clearing first makes each reply replace the names instead of adding to
                        // them.
                        BankName.clear();
                        for (int i = 0; i < jsonData.length(); i++) {
                            JSONObject bank = jsonData.getJSONObject(i);
                            String bankname = bank.getString("namaBank");
                            Log.d("DEPOSITBIASA",bankname);
                            BankName.add(bankname);
                        }
                        // Setting a new adapter selects the first bank again. An empty data array
                        // leaves no selection, so onClick refuses to submit.
                        banks.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, BankName));



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });




        }
    }

    @Override
    public void onFailure(int id, String rc, String rd, Throwable throwable) {
        // A non-null throwable swaps the server's rd text for a fixed connection message.
        // Re-showing the button lets the user try again.
        if(id == 1) {
            String m = rd;
            if (throwable != null) {
                m = "Mohon periksa koneksi anda dan ulangi proses deposit anda.";
            }
			
			warningContainer.setVisibility(View.VISIBLE);
			infoContainer.setVisibility(View.GONE);
            warningContainerColor.setBackgroundResource(R.color.md_red_600);
            warningText.setText(m);
            submitButton.setVisibility(View.VISIBLE);
        }
    }
}
