/*
 * Default IView whose toast methods show or cancel through ToastUtils only when getContext() is
 * non-null. Here getContext() returns null, so the toast calls do nothing unless a subclass
 * returns a context. Both visibility checks always report true.
 */
package com.tortatix.esports.ui.base;

import android.content.Context;

import com.tools.utils.ToastUtils;

public class SimpleView implements IView {

    @Override
    public void toast(CharSequence message) {
        if (getContext() != null) {
            ToastUtils.getInstance(getContext()).showToast(message);
        }
    }

    @Override
    public void toast(int messageId) {
        if (getContext() != null) {
            ToastUtils.getInstance(getContext()).showToast(messageId);
        }
    }

    @Override
    public void cancelToast() {
        if (getContext() != null) {
            ToastUtils.getInstance(getContext()).cancelToast();
        }
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public boolean isUserVisible() {
        return true;
    }
}
