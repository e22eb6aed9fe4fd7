/*
 * Subclasses Facebook Shimmer's ShimmerFrameLayout and passes all three constructors straight
 * through.
 */
package com.bm.main.ftl.core_template.shimmer;

import android.content.Context;
import android.util.AttributeSet;

/** The app's name for Facebook Shimmer's ShimmerFrameLayout. */
public class ShimmerFrameLayout extends com.facebook.shimmer.ShimmerFrameLayout {

    public ShimmerFrameLayout(Context context) {
        super(context);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passes the default style on to the library.
     */
    public ShimmerFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
