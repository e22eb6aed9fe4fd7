/*
 * List row holder for a month picker: a click parses the row's MonthModel month string and returns
 * it to the calling activity in three forms, then closes the picker.
 */
package com.bm.main.ftl.tour_holders;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_utils.StringUtil;
import com.bm.main.ftl.tour_models.MonthModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MonthViewHolder extends FlexibleViewHolder {
    public ImageView checkIcon;
    public TextView information;
    private AppCompatActivity context;

    public MonthViewHolder(AppCompatActivity context, View view, FlexibleAdapter adapter) {
        super(view, adapter);
        this.context = context;

        checkIcon = (ImageView) view.findViewById(R.id.checkIconTour);
        information = (TextView) view.findViewById(R.id.informationTour);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        try {
            String choosenMonth = ((MonthModel) v.getTag()).getMonth();
            // Both patterns come from string resources and use the device locale, so the stored
            // month text must match dateMonthFormat in that locale or a ParseException is thrown.
            Date date = (new SimpleDateFormat(StringUtil.getString(R.string.dateMonthFormat), Locale.getDefault()).parse(choosenMonth));
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            SimpleDateFormat month = new SimpleDateFormat(StringUtil.getString(R.string.dateMonthNumericFormat), Locale.getDefault());

            // The tick appears only after parsing has succeeded.
            checkIcon.setVisibility(View.VISIBLE);
            Intent intent = new Intent();
            intent.putExtra("choosenMonth", choosenMonth);
            // choosenMonthOnly is the parsed date reformatted with dateMonthNumericFormat, and
            // choosenYearOnly is an int taken from the calendar year.
            intent.putExtra("choosenMonthOnly", month.format(date));
            intent.putExtra("choosenYearOnly", cal.get(Calendar.YEAR));
            context.setResult(Activity.RESULT_OK, intent);
            context.finish();
            context.overridePendingTransition(R.anim.slide_in_still, R.anim.slide_out);
        } catch (ParseException e) {
            // On a parse failure the message is shown as a toast, no result is set and the picker
            // stays open.
            BaseActivity.getInstance().showToast(e.getMessage());
        }
    }
}
