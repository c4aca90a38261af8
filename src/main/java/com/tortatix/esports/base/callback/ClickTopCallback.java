/*
 * Single-method callback whose clickTop takes no arguments and returns nothing.
 */
package com.tortatix.esports.base.callback;

public interface ClickTopCallback {
    void clickTop();
}
