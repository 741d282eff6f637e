/*
 * Stateless static helpers: a number-format check and the app's display label.
 */
package com.brivenia.appypie.utils;

import android.content.Context;

public class StaticData {

    /** True for a signed decimal such as "-33.8688" or "151". */
    public static boolean isNumeric(String value) {
        // matches must match the whole string, so "1.", ".5", "1e3" and " 1" all give false.
        return value.matches("[-+]?\\d+(\\.\\d+)?");
    }

    /** The application's label. */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
