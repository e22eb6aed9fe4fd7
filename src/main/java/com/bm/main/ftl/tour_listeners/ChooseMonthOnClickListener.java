package com.bm.main.ftl.tour_listeners;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bm.main.ftl.tour_activities.MonthPickerActivity;
import com.bm.main.ftl.tour_constants.ActionCode;

public class ChooseMonthOnClickListener implements View.OnClickListener {

    private AppCompatActivity context;

    public ChooseMonthOnClickListener(AppCompatActivity context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // ActionCode.CHOOSE_MONTH marks the month pick. The result handler must check for the same code.
        context.startActivityForResult(new Intent(context, MonthPickerActivity.class), ActionCode.CHOOSE_MONTH);
    }
}
