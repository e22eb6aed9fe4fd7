package com.bm.main.ftl.core_utils;

import android.app.Activity;
import android.util.Log;

/**
 * Logs an uncaught exception with the screen it happened on, then hands it to the handler the
 * process started with.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final Thread.UncaughtExceptionHandler systemHandler = Thread.getDefaultUncaughtExceptionHandler();
    private final Activity activity;

    public ExceptionHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("ExceptionHandler", activity.getClass().getSimpleName() + " on " + thread.getName(), throwable);
        if (systemHandler != null) {
            systemHandler.uncaughtException(thread, throwable);
        }
    }
}
