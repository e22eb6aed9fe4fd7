/*
 * Accepts text only when a regular expression matches all of it; the expression comes from either
 * a pattern string or a compiled Pattern.
 */
package com.bm.main.ftl.materialedittext.validation;

import android.support.annotation.NonNull;

import java.util.regex.Pattern;

public class RegexpValidator extends METValidator {

    private Pattern pattern;

    public RegexpValidator(@NonNull String errorMessage, @NonNull String pattern) {
        super(errorMessage);
        // The string is compiled once here, so a malformed expression throws
        // PatternSyntaxException when the validator is built, not when it validates.
        this.pattern = Pattern.compile(pattern);
    }

    public RegexpValidator(@NonNull String errorMessage, @NonNull Pattern pattern) {
        super(errorMessage);
        this.pattern = pattern;
    }

    @Override
    public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
        // matches() needs the whole text to match; with \d+ the text "a12" fails. isEmpty is
        // ignored, so empty text passes only if the pattern accepts an empty string.
        return pattern.matcher(text).matches();
    }
}
