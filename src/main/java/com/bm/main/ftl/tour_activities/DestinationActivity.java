/*
 * Destination search. The keywords field is given a text watcher and an editor-action listener
 * that both hold this activity. load posts the data to "wisata/destination" with
 * ActionCode.CHOOSE_DESTINATION. onSuccess replaces every DestinationModel row in the default
 * Realm with the response, adds a header row when there are results, and shows the rows through a
 * FlexibleAdapter of DestinationItem. Both failure paths put the message in the status view.
 * isTextWatcher decides whether load hides the keyboard.
 */
package com.bm.main.ftl.tour_activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_interfaces.DataLoaderInterface;
import com.bm.main.ftl.core_interfaces.JsonArrayResponseCallback2;
import com.bm.main.ftl.core_utils.RequestUtils2;
import com.bm.main.ftl.core_utils.StringUtil;
import com.bm.main.ftl.tour_constants.ActionCode;
import com.bm.main.ftl.tour_item.DestinationItem;
import com.bm.main.ftl.tour_listeners.DestinationOnEditorListener;
import com.bm.main.ftl.tour_listeners.DestinationTextWatcherListener;
import com.bm.main.ftl.tour_models.DestinationModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DestinationActivity extends BaseActivity implements JsonArrayResponseCallback2, DataLoaderInterface {

    /**
     * Stays in its layout state until an error makes it visible with the error text.
     */
    private TextView status;
    /**
     * When true, load() leaves the soft keyboard open. When false, which is the default, load()
     * hides it before the request.
     */
    public boolean isTextWatcher = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initializeBasic(R.layout.tour_activity_destination);

        this.status = (TextView) this.findViewById(R.id.status);

        EditText keywords = (EditText) this.findViewById(R.id.keywords);
        keywords.addTextChangedListener(new DestinationTextWatcherListener(this));
        keywords.setOnEditorActionListener(new DestinationOnEditorListener(this));
        // The field gets focus and the keyboard is forced open, so typing can start at once.
        keywords.requestFocus();

        InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void load(JSONObject data) {
        super.onLoad();
        if (!this.isTextWatcher) {
            InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imgr.hideSoftInputFromWindow(this.findViewById(R.id.keywords).getWindowToken(), 0);
        }
        // The result comes back to this activity's onSuccess or onFailure.
        RequestUtils2.transportWithJSONArrayResponse2(this,"wisata/destination", data, ActionCode.CHOOSE_DESTINATION, this);
    }

    @Override
    public void onSuccess(int statusCode, JSONArray response) {
        super.onSuccess();

        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            // Deleting and then adding rows in one transaction means the list only ever shows the
            // latest response.
            realm.delete(DestinationModel.class);


            // The header row is created only when there are results. Its fixed key 99999999 has to
            // differ from every id_destinasi. For example, keyword "bali" with 3 results formats
            // destinationName with "bali" and 3.
            if (response.length() > 0) {
                // Header entry showing the keyword and result count
                DestinationModel keywordModel = realm.createObject(DestinationModel.class, 99999999);
                keywordModel.setName(StringUtil.getString(
                        R.string.destinationName,
                        ((EditText) this.findViewById(R.id.keywords)).getText().toString(),
                        response.length()
                ));
            }

            for (int i = 0; i < response.length(); i++) {
                JSONObject destinationJSONObject = response.getJSONObject(i);
                // id_destinasi is the row's primary key. The obyek_wisata array is kept as its
                // JSON text.
                DestinationModel destinationModel = realm.createObject(DestinationModel.class, destinationJSONObject.getInt("id_destinasi"));
                destinationModel.setName(destinationJSONObject.getString("nama_destinasi"));
                destinationModel.setDays(destinationJSONObject.getInt("days"));
                destinationModel.setNights(destinationJSONObject.getInt("nights"));
                destinationModel.setProvinceId(destinationJSONObject.getInt("id_propinsi"));
                destinationModel.setProvinceName(destinationJSONObject.getString("nama_propinsi"));
                destinationModel.setObjects(destinationJSONObject.getJSONArray("obyek_wisata").toString());

            }

            // The transaction is committed before the query, so findAll sees the new rows.
            realm.commitTransaction();

            RealmResults<DestinationModel> realmResults = realm.where(DestinationModel.class).findAll();
            List<DestinationItem> items = new ArrayList<>();

            for (DestinationModel model : realmResults) {
                items.add((new DestinationItem(this, model)));
            }
            this.initializeRecyclerView(new FlexibleAdapter<DestinationItem>(items));



        } catch (JSONException e) {
            // Cancelling also rolls back the delete above, so a response that fails partway leaves
            // the previous rows in place.
            realm.cancelTransaction();
            super.onFailure();
            this.status.setText(e.getMessage());
            this.status.setVisibility(View.VISIBLE);
        }
        // The items copied their values out of the rows, so the instance can go.
        realm.close();

    }

    @Override
    public void onFailure(int statusCode, String code, String message, Throwable throwable) {
        // On failure the keyboard is hidden whatever isTextWatcher holds.
        super.onFailure();
        this.status.setText(message);
        this.status.setVisibility(View.VISIBLE);

        InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.hideSoftInputFromWindow(this.findViewById(R.id.keywords).getWindowToken(), 0);
    }
}
