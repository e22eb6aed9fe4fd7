/*
 * Receives progress as a count out of a total, plus a done flag.
 */
package com.bm.main.ftl.core_interfaces;

public interface ProgressListener {
    void onUpdate(long progress, long total, boolean done);
}
