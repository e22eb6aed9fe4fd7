/*
 * Connects a SwipeRefreshLayout refresh gesture to a DataLoaderInterface. Each refresh calls load
 * with the one request object given to the constructor.
 */
package com.bm.main.ftl.core_listeners;

import android.support.v4.widget.SwipeRefreshLayout;

import com.bm.main.ftl.core_interfaces.DataLoaderInterface;

import org.json.JSONObject;

public class DataLoaderOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private DataLoaderInterface dataLoader;
    /**
     * Held by reference, so changes the caller makes to this JSONObject after construction are
     * seen by later refreshes.
     */
    private JSONObject request;

    public DataLoaderOnRefreshListener(DataLoaderInterface dataLoader, JSONObject request) {
        this.dataLoader = dataLoader;
        this.request = request;
    }

    @Override
    public void onRefresh() {
        dataLoader.load(this.request);
    }
}
