package com.bm.main.ftl.materialedittext.validation;

/** The app's name for the MaterialEditText library's validator base class. */
public abstract class METValidator extends com.rengwuxian.materialedittext.validation.METValidator {

    public METValidator(String errorMessage) {
        super(errorMessage);
    }
}
