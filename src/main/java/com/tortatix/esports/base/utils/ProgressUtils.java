/*
 * Keeps the dialog on screen in the static sProgress. Every showProgress first dismisses and
 * clears it, then builds and shows a new one, and dismissProgress closes whichever dialog is
 * current. Dialogs from getDefault are never stored there, so the caller must dismiss them.
 */
package com.tortatix.esports.base.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One modal progress dialog for the whole app: a new show replaces the one on screen.
 */
public class ProgressUtils {
    private static ProgressDialog sProgress;

    /**
     * A modal progress dialog that is not shown yet.
     */
    public static ProgressDialog getDefault(Context context, int messageId) {
        return create(context, context.getString(messageId), false);
    }

    public static void showProgress(Context context, int messageId) {
        showProgress(context, context.getString(messageId), false);
    }

    public static void showProgress(Context context, String message) {
        showProgress(context, message, false);
    }

    /**
     * @param cancelable whether back may close the dialog, for waits that might never end
     */
    public static void showProgress(Context context, String message, boolean cancelable) {
        dismissProgress();
        // For a null context or a finishing activity nothing is shown, and sProgress stays null
        // after the dismiss above.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        sProgress = create(context, message, cancelable);
        sProgress.show();
    }

    public static void dismissProgress() {
        if (sProgress != null) {
            try {
                if (sProgress.isShowing()) {
                    sProgress.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // its activity's window is already gone
            }
            // Cleared even when dismiss threw, so the next call does not try the same dialog
            // again.
            sProgress = null;
        }
    }

    private static ProgressDialog create(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);
        // Taps outside never close it; only back can, and only when cancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
