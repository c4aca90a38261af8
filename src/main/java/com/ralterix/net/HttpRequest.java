/*
 * Carries everything HttpConnection needs for one request and computes two parts at send time: the
 * encoded parameter string and the proxy. Parameters are encoded only when a ParamEncoder is set,
 * and HttpConnection puts the result in the query for GET or in the body for POST. Any method
 * value other than 1 is treated as GET.
 */
package com.ralterix.net;

import android.content.Context;

import com.ralterix.utils.NetworkUtil;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * 一次 HTTP 请求的参数：地址、方法（0 GET，1 POST）、表单参数、请求头和超时
 */
public class HttpRequest {
    static final short METHOD_POST = 1;
    /**
     * 15000 ms applies to both connect and read unless the setters change it.
     */
    private static final int DEFAULT_TIMEOUT = 15000;

    /**
     * 把表单参数编码为请求串
     */
    public interface ParamEncoder {
        String encodeParams(Map<String, String> params);
    }

    private Context mContext;
    private String mUrl;
    private short mMethod;
    private Map<String, String> mParams;
    /**
     * Starts as an empty map; setHeaderParams may replace it with null, which open then skips.
     */
    private Map<String, String> mHeaderParams = new HashMap<String, String>();
    private ParamEncoder mParamEncoder;
    private int mConnectTimeOut = DEFAULT_TIMEOUT;
    private int mReadTimeOut = DEFAULT_TIMEOUT;

    public HttpRequest(Context context, String url, short method, Map<String, String> params) {
        // Only the application context is kept, and it is used later for the APN proxy lookup.
        mContext = context.getApplicationContext();
        mUrl = url;
        mMethod = method;
        mParams = params;
    }

    /**
     * http:// 地址改用 https://
     */
    public void updateUrlForHttps() {
        if (mUrl != null && mUrl.startsWith("http://")) {
            mUrl = "https://" + mUrl.substring("http://".length());
        }
    }

    public void setHeaderParams(Map<String, String> headerParams) {
        mHeaderParams = headerParams;
    }

    public void setParamEncoder(ParamEncoder paramEncoder) {
        mParamEncoder = paramEncoder;
    }

    public void setConnectTimeOut(int connectTimeOut) {
        mConnectTimeOut = connectTimeOut;
    }

    public void setReadTimeOut(int readTimeOut) {
        mReadTimeOut = readTimeOut;
    }

    String getUrl() {
        return mUrl;
    }

    boolean isPost() {
        return mMethod == METHOD_POST;
    }

    Map<String, String> getHeaderParams() {
        return mHeaderParams;
    }

    int getConnectTimeOut() {
        return mConnectTimeOut;
    }

    int getReadTimeOut() {
        return mReadTimeOut;
    }

    /**
     * 用 ParamEncoder 编码参数；没有参数或没有设编码器时为空串
     */
    String getEncodedParams() {
        if (mParams == null || mParams.isEmpty() || mParamEncoder == null) {
            return "";
        }
        String encoded = mParamEncoder.encodeParams(mParams);
        return encoded == null ? "" : encoded;
    }

    /**
     * 移动网络下的运营商 APN 代理，没有或读不到时直连
     */
    Proxy getProxy() {
        try {
            InetSocketAddress address = NetworkUtil.getInstance(mContext).getAPNProxy();
            if (address != null) {
                return new Proxy(Proxy.Type.HTTP, address);
            }
        } catch (Exception ignored) {
            // Newer systems do not let apps read the APN table.
        }
        return Proxy.NO_PROXY;
    }
}
