/*
 * A singleton holding the application context answers whether a network is connected;
 * checkNetworkState also shows a toast when there is none. A static helper builds an encoded query
 * string from a map.
 */
package com.tools.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络状态工具类
 */
public class NetworkUtil {
    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static NetworkUtil INSTANCE;

    private Context mContext;

    private NetworkUtil(Context context) {
        // Keeps the application context, so the singleton never holds an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * synchronized so that two threads calling together cannot create two instances.
     */
    public static synchronized NetworkUtil getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new NetworkUtil(context);
        }
        return INSTANCE;
    }

    /**
     * 当前是否有已连接的网络
     */
    public boolean isNetworkOK() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Tests isConnected, while checkNetworkState tests isAvailable, so the two can disagree on
        // a network that is available but still connecting.
        return info != null && info.isConnected();
    }

    /**
     * 网络可用时返回 true；不可用时提示用户并返回 false
     */
    public boolean checkNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            // Showing a Toast needs a thread with a Looper, so call this from the main thread.
            Toast.makeText(mContext, "请检查网络连接！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 按 RFC 1738 编码为 key1=value1&key2=value2：空格编为 %20 而不是 +
     */
    public static String getRFC1738Params(Map<String, String> params, String encode) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return sb.toString();
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Only values are encoded; keys are written as given, in the map's iteration order.
            sb.append(entry.getKey()).append('=').append(encodeValue(entry.getValue(), encode));
        }
        return sb.toString();
    }

    private static String encodeValue(String value, String encode) {
        if (value == null) {
            return "";
        }
        try {
            // URLEncoder writes a space as "+", so "a b" becomes "a+b" and then "a%20b"; a literal
            // plus is already "%2B" and is not affected.
            return URLEncoder.encode(value, encode).replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Thrown when encode names an unsupported charset.
            throw new IllegalArgumentException(e);
        }
    }
}
