/*
 * Reuses the weekday decorator with Calendar.SATURDAY and blue text.
 */
package com.bm.main.ftl.core_decorator;

import android.graphics.Color;

import java.util.Calendar;

/**
 * Shows Saturdays in blue.
 */
public class HighlightWeekendsSatDecorator extends HighlightWeekendsDecorator {

    public HighlightWeekendsSatDecorator() {
        super(Calendar.SATURDAY, Color.BLUE);
    }
}
