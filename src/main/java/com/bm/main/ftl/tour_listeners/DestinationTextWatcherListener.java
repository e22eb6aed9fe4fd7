/*
 * Runs a live destination search as the user types, and shows a prompt in the status view while
 * the keyword is too short. Only afterTextChanged does work. The other two callbacks are empty.
 */
package com.bm.main.ftl.tour_listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.tour_activities.DestinationActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DestinationTextWatcherListener implements TextWatcher {

    private DestinationActivity context;

    public DestinationTextWatcherListener(DestinationActivity context) {
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The checks are on the raw length: empty shows the first prompt, one to three characters
        // show the length hint, and four or more search. For example, "bal" only shows the hint,
        // while "bali" sends a request.
        if (s.toString().length()==0) {
            ((TextView)context.findViewById(R.id.status)).setText("Silahkan masukkan kata kunci destinasi.");
        } else if (s.toString().length()<4) {
            ((TextView)context.findViewById(R.id.status)).setText("Masukkan kata kunci destinasi lebih dari 4 huruf.");
        } else if (s.toString().length()>=4) {
            try {
                //Prepare request
                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("keySearch", s.toString());
                jsonRequest.put("token", SavePref.getInstance(context).getString("token"));

                // Marks the search as coming from typing, unlike the editor-action submit that
                // sets this flag to false.
                context.isTextWatcher = true;
                context.load(jsonRequest);
            } catch (JSONException e) {
                context.onFailure(0, "01", e.getMessage(), null);
            }
        }
    }
}
