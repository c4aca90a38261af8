// Stand-in for the NetEase IM SDK login service: any account and token the app got from its server log in.
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.LocalFuture;

public class AuthService {

    /** The SDK's code for a wrong account or token. */
    private static final int CODE_BAD_ACCOUNT = 302;

    private String account;

    public AbortableFuture<LoginInfo> login(final LoginInfo info) {
        boolean valid = info != null && !TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken());
        return new LocalFuture<>(valid ? LocalFuture.CODE_SUCCESS : CODE_BAD_ACCOUNT, info, new Runnable() {
            @Override
            public void run() {
                account = info.getAccount();
            }
        });
    }

    public void logout() {
        account = null;
    }

    /**
     * The logged-in account, or null.
     */
    public String getAccount() {
        return account;
    }
}
