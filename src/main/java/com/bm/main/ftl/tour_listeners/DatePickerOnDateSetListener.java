/*
 * Stores the date picked in a DatePickerDialog under "tourDate" as year-month-day text. It then
 * parses that text back with the dbDateFormat pattern and shows it in the activity's tourDate
 * TextView in readableDateFormat.
 */
package com.bm.main.ftl.tour_listeners;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.core_utils.StringUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class DatePickerOnDateSetListener implements DatePickerDialog.OnDateSetListener {

    private AppCompatActivity context;

    /**
     * Package-private, so only code in this package can create it.
     */
    DatePickerOnDateSetListener(AppCompatActivity context) {
        this.context = context;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1. A single-digit month or day gets a leading
        // zero, so monthOfYear 2 and dayOfMonth 5 give "-03-05".
        PreferenceStore.putString("tourDate",
                new StringBuilder()
                .append(String.valueOf(year)).append("-")
                .append(String.valueOf(monthOfYear + 1).length() == 1 ? "0" + String.valueOf(monthOfYear + 1) : String.valueOf(monthOfYear + 1)).append("-")
                .append(String.valueOf(dayOfMonth).length() == 1 ? "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth))
                .toString());

        try {
            // Parsing succeeds only if dbDateFormat accepts the string just built. On failure a
            // toast shows the message, and the stored value stays as written.
            Date date = new SimpleDateFormat(StringUtil.getString(R.string.dbDateFormat), BaseActivity.config.locale)
                    .parse(PreferenceStore.getString("tourDate", ""));

            // The activity's layout must contain R.id.tourDate for the readable date to appear.
            TextView tourDate = (TextView) context.findViewById(R.id.tourDate);
            tourDate.setText(new SimpleDateFormat(StringUtil.getString(R.string.readableDateFormat), BaseActivity.config.locale).format(date));
        }
        catch (ParseException e) {BaseActivity.getInstance().showToast(e.getMessage());}
    }
}
