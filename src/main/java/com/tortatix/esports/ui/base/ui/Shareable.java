/*
 * Contract for screens that can share content, reporting a string result through shareCallBack.
 */
package com.tortatix.esports.ui.base.ui;

import android.view.View;

public interface Shareable {
    void share(shareCallBack callBack);
    void shareWithHeader(View view, shareCallBack callBack);
    String getUrl();

    interface shareCallBack {
        void callBack(String result);
    }
}
