/*
 * Shows a calendar that allows only today and later days, and preselects the "initValue" extra if
 * it parses as yyyy-MM-dd. The first tap that selects a day sends back both formatted strings with
 * RESULT_OK and closes the screen. Back and the toolbar's home button close it without setting a
 * result, so the caller gets RESULT_CANCELED with no extras.
 */
package com.bm.main.ftl.core_activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.bm.main.ftl.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Travel date picker (train departure, hotel check-in): days from today on. The picked day goes
 * back as "date" (yyyy-MM-dd) and "dateShow" (long form); "initValue" (yyyy-MM-dd) is preselected.
 */
public class TanggalActivity extends BaseActivity implements OnDateSelectedListener {

    /**
     * Both formatters are created in onCreate with config.locale, so the weekday and month names
     * in dateShow follow that locale; onDateSelected needs them set before any tap.
     */
    SimpleDateFormat formatter, formatterShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_activity_tanggal);
        formatter = new SimpleDateFormat("yyyy-MM-dd", config.locale);
        formatterShow = new SimpleDateFormat("EEEE, dd MMMM yyyy", config.locale);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Pilih Tanggal");
        init(close);

        MaterialCalendarView widget = (MaterialCalendarView) findViewById(R.id.calendarView);
        // Days before today become unselectable, so a returned date is never in the past.
        widget.state().edit().setMinimumDate(CalendarDay.today()).commit();
        String initValue = getIntent().getStringExtra("initValue");
        if (initValue != null) {
            try {
                Date date = formatter.parse(initValue);
                widget.setDateSelected(date, true);
                // This moves the visible month to the preselected day; without it the calendar
                // opens on the current month.
                widget.setCurrentDate(date);
            } catch (ParseException e) {
                // An unparseable initValue is only logged, and the calendar opens with nothing
                // selected.
                e.printStackTrace();
            }
        }
        widget.setOnDateChangedListener(this);
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // When selected is false, a day was deselected, for example by tapping the chosen day
        // again. That case is ignored and the screen stays open.
        if (selected) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("date", formatter.format(date.getDate()));
            returnIntent.putExtra("dateShow", formatterShow.format(date.getDate()));
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
            // This has to follow finish() so that the popup animations replace the default closing
            // transition.
            overridePendingTransition(R.anim.popup_show, R.anim.popup_hide);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow goes through onBackPressed, so it also closes without a result.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // finish() is called without setResult, so the caller sees RESULT_CANCELED.
        finish();
    }
}
