/*
 * Shows a calendar limited to a birth-date range chosen by the initTanggal extra and returns the
 * day the user taps. The extra bornAdult allows only dates up to today minus 12 years and one day,
 * with no lower bound. The extra bornChild allows dates from today minus 12 years up to today
 * minus 2 years and one day. Any other value allows the last two years up to today. An initValue
 * in yyyy-MM-dd is preselected, and the first selection finishes the activity with a machine date
 * and a display date.
 */
package com.bm.main.ftl.ship_activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_activity.TanggalActivity;
import com.bm.main.ftl.core_decorator.HighlightWeekendsDecorator;
import com.bm.main.ftl.core_decorator.HighlightWeekendsSatDecorator;
import com.bm.main.ftl.core_decorator.OneDayDecorator;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DataPemesananTanggalActivity extends BaseActivity implements OnDateSelectedListener, OnMonthChangedListener {

    private static final String TAG = TanggalActivity.class.getSimpleName();
    String initValue;
    String initTanggal;
    MaterialCalendarView widget;
    /**
     * Produces the yyyy-MM-dd value returned under the date extra; the English locale keeps the
     * digits ASCII.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Uses the device's default locale, so the full weekday and month names returned under
     * dateShow follow the phone's language.
     */
    SimpleDateFormat formatterShow = new SimpleDateFormat("EEEE, dd MMMM yyyy");
    private final OneDayDecorator oneDayDecorator = new OneDayDecorator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.core_activity_tanggal);
        initTanggal = getIntent().getStringExtra("initTanggal");
        initValue = getIntent().getStringExtra("initValue");
        //toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Pilih Tanggal");
        init(close);

        final Date dateNow = new Date();

        Log.d(TAG, "onCreate: " + CalendarDay.today());

        widget = (MaterialCalendarView) findViewById(R.id.calendarView);
        int isShowOutOfRange = widget.getShowOtherDates();
        Calendar cal = Calendar.getInstance(config.locale);
        cal.setTime(dateNow);
        // initTanggal must be present, since equals is called on it directly.
        if (initTanggal.equals("bornAdult")) {

            // Adults: latest allowed date is today minus 12 years and one day, where the child
            // range ends. There is no earliest date.
            cal.add(Calendar.YEAR, -12);
            cal.add(Calendar.DATE, -1);
            Date dateMax = cal.getTime();
            widget.state().edit()
                    .setMaximumDate(CalendarDay.from(dateMax))
                    .commit();
            MaterialCalendarView.showOutOfRange(isShowOutOfRange);
        } else if (initTanggal.equals("bornChild")) {
            // The upper bound is today minus 2 years minus 1 day, which keeps this range apart
            // from the infant range below.
            cal.add(Calendar.YEAR, -2);
            cal.add(Calendar.DATE, -1);
            Date dateMax = cal.getTime();

            // Applied to the already shifted calendar, this undoes the extra day and moves back 10
            // more years. The lower bound is therefore exactly today minus 12 years, one day after
            // the adult maximum.
            cal.add(Calendar.YEAR, -10);
            cal.add(Calendar.DATE, +1);
            Date dateMin = cal.getTime();
            widget.state().edit()
                    .setMaximumDate(CalendarDay.from(dateMax))
                    .setMinimumDate(CalendarDay.from(dateMin))
                    .commit();
            MaterialCalendarView.showOutOfRange(isShowOutOfRange);
        } else {
            // This default range covers the last two years, from today minus 2 years up to today
            // inclusive.
            Date dateMax = cal.getTime();
            cal.add(Calendar.YEAR, -2);
            Date dateMin = cal.getTime();
            widget.state().edit()
                    .setMaximumDate(CalendarDay.from(dateMax))
                    .setMinimumDate(CalendarDay.from(dateMin))
                    .commit();
            MaterialCalendarView.showOutOfRange(isShowOutOfRange);
        }
        Calendar calSet = Calendar.getInstance();
        SimpleDateFormat initFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date initDate = null;
        try {
            // A missing or non-yyyy-MM-dd initValue lands in the empty catch, so the calendar
            // simply opens with nothing selected.
            initDate = initFormat.parse(initValue);
            calSet.setTime(initDate);

            widget.setDateSelected(calSet.getTime(), true);

        } catch (ParseException e) {
        }


        widget.setContentDescription("Hari ini");

        /*
         * Set indicator colors by adding Decorators
         */
        widget.addDecorators(
                new HighlightWeekendsSatDecorator(),
                new HighlightWeekendsDecorator(),
                oneDayDecorator
        );

        // Only from this point do selections reach onDateSelected, so the preselection above
        // happens before any listener is attached.
        widget.setOnDateChangedListener(this);

        widget.setOnMonthChangedListener(this);
    }


    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // A tap that deselects a day reports selected as false and is ignored. Only a new
        // selection returns a result and closes the screen.
        if (selected) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("date", getSelectedDatesString(date));
            returnIntent.putExtra("dateShow", getSelectedDatesStringShow(date));
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
            overridePendingTransition(R.anim.popup_show, R.anim.popup_hide);
        }

    }


    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {

    }

    /**
     * date is never null on the path from onDateSelected, so the No Selection text is returned
     * only to other callers.
     */
    private String getSelectedDatesString(CalendarDay date) {
        if (date == null) {
            return "No Selection";
        }
        return formatter.format(date.getDate());
    }

    private String getSelectedDatesStringShow(CalendarDay date) {
        if (date == null) {
            return "No Selection";
        }
        return formatterShow.format(date.getDate());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishing without a result leaves the caller with RESULT_CANCELED, so the previous date
        // choice is kept.
        finish();
    }
}
