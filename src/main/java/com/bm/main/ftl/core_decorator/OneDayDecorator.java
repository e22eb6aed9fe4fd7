/*
 * Picks out exactly one calendar day, the day the decorator was created, and styles its text.
 */
package com.bm.main.ftl.core_decorator;

import android.graphics.Typeface;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Shows today in bold and a little larger.
 */
public class OneDayDecorator implements DayViewDecorator {

    /**
     * Today is captured once, at construction. If the calendar stays open past midnight, the
     * earlier day stays highlighted.
     */
    private final CalendarDay date = CalendarDay.today();

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return date.equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        // Scales the day's text to 1.4 times its normal size.
        view.addSpan(new RelativeSizeSpan(1.4f));
    }
}
