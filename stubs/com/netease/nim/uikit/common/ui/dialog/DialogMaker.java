// Stand-in for the NetEase IM UI kit's shared progress dialog.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogMaker {

    private static ProgressDialog progressDialog;

    public static ProgressDialog showProgressDialog(Context context, String title, String message,
                                                    boolean cancelable, DialogInterface.OnCancelListener listener) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(listener);
        progressDialog.show();
        return progressDialog;
    }

    public static void updateLoadingMessage(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        }
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
