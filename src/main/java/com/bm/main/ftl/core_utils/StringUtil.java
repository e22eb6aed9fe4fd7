/*
 * Static text helpers that join a JSON array into one uppercased string and look up string
 * resources through the object BaseActivity.getInstance() returns.
 */
package com.bm.main.ftl.core_utils;

import com.bm.main.ftl.core_activity.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class StringUtil {
    /**
     * Each element is uppercased and separators go only between elements, e.g. ["cgk","dps"] with
     * ", " gives "CGK, DPS". If reading an element throws, the text built so far is returned.
     */
    public static String implode(JSONArray strings, String separator) {
        StringBuffer sb = new StringBuffer();

        try {
            for (int i=0 ; i<strings.length() ; i++) {
                sb.append(strings.getString(i).toUpperCase());
                if (i < strings.length() - 1)
                    sb.append(separator);
            }
        } catch (JSONException e) {

        }
        return sb.toString();
    }

    public static String getString(int resId) {
        return BaseActivity.getInstance().
                getResources().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return BaseActivity.getInstance().
                getResources().getString(resId, formatArgs);
    }

}
