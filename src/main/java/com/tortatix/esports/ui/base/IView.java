/*
 * Contract for view objects covering showing and cancelling toasts, visibility checks and access
 * to a context.
 */
package com.tortatix.esports.ui.base;

import android.content.Context;

public interface IView {

    void toast(CharSequence message);

    void toast(int resid);

    void cancelToast();

    boolean isVisible();

    boolean isUserVisible();

    Context getContext();
}
