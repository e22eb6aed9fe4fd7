/*
 * Applies fixed shimmer settings (base alpha 0.7, dropoff 0.5) to a ShimmerFrameLayout and starts
 * its animation, stopping a running one first.
 */
package com.bm.main.ftl.core_utils;

import com.bm.main.ftl.core_template.shimmer.ShimmerFrameLayout;

public class shimmer {

    public static void selectPreset(int index, ShimmerFrameLayout shimmerFrameLayout) {
        boolean wasStarted = shimmerFrameLayout.isAnimationStarted();
        shimmerFrameLayout.setBaseAlpha(0.7f);
        shimmerFrameLayout.setDropoff(.5f);

        if (wasStarted) {
            shimmerFrameLayout.stopShimmerAnimation();
        }
        shimmerFrameLayout.startShimmerAnimation();
    }
}
