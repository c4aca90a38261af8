/*
 * Holds fixed values for building API requests: the app id and key, the scheme prefix for the
 * `Authorization` header, the separators and parameter names `ApiUtil` puts into that header, and
 * the `User-Agent` text.
 */
package com.tortatix.esports.base.network;

import android.content.Context;

import com.tools.utils.PackageUtils;

/**
 * 固定不会改变的网络参数
 */
public final class AppParams {

    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_API_SPECIFIC = "PWRDAA0.1";
    /**
     * `getUserAgent` appends the app version name to this text, giving "esport App Android "
     * followed by the version.
     */
    private static final String USER_AGENT = "esport"
            + " "
            + "App"
            + " "
            + "Android"
            + " ";

    /**
     * `ApiUtil` uses these separators both to assemble the header and to split and rejoin body
     * parameters, so they must match the server's parameter format.
     */
    public final class Mark {
        public static final String AND = "&";
        public static final String SPACE = " ";
        public static final String EQUAL = "=";
    }

    public final class Key {
        public static final String APP_ID = "app_id";
        public static final String APP_EXPIRES = "app_expires";
        public static final String APP_SIGN = "app_sign";
        public static final String APP_TOKEN = "app_token";
        public static final String AUTHORIZATION = "Authorization";
        public static final String USER_AGENT = "User-Agent";
        public static final String ACCEPT_ENCODING = "Accept-Encoding";
    }

    public static final String getUserAgent(Context context) {
        return USER_AGENT + PackageUtils.getAppVersionName(context);
    }
}
