package com.bm.main.ftl.core_constants;

public class FCMConstants {
    /** True while one of the app's screens is running; set by BaseActivity, cleared on sign-out. */
    public static boolean isActivityRunning;
}
