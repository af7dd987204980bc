/*
 * Static getters that return the Build model string, SDK level and serial field unchanged.
 */
package com.renvenia.com.utils;

import android.os.Build;

public class DeviceUtils {

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static int getDeviceSDK() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }
}
