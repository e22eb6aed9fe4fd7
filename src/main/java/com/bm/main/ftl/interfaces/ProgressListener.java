/*
 * Reports progress as bytes read so far, total content length and a completion flag.
 */
package com.bm.main.ftl.interfaces;

public interface ProgressListener {
    void onUpdate(long bytesRead, long contentLength, boolean done);
}
