/*
 * A single hook that hands a JSONObject to the implementer for loading.
 */
package com.bm.main.ftl.interfaces;

import org.json.JSONObject;

public interface DataLoaderInterface {
    void load(JSONObject data);
}
