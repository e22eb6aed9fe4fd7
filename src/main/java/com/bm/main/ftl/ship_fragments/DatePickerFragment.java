/*
 * Turns a dialog fragment into a launcher for a full-screen date screen. It shows no dialog of its
 * own and starts the date activity as soon as it is created. It then parses the returned
 * yyyy-MM-dd string and passes the day to the caller's OnDateSetListener before dismissing itself.
 * The passenger type and current value come in through the constructor and serve this one launch.
 */
package com.bm.main.ftl.ship_fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bm.main.ftl.ship_activities.DataPemesananTanggalActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Birth-date picker for one passenger: opens DataPemesananTanggalActivity with the range of the
 * passenger type (0 adult, 1 child, 2 infant) and hands the picked day to the listener.
 */
@SuppressLint("ValidFragment")
public class DatePickerFragment extends DialogFragment {
    private final Context context;
    private final DatePickerDialog.OnDateSetListener listener;
    private final int type;
    private final String currentDate;

    public DatePickerFragment(Context context, DatePickerDialog.OnDateSetListener listener, int type, String currentDate) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.currentDate = currentDate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the DialogFragment would build and show its own dialog; the activity
        // started below is the only picker.
        setShowsDialog(false);
        Intent intent = new Intent(context, DataPemesananTanggalActivity.class);
        // Any type other than 0 or 1 falls to "bornInfant", so -1 opens the infant range.
        intent.putExtra("initTanggal", type == 0 ? "bornAdult" : type == 1 ? "bornChild" : "bornInfant");
        intent.putExtra("initValue", currentDate);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                Calendar cal = Calendar.getInstance();
                cal.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(data.getStringExtra("date")));
                // Calendar.MONTH is zero-based, so March arrives as 2, as DatePickerDialog
                // listeners expect. The view argument is null, so the listener must not use it.
                listener.onDateSet(null, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Runs for any result, picked or cancelled, so the fragment never outlives one pick.
        dismiss();
    }
}
