/*
 * Marks every calendar day that falls on one chosen weekday with a coloured text span. Sunday in
 * red is the default, and subclasses can pick another day and colour.
 */
package com.bm.main.ftl.core_decorator;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

/**
 * Shows Sundays in red.
 */
public class HighlightWeekendsDecorator implements DayViewDecorator {

    /**
     * One Calendar is reused for every check, and shouldDecorate overwrites it each time.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final int dayOfWeek, color;

    public HighlightWeekendsDecorator() {
        this(Calendar.SUNDAY, Color.RED);
    }

    /**
     * This constructor is package-private so that subclasses such as the Saturday decorator can
     * supply their own day and colour.
     */
    HighlightWeekendsDecorator(int dayOfWeek, int color) {
        this.dayOfWeek = dayOfWeek;
        this.color = color;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        day.copyTo(calendar);
        // Matches on Calendar's DAY_OF_WEEK constants, for example Calendar.SUNDAY.
        return calendar.get(Calendar.DAY_OF_WEEK) == dayOfWeek;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(color));
    }
}
