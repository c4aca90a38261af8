/*
 * Base dialog fragment that meets IView by showing toasts through the host activity. Unlike the
 * other base classes it shows them without checking visibility, and isUserVisible reports
 * Fragment.isVisible.
 */
package com.tortatix.esports.ui.base.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.tools.utils.ToastUtils;
import com.tortatix.esports.ui.base.IView;

public class BaseDialogFragment extends DialogFragment implements IView {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void toast(CharSequence str) {
        ToastUtils.getInstance(getActivity()).showToast(str);
    }

    @Override
    public void toast(int id) {
        ToastUtils.getInstance(getActivity()).showToast(id);
    }

    @Override
    public void cancelToast() {
        ToastUtils.getInstance(getActivity()).cancelToast();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is not attached, so the
        // toast calls need an attached fragment.
        return getActivity();
    }

    @Override
    public boolean isUserVisible() {
        return this.isVisible();
    }
}
