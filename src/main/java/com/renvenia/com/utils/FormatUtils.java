/*
 * Small formatters: decimal2Percent scales a decimal string to a percent with at most one decimal
 * place, and getCurrentTimeString formats the current time with a caller's pattern.
 */
package com.renvenia.com.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {

    public static String decimal2Percent(String decimal) {
        if (TextUtils.isEmpty(decimal)) {
            return "";
        }
        try {
            // For example, "0.1234" becomes 12.34 and formats as "12.3%"; empty or null input
            // gives "" and non-numeric input is returned unchanged.
            return new DecimalFormat("0.#").format(Double.parseDouble(decimal) * 100) + "%";
        } catch (NumberFormatException e) {
            return decimal;
        }
    }

    public static String getCurrentTimeString(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
