/*
 * Creates a progress dialog with a fixed message that is already showing; the caller keeps the
 * returned dialog and must dismiss it.
 */
package com.renvenia.com.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogView {

    public static ProgressDialog progressLoading(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        // Only outside taps are blocked; the back key's cancel keeps its default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
