/*
 * Static switch in front of android.util.Log: every call is dropped until setLOG(true), and the
 * flag is shared by all callers in the process.
 */
package com.ralterix.log;

import android.util.Log;

/**
 * 升级库的日志开关，默认关闭
 */
public class LogControl {
    private static boolean LOG = false;

    public static void setLOG(boolean isLog) {
        LOG = isLog;
    }

    public static void d(String tag, String msg) {
        if (LOG) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (LOG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (LOG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
