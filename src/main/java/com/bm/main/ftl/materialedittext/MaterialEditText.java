package com.bm.main.ftl.materialedittext;

import android.content.Context;
import android.util.AttributeSet;

/** The app's name for rengwuxian's MaterialEditText (floating label, underline, error text below). */
public class MaterialEditText extends com.rengwuxian.materialedittext.MaterialEditText {

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }
}
