/*
 * Thin wrappers over android.util.Log. String.valueOf logs a null message as the text "null", and
 * the Throwable overloads log its toString together with the stack trace.
 */
package com.tools.utils;

import android.util.Log;

/**
 * 日志统一管理
 */
public class LogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, Throwable tr) {
        Log.i(tag, String.valueOf(tr), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable tr) {
        Log.e(tag, String.valueOf(tr), tr);
    }
}
