/*
 * Shows toasts through one reused Toast, so a new message replaces the text of the current one
 * instead of queueing behind it; init must run first.
 */
package com.renvenia.com.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Context mContext;
    private static Toast mToast;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
        // Resetting here makes the first message after init build a fresh Toast.
        mToast = null;
    }

    public static void showSingleToast(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    public static void showSingleToast(int resId) {
        showSingleToast(mContext.getString(resId));
    }
}
