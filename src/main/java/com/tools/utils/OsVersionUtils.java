/*
 * Compares the running SDK_INT with API levels, so callers can guard code that needs KitKat or
 * Lollipop and later.
 */
package com.tools.utils;

import android.os.Build;

/**
 * 系统版本判断
 */
public class OsVersionUtils {

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
