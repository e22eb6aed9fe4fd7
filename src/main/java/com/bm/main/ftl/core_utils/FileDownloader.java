/*
 * Streams the body of a GET of a URL into a file on the calling thread, using a blocking
 * HttpURLConnection, so on Android it has to run off the main thread.
 */
package com.bm.main.ftl.core_utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Copies the body of a GET of fileUrl into the file. */
public class FileDownloader {

    public static void downloadFile(String fileUrl, File file) {
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(fileUrl).openConnection();
            try (InputStream inputStream = urlConnection.getInputStream();
                 OutputStream fileOutputStream = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream; each chunk of up to 8192 bytes is written as
                // soon as it arrives.
                for (int n; (n = inputStream.read(buffer)) > 0; ) {
                    fileOutputStream.write(buffer, 0, n);
                }
            } finally {
                urlConnection.disconnect();
            }
        } catch (IOException e) {
            // Any IOException, including the one getInputStream raises for an error status, is
            // only printed, and the method returns normally either way.
            e.printStackTrace();
        }
    }
}
