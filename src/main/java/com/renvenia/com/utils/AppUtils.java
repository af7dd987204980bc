/*
 * Static holder of the application context set by init, plus runOnUIDelayed, which posts a task to
 * the main thread after delayMs milliseconds from any thread.
 */
package com.renvenia.com.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppUtils {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        // Returns null until init has run.
        return mContext;
    }

    public static void runOnUIDelayed(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }
}
