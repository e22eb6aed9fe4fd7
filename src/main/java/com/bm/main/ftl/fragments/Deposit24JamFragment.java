/*
 * Shows the 24-hour deposit form. On creation it requests the bank list under action code 2, fills
 * a spinner with the bank names and shows each bank's description when it is picked. The submit
 * button checks the selection and amount, then posts the bank, amount and token under action code
 * 1. The button stays hidden until onSuccess or onFailure shows it again, along with a green or
 * red message panel. BankName and bankNameDescription are parallel lists indexed by spinner
 * position.
 */
package com.bm.main.ftl.fragments;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_handlers.JsonObjectResponseHandler;
import com.bm.main.ftl.core_interfaces.JsonObjectResponseCallback;
import com.bm.main.ftl.core_interfaces.JsonObjectResponseCallback2;
import com.bm.main.ftl.core_utils.MoneyTextWatcher;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.RequestUtils2;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.core_utils.SharedPreferenceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Deposit24JamFragment extends Fragment implements View.OnClickListener, JsonObjectResponseCallback2, JsonObjectResponseCallback {

    private LinearLayout infoContainer;
    private View warningContainerColor;
    private LinearLayout warningContainer;
    private TextView warningText;
    private Spinner banks;
    private EditText nominal;
    private TextInputLayout widgetnominal;
    private TextView descriptionBank;
    private Button submitButton;
    private FrameLayout frameLayoutbutton;

    /**
     * Filled together from each bank entry of the reply, so the description for spinner position p
     * sits at index p of the second list.
     */
    ArrayList<String> BankName = new ArrayList<>();
    ArrayList<CharSequence> bankNameDescription = new ArrayList<CharSequence>();

    public Deposit24JamFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_deposit24jam, container, false);

        infoContainer = (LinearLayout) rootView.findViewById(R.id.infoContainer);
        warningContainerColor = rootView.findViewById(R.id.warningContainerColor);
        warningContainer = (LinearLayout) rootView.findViewById(R.id.warningContainer);
        warningText = (TextView) rootView.findViewById(R.id.warningText);
        banks = (Spinner) rootView.findViewById(R.id.bank);
        nominal = (EditText)rootView.findViewById(R.id.nominal);
        widgetnominal=(TextInputLayout)rootView.findViewById(R.id.widgetnominal);
        descriptionBank = (TextView) rootView.findViewById(R.id.description_id);
        submitButton = (Button) rootView.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);
        // The watcher formats the amount as it is typed, and onClick removes that formatting
        // before parsing.
        nominal.addTextChangedListener(new MoneyTextWatcher(getActivity(), nominal));
        frameLayoutbutton=(FrameLayout)rootView.findViewById(R.id.framebutton);

        listDeposit24();
       return rootView;
    }
    /**
     * Requests only the 24-hour deposit banks with the stored token; the reply returns through
     * onSuccess with action code 2. A JSONException while the body is built is shown as a toast,
     * and no request is sent.
     */
    private void listDeposit24(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("is24", true);
            jsonObject.put("token", SharedPreferenceUtils.getInstance(getActivity()).getStringValue("token",""));
            RequestUtils.transportWithJSONObjectResponse("app/list_deposit", jsonObject, new JsonObjectResponseHandler(Deposit24JamFragment.this, 2));
        }catch (JSONException e){
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Without a loaded bank list nothing is selected, and no deposit can be sent.
        if (banks.getSelectedItem() == null){
            Toast.makeText(getContext(),"Mohon pilih bank deposit",Toast.LENGTH_LONG).show();
            return;
        }
        String bank = banks.getSelectedItem().toString();
        String nominalString = nominal.getText().toString();
        if (nominalString.equals("")){
            Toast.makeText(getContext(),"Mohon isi nominal deposit",Toast.LENGTH_LONG).show();
        }else {
            // Strips the formatting added by MoneyTextWatcher, so "Rp. 25.000" becomes "25000".
            // The amount is read as a long, as the watcher reads it, so amounts above
            // Integer.MAX_VALUE are kept.
            nominalString = nominalString.replace("Rp. ","").replace(".","").replace(",","");
            long nominalInteger = Long.parseLong(nominalString);
            // Amounts under 10,000 are refused locally: "Rp. 9.500" parses to 9500 and only shows
            // the toast.
            if (nominalInteger<10000){
                Toast.makeText(getContext(),"Nominal deposit harus minimal 10.000 rupiah",Toast.LENGTH_LONG).show();
            }else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("bank", bank);
                    jsonObject.put("nominal", nominalInteger);
                    jsonObject.put("token", SavePref.getInstance(getActivity()).getString("token"));
                    // The button is hidden before sending so the deposit cannot be submitted
                    // twice; onSuccess and onFailure for action code 1 show it again.
                    submitButton.setVisibility(View.GONE);
                    // The context is cast to AppCompatActivity for RequestUtils2, so the fragment
                    // must be hosted by one.
                    RequestUtils2.transportWithJSONObjectResponse2(((AppCompatActivity) getContext()), "app/deposit", jsonObject, 1, this);
                } catch (JSONException e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onSuccess(int actionCode, final JSONObject response) {
        if (actionCode==1){
            try {
                // The result panel replaces the info panel and stays until the next result.
                warningContainer.setVisibility(View.VISIBLE);
                infoContainer.setVisibility(View.GONE);
                warningContainerColor.setBackgroundResource(R.color.md_green_600);

                // The server description is shown on the green panel, in place of the text of
                // an earlier failure. If the key is missing, the panel says the reply was not read.
                warningText.setText(response.getString("description"));
                submitButton.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                warningText.setText("Tidak berhasil membaca response.");
            }
        }else if (actionCode==2){
            // The list reply is applied on the UI thread because it replaces the spinner's adapter
            // and listener.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONArray array = response.getJSONArray("data");
                        // Both lists are cleared first, so a second reply replaces the banks
                        // instead of adding to them.
                        BankName.clear();
                        bankNameDescription.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            String name = json.getString("namaBank");
                            String description = json.getString("description");
                            bankNameDescription.add(description);
                            BankName.add(name);
                        }
                        ArrayAdapter<String> purposeAdapter = new ArrayAdapter<String>(
                                getActivity(),
                                android.R.layout.simple_spinner_dropdown_item,
                                BankName);
                        // The adapter wraps BankName itself, so its order matches
                        // bankNameDescription.
                        banks.setAdapter(purposeAdapter);

                        banks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                String description = bankNameDescription.get(position).toString();
                                descriptionBank.setText(description);
                                if (BankName.get(position).equals("BNI-24")||BankName.get(position).equals("BRI-24")||BankName.get(position).equals("ALFAMART")){
                                    widgetnominal.setVisibility(View.GONE);
                                    frameLayoutbutton.setVisibility(View.GONE);
                                }else {
                                    widgetnominal.setVisibility(View.VISIBLE);
                                    frameLayoutbutton.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

    }

    @Override
    public void onFailure(int actionCode, String errorCode, String errorMessage, Throwable throwable) {
        // Only deposit failures are shown. A failed bank list load leaves the spinner empty, and
        // onClick then asks the user to pick a bank.
        if (actionCode==1){
            // A non-null throwable replaces the server text with a fixed connection message.
            if (throwable!=null){
                errorMessage="Mohon periksa koneksi anda dan ulangi proses deposit anda.";
            }
            warningContainer.setVisibility(View.VISIBLE);
            // Red marks a failed deposit, and the button is shown again so the same form can be
            // sent once more.
            warningContainerColor.setBackgroundResource(R.color.md_red_600);
            infoContainer.setVisibility(View.GONE);
            warningText.setText(errorMessage);
            submitButton.setVisibility(View.VISIBLE);
        }


    }

}
