/*
 * Extends MaterialEditText and masks its input as soon as it is constructed.
 */
package com.bm.main.ftl.core_template;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import com.bm.main.ftl.materialedittext.MaterialEditText;

/** A MaterialEditText whose characters are shown as dots. */
public class PasswordEditText extends MaterialEditText {

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is set after super so that it applies both from code and from XML inflation.
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
}
