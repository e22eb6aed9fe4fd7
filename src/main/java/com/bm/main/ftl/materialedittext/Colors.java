package com.bm.main.ftl.materialedittext;

import android.graphics.Color;

public class Colors {

    // Perceived brightness of the color above a fixed threshold
    public static boolean isLight(int color) {
        // The weights sum to 1, so white scores 255. Pure blue scores about 66, so it counts as
        // dark.
        return Math.sqrt(
                Color.red(color) * Color.red(color) * .241 +
                        Color.green(color) * Color.green(color) * .691 +
                        Color.blue(color) * Color.blue(color) * .068) > 130;
    }
}
