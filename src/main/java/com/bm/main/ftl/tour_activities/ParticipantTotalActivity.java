/*
 * Shows a picker of participant counts: the JSON array of integers passed as the "paxList" extra
 * replaces every stored ParticipantTotalModel row, and the refreshed rows are wrapped as list
 * items in a FlexibleAdapter for the recycler view. The Realm write runs in one transaction. It is
 * committed before the query, or cancelled when the extra cannot be parsed, in which case the
 * screen closes.
 */
package com.bm.main.ftl.tour_activities;

import android.os.Bundle;
import android.view.View;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_utils.StringUtil;
import com.bm.main.ftl.tour_item.ParticipantTotalItem;
import com.bm.main.ftl.tour_models.ParticipantTotalModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ParticipantTotalActivity extends BaseActivity {

    // The rows stay in use while the list shows them, so the instance is closed at onDestroy.
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initializeBasic(R.layout.tour_activity_participant_total_picker);

        realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        // Clearing the old rows first keeps counts from an earlier visit out of this list.
        realm.delete(ParticipantTotalModel.class);

        try {

            JSONArray paxList = new JSONArray(getIntent().getStringExtra("paxList"));
            for (int i = 0; i < paxList.length(); i++) {
                // Each count serves as both the primary key and the label argument, so [2, 4]
                // gives rows keyed 2 and 4, each with its count formatted into the
                // detailParticipantTotal text.
                realm.createObject(ParticipantTotalModel.class, paxList.getInt(i)).setLabel(StringUtil.getString(R.string.detailParticipantTotal, String.valueOf(paxList.getInt(i))));
            }

            realm.commitTransaction();

            RealmResults<ParticipantTotalModel> result = realm.where(ParticipantTotalModel.class).findAll();
            List<IFlexible> iItems = new ArrayList<>();
            for (ParticipantTotalModel item : result) {
                iItems.add(new ParticipantTotalItem(this, item));
            }
            FlexibleAdapter adapter = new FlexibleAdapter<>(iItems);

            findViewById(R.id.status).setVisibility(View.GONE);
            findViewById(R.id.progressBar).setVisibility(View.GONE);

            initializeRecyclerView(adapter);
        } catch (JSONException ex) {
            // Cancelling rolls back the delete, so the earlier rows survive an unparsable extra.
            realm.cancelTransaction();
            getInstance().showToast(ex.getMessage());
            finish();
            overridePendingTransition(R.anim.slide_in_still, R.anim.slide_out);
        }
    }

    @Override
    protected void onDestroy() {
        realm.close();
        super.onDestroy();
    }
}
