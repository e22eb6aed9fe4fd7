/*
 * Opens a date picker limited to the range from tomorrow to the last day of the month saved as
 * choosenMonth. The initial selection is that month's last day. Any failure, such as a month that
 * cannot be parsed, shows a toast instead of the picker.
 */
package com.bm.main.ftl.tour_listeners;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.core_utils.StringUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ShowDatePickerOnCLickListener implements View.OnClickListener {

    private AppCompatActivity context;

    public ShowDatePickerOnCLickListener(AppCompatActivity context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Calendar firstDate = Calendar.getInstance(Locale.getDefault());
        // Both start at the current time. firstDate is copied from secondDate below and later
        // replaced by the parsed month.
        Calendar secondDate = Calendar.getInstance(Locale.getDefault());

        Log.d("ShowDate", "onClick: " + PreferenceStore.getString("choosenMonth",null));

        try {
            //Get today date
            firstDate.setTime(secondDate.getTime());

            //Set min date
            Calendar minDate = Calendar.getInstance(Locale.getDefault());
            minDate.setTime(firstDate.getTime());
            // DATE's actual minimum is 1, so this adds one day: if today is the 10th, the earliest
            // date you can pick is the 11th.
            minDate.add(Calendar.DATE, secondDate.getActualMinimum(Calendar.DATE));

            //Set max date
            Calendar maxDate = Calendar.getInstance(Locale.getDefault());
            // parse throws if choosenMonth is missing or does not match dateMonthFormat. The catch
            // below turns that into a toast.
            firstDate.setTime(new SimpleDateFormat(StringUtil.getString(R.string.dateMonthFormat), Locale.getDefault()).parse(PreferenceStore.getString("choosenMonth",null)));
            maxDate.setTime(firstDate.getTime());
            // The maximum is the parsed month's real length, so a February in a non-leap year
            // gives the 28th and a leap year gives the 29th.
            maxDate.set(Calendar.DATE, firstDate.getActualMaximum(Calendar.DATE));

            int maxDayDisable = firstDate.getActualMaximum(Calendar.DATE);

            // The picker opens on the last day of the chosen month, and the month comes from the
            // parsed date, not from today.
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerOnDateSetListener(context), firstDate.get(Calendar.YEAR), firstDate.get(Calendar.MONTH), maxDayDisable);

            datePickerDialog.autoDismiss(true);
            datePickerDialog.setMinDate(minDate);
            datePickerDialog.setMaxDate(maxDate);

            // It uses getFragmentManager, not the support manager, as this picker's show call
            // requires.
            datePickerDialog.show(context.getFragmentManager(), "Datepickerdialog");
        } catch (Exception e) {
            BaseActivity.getInstance().showToast(e.getMessage());
        }
    }
}
