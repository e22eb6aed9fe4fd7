package com.bm.main.ftl.core_template;

import android.content.Context;
import android.util.AttributeSet;

/** The app's name for balysv's MaterialRippleLayout; MaterialRippleLayout.on(view) is the library's builder. */
public class MaterialRippleLayout extends com.balysv.materialripple.MaterialRippleLayout {

    public MaterialRippleLayout(Context context) {
        super(context);
    }

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
