/*
 * lacksPermissions returns true as soon as any listed permission is denied for the app, and false
 * when all are granted or none are given.
 */
package com.renvenia.com.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {

    private Context mContext;

    public PermissionsChecker(Context context) {
        // Holding the application context keeps this checker from pinning an activity in memory.
        mContext = context.getApplicationContext();
    }

    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
