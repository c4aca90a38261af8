/*
 * Carries one integer status; the web fragment implements it and forwards values.
 */
package com.tortatix.esports.ui.base.ui.webview;

public interface CompareStatusCallback {
    public void statusCallback(int status);
}
