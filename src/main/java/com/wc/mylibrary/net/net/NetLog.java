/*
 * Writes request and response entries to Logcat under the tag NetLog, with the URL and its detail
 * on separate lines.
 */
package com.wc.mylibrary.net.net;

import android.util.Log;

/**
 * Logs requests and their results.
 */
public class NetLog {

    private static final String TAG = "NetLog";

    public static void LOG_SUCCESS(RequestCall call, String result) {
        Log.i(TAG, url(call) + "\r\n\t" + result);
    }

    public static void LOG_FAILURE(RequestCall call, String message) {
        Log.e(TAG, url(call) + "\r\n\t" + message);
    }

    public static void LOG_REQUEST(String url, String params) {
        Log.i(TAG, url + "\r\n\t" + params);
    }

    private static String url(RequestCall call) {
        // A null call logs an empty URL instead of throwing.
        return call == null ? "" : call.request().url().toString();
    }
}
