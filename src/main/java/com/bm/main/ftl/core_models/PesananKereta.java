package com.bm.main.ftl.core_models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The status screens parse app/data_payment rows with the same model as the order lists.
 */
public class PesananKereta extends com.bm.main.ftl.models.PesananKereta {
    public PesananKereta(JSONObject parser) throws JSONException {
        super(parser);
    }
}
