/*
 * Starts a destination search when the keyboard's search action fires: the field text and the
 * saved token go into a JSON request that the activity's load method sends. isTextWatcher is set
 * false first, so the activity can tell an explicit submit from a search started by typing.
 */
package com.bm.main.ftl.tour_listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.tour_activities.DestinationActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DestinationOnEditorListener implements TextView.OnEditorActionListener {

    private DestinationActivity context;

    public DestinationOnEditorListener(DestinationActivity context) {
        this.context = context;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            try {
                //Prepare request
                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("keySearch", v.getText().toString());
                jsonRequest.put("token", SavePref.getInstance(context).getString("token"));

                context.isTextWatcher = false;
                context.load(jsonRequest);
            } catch (JSONException e) {
                // A failed request build is reported through the activity's own failure callback
                // instead of being dropped.
                context.onFailure(0, "01", e.getMessage(), null);
            }

            // Returning true consumes the search action; any other action returns false and keeps
            // its default handling.
            return true;
        }
        return false;
    }
}
