package com.bm.main.ftl.ship_views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ship screens' scrolling picker: the same wheel as the hotel screens'.
 */
public class WheelView extends com.bm.main.ftl.hotel_views.WheelView {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
