/*
 * Asks the NIM SDK's AuthService for the account on every call and keeps no copy, so the result
 * always follows the SDK's current login.
 */
package com.tortatix.esports.live.session;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

/**
 * The IM account this client is logged in with; null before the login in the live screen.
 */
public class DemoCache {

    public static String getAccount() {
        return NIMClient.getService(AuthService.class).getAccount();
    }
}
