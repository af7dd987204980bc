/*
 * Thin wrappers over android.util.Log that use a fixed tag unless one is given, and log a null
 * message as the text null.
 */
package com.renvenia.com.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "Education";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
