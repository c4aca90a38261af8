/*
 * Process-wide singleton that logs every uncaught exception with the thread name and package name,
 * then passes it to the handler that was installed before it, so the usual crash handling still
 * runs after logging.
 */
package com.ralterix.log;

import android.content.Context;
import android.util.Log;

/**
 * 记录未捕获的异常，再交给原来的处理者（通常是结束进程）
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 多次调用只装一次，不会把自己当成原来的处理者
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "crash in " + thread.getName() + " of " + (mContext == null ? "" : mContext.getPackageName()), ex);
        // If no handler was installed before init, the exception is only logged and the thread
        // then ends without further handling.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
