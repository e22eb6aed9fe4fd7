/*
 * An abstract hook that lets a subclass decide how a text's length is counted.
 */
package com.bm.main.ftl.materialedittext.validation;

public abstract class METLengthChecker {
    public abstract int getLength(CharSequence text);
}
