/*
 * Builds the Locale for the Indonesian language ("id") in Indonesia ("ID").
 */
package com.bm.main.ftl.core_utils;

import java.util.Locale;

public class CommonUtils {

    public static Locale getIndonesianLocale() {
        return new Locale("id", "ID");
    }
}
