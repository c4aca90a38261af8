/*
 * A single check of the running API level against Honeycomb (API 11).
 */
package com.ralterix.utils;

import android.os.Build;

public class OsVersionUtils {

    /**
     * 3.0 起 AsyncTask 默认串行执行，需要并行时用 executeOnExecutor
     */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
