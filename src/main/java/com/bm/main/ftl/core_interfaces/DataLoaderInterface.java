/*
 * Contract for anything that can load data from a JSON request object.
 */
package com.bm.main.ftl.core_interfaces;

import org.json.JSONObject;

public interface DataLoaderInterface {
    void load(JSONObject requestData);
}
