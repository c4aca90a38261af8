// Stand-in for the NetEase IM SDK connection states.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    NET_BROKEN,
    CONNECTING,
    LOGINING,
    LOGINED,
    KICKOUT,
    PWD_ERROR;

    /**
     * States the SDK does not leave by logging in again on its own.
     */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == PWD_ERROR;
    }
}
