/*
 * Builds the button from fb_* attributes: a centred child TextView, plus a StateListDrawable
 * background with two rounded GradientDrawables, one for the pressed state and one for every other
 * state. When an attribute is absent, a built-in colour is used, and the text defaults to white at
 * 15sp. setText changes only the label; colours and radius are fixed after construction.
 */
package com.bm.main.ftl.core_template.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.main.ftl.R;

/**
 * A flat button: one line of text on a rounded, coloured background that darkens while pressed.
 * Set up in XML with the fb_* attributes.
 */
public class FancyButton extends LinearLayout {

    private final TextView textView;

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray must be recycled, which happens only after every attribute has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FancyButton);
        int defaultColor = a.getColor(R.styleable.FancyButton_fb_defaultColor, 0xFF1E88E5);
        int focusColor = a.getColor(R.styleable.FancyButton_fb_focusColor, 0xFF1565C0);
        // A missing fb_radius gives square corners.
        float radius = a.getDimension(R.styleable.FancyButton_fb_radius, 0);
        textView = new TextView(context);
        textView.setText(a.getString(R.styleable.FancyButton_fb_text));
        textView.setTextColor(a.getColor(R.styleable.FancyButton_fb_textColor, 0xFFFFFFFF));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        a.recycle();

        textView.setGravity(Gravity.CENTER);
        setGravity(Gravity.CENTER);
        // The view has to be clickable to enter the pressed state that switches the background.
        setClickable(true);
        setFocusable(true);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first state that matches. The empty state set matches
        // everything, so it must come after the pressed entry or the pressed colour would never
        // show.
        background.addState(new int[]{android.R.attr.state_pressed}, shape(focusColor, radius));
        background.addState(new int[]{}, shape(defaultColor, radius));
        setBackground(background);
    }

    private static GradientDrawable shape(int color, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }

    /**
     * Only the label changes; colours and radius stay as they were built.
     */
    public void setText(String text) {
        textView.setText(text);
    }
}
