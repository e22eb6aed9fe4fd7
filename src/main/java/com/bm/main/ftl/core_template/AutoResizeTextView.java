package com.bm.main.ftl.core_template;

import android.content.Context;
import android.util.AttributeSet;

/** The same shrink-to-fit TextView under the name the hotel screens use. */
public class AutoResizeTextView extends AutoScaleTextView {

    public AutoResizeTextView(Context context) {
        super(context);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
