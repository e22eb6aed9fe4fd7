package com.bm.main.ftl.core_utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept in memory for the life of the process, handed from one screen to the next. An unset
 * key reads as "".
 */
public class MemoryStore {
    private static Map<String, Object> values;

    public static void initialize() {
        if (values == null) {
            values = new HashMap<>();
        }
    }

    public static void set(Context context, String key, Object value) {
        values.put(key, value);
    }

    public static Object get(Context context, String key) {
        Object value = values.get(key);
        return value == null ? "" : value;
    }
}
