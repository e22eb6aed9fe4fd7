/*
 * Lists the current month and the 23 months after it. Each month is stored as a MonthModel row in
 * the default Realm, keyed by its label in dateMonthFormat, and the rows are shown through a
 * FlexibleAdapter of MonthItem. The Realm instance opened in onCreate is kept for the activity's
 * lifetime and closed in onDestroy.
 */
package com.bm.main.ftl.tour_activities;

import android.os.Bundle;
import android.view.View;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_utils.StringUtil;
import com.bm.main.ftl.tour_item.MonthItem;
import com.bm.main.ftl.tour_models.MonthModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MonthPickerActivity extends BaseActivity {

    // The rows stay in use while the list shows them, so the instance is closed at onDestroy.
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.initializeBasic(R.layout.tour_activity_month_picker);

        // Labels use the dateMonthFormat pattern and the device's default locale.
        SimpleDateFormat format = new SimpleDateFormat(StringUtil.getString(R.string.dateMonthFormat), Locale.getDefault());
        realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Rows from earlier visits are deleted first, so only this run's 24 months are stored.
        realm.delete(MonthModel.class);

        // A new Calendar is created at the current time on each pass, so i counts months from now
        // instead of adding up: i = 0 is the current month and i = 23 is 23 months ahead.
        for (int i = 0; i < 24; i++) {
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTime(new Date());
            calendar.add(Calendar.MONTH, i);

            realm.createObject(MonthModel.class, format.format(calendar.getTime()));
        }

        realm.commitTransaction();

        RealmResults<MonthModel> realmResults = realm.where(MonthModel.class).findAll();
        List<MonthItem> items = new ArrayList<>();

        for (MonthModel model : realmResults) {
            items.add((new MonthItem(this, model)));
        }
        FlexibleAdapter<MonthItem> adapter = new FlexibleAdapter<MonthItem>(items);

        // The list is built locally, so the loading indicators are hidden at once.
        this.findViewById(R.id.status).setVisibility(View.GONE);
        this.findViewById(R.id.progressBar).setVisibility(View.GONE);

        this.initializeRecyclerView(adapter);
    }

    @Override
    protected void onDestroy() {
        // The instance is closed before super.onDestroy(), once the list no longer shows the rows.
        realm.close();
        super.onDestroy();
    }

}
