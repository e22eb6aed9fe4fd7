/*
 * Keeps one line of text within the view's width by lowering the text size in 1px steps from the
 * size set at construction, stopping at 8sp. refit runs when the text changes and when the width
 * changes, and it always starts again from the preferred size, so shorter text can grow back.
 */
package com.bm.main.ftl.core_template;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/** A one-line TextView that shrinks its text size (down to 8sp) until the text fits its width. */
public class AutoScaleTextView extends AppCompatTextView {

    private final float preferredSize;
    private final float minSize;

    public AutoScaleTextView(Context context) {
        this(context, null);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is the size from XML or style at construction, and every refit starts from it.
        preferredSize = getTextSize();
        // Converts 8sp into pixels so it can be compared with the pixel text sizes.
        minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
        setMaxLines(1);
    }

    private void refit(int width) {
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Before layout the width is 0, so refit does nothing; onSizeChanged runs it again once a
        // width is known.
        if (available <= 0 || preferredSize == 0) return;
        Paint paint = new Paint(getPaint());
        float size = preferredSize;
        paint.setTextSize(size);
        String text = getText().toString();
        // For example, with a preferred size of 40px and text that fits only at 33px, the loop
        // runs 7 times. If the minimum stops the loop first, the text can still overflow.
        while (size > minSize && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        // The units are pixels because the computed size is already in pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change can affect the fit, so height-only changes skip refit.
        if (w != oldw) refit(w);
    }
}
