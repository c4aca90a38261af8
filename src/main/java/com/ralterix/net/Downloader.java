/*
 * Singleton client that signs and sends upgrade-check POST requests and downloads upgrade packages
 * through one shared HttpConnection. checkUpgrade builds the form fields and works out an expiry
 * timestamp. It then signs the sorted fields together with the user token, app key and expiry,
 * puts these into User-Agent and Authorization headers, and parses the JSON reply into a
 * StandardBaseResult. initAppBaseInfo and setUserInfo must run first, because the id, key and
 * token they store feed both the signature and the headers. cancelDownload goes to the same
 * HttpConnection instance that downloadFile uses.
 */
package com.ralterix.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralterix.bean.StandardBaseResult;
import com.ralterix.bean.UpgradeInfo;
import com.ralterix.log.LogControl;
import com.ralterix.utils.DeviceUtil;
import com.ralterix.utils.Md5Util;
import com.ralterix.utils.StringUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Downloader {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile Downloader INSTANCE = null;
    private HttpConnection mHttpConnection;
    private Context mContext;

    /**
     * Used in both the signature and the Authorization header until setUserInfo replaces it.
     */
    private String mUserToken = "defaultToken";
    private int mAppId;
    private String mAppKey;


    private Downloader(Context context) {
        // Keeps only the application context, so the singleton does not hold on to an Activity
        // that was passed in.
        mContext = context.getApplicationContext();
        mHttpConnection = new HttpConnection();
    }

    /**
     * The context matters only on the first call. Later calls return the existing instance
     * whatever context they pass.
     */
    public static Downloader getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (Downloader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Downloader(context);
                }
            }
        }
        return INSTANCE;
    }

    protected String getPostResultContent(String url, HashMap<String, String> headerParams, Map<String, String> formParams, boolean isUseHttps) {
        // Passing -1 for both timeouts makes getResultContentWithHeader skip its timeout setters.
        // The charset is fixed to UTF-8.
        String jsonResult = getResultContentWithHeader(url, headerParams, formParams, -1, -1, "UTF-8", (short) 1, isUseHttps);
        return jsonResult;
    }

    protected String getResultContentWithHeader(String url, HashMap<String, String> headerParams, Map<String, String> formParams, int connectTimeOut, int readTimeOut, final String encode, short method, boolean isUseHttps) {
        HttpRequest request = new HttpRequest(mContext, url, method, formParams);
        if (isUseHttps) {
            request.updateUrlForHttps();
        }
        if (headerParams != null && !headerParams.isEmpty()) {
            request.setHeaderParams(headerParams);
        }

        // Form fields are serialized through this class's encodeParams with the given charset. An
        // unsupported charset name makes the encoder return an empty string instead of throwing.
        request.setParamEncoder(new HttpRequest.ParamEncoder() {

            @Override
            public String encodeParams(Map<String, String> params) {
                String param;
                try {
                    param = Downloader.this.encodeParams(params, encode);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    param = "";
                }
                return param;
            }
        });

        if (connectTimeOut > -1) {
            request.setConnectTimeOut(connectTimeOut);
        }

        if (readTimeOut > -1) {
            request.setReadTimeOut(readTimeOut);
        }

        String content = mHttpConnection.getContent(request);
        return content;
    }

    /**
     * headerParams and requestParams must not be null, because both are dereferenced for logging
     * before the request is sent.
     */
    protected <T> StandardBaseResult<T> sendStandardPostRequest(String url, HashMap<String, String> headerParams, Map<String, String> requestParams, boolean isUseHttps, TypeToken<StandardBaseResult<T>> typeToken) {
        // Starts as an empty result, so callers get a non-null object when the response is empty
        // or cannot be parsed.
        StandardBaseResult<T> finalResult = new StandardBaseResult<T>();
        // 请求头中含有令牌与签名，日志中只记录其键名
        LogControl.i("UpgradeHelper","net_request_info:[url:" + url + "][headerParams:" + headerParams.keySet().toString() + "][requestParams:" + requestParams.toString() + "][isUseHttps:" + isUseHttps + "]");
        String responseStr = getPostResultContent(url, headerParams, requestParams, isUseHttps);
        LogControl.i("UpgradeHelper","net_response_info:[responseStr:" + responseStr + "][requestUrl:" + url + "]");

        if (!TextUtils.isEmpty(responseStr)) {
            try {
                // A parse failure is logged at debug level and swallowed, which leaves the empty
                // result from above.
                finalResult = (StandardBaseResult<T>) JsonHelper.getResultBean(responseStr, typeToken);
            } catch (Exception e) {
                LogControl.d("UpgradeHelper","sendStandardPostRequest " + e.getMessage());
            }
        }
        return finalResult;
    }

    /**
     * 初始化升级所需要的app基础参数
     * @param appid
     * @param appkey
     */
    public void initAppBaseInfo(int appid, String appkey) {
        // Stored for getHeaderParams and getParamSign. Until this is called the id is 0 and the
        // key is null, and string concatenation puts the key into the signature source as the text
        // null.
        mAppId = appid;
        mAppKey = appkey;
    }

    /**
     * 设置用户信息，供接口调用的认证字段使用，需要在调用checkUpgrade之前调用
     * @param userToken
     */
    public void setUserInfo(String userToken) {
        mUserToken = userToken;
    }

    /**
     * 升级检测
     * @param userId 用户id
     * @param versionCode 应用版本号
     * @param isPatchUpdate 是否增量升级 1 增量升级 0 全量升级
     * @param validTime 请求的有效过期时间为当前Unix时间戳 + API_PARAM_EXPIRES_TIME_INTERVAL 毫秒,如果传入的validTime不是0，有效时间为传入的validTime + API_PARAM_EXPIRES_TIME_INTERVAL
     * @return
     */
    public StandardBaseResult<UpgradeInfo> checkUpgrade(String userId, String versionCode, String isPatchUpdate, long validTime) {
        // These three fields are both sent as the form body and signed. Because getParamSign sorts
        // the keys, the signed text reads is_patch_update=..&user_id=..&version_code=...
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("user_id", userId);
        requestParams.put("version_code", versionCode);
        requestParams.put("is_patch_update", isPatchUpdate);

        // One expires string goes into both the signature and the Authorization header, so it is
        // computed once and shared by both.
        String expires = getParamExpires(DownloadParams.API_PARAM_EXPIRES_TIME_INTERVAL, validTime);
        String sign = getParamSign(requestParams, expires);
        HashMap<String, String> headerParams = getHeaderParams(versionCode, sign, DeviceUtil.getUniqueId(mContext), expires);

        // The URL is rebuilt from DownloadParams on every call, and the request is sent with the
        // HTTPS switch off.
        return sendStandardPostRequest(DownloadParams.getAppCheckUpgradeApi(), headerParams, requestParams, false , new TypeToken<StandardBaseResult<UpgradeInfo>>(){});
    }

    /**
     * 下载升级包
     * @param fileLocalPath 文件本地路径
     * @param fileUrl 文件远程路径
     * @param handler 下载进度句柄
     * @return
     */
    public boolean downloadFile(String fileLocalPath , String fileUrl , DownloadHandler handler) {
        boolean downloadResult = false;
        // An empty path or URL returns false without touching the file system.
        if (TextUtils.isEmpty(fileLocalPath) || TextUtils.isEmpty(fileUrl)) {
            return downloadResult;
        }

        File packageFile = new File(fileLocalPath);
        Map<String, String> params = new HashMap<String, String>();
        HttpRequest httpRequest = new HttpRequest(mContext, fileUrl, (short) 0, params);

        //前一次下载的可能直接删除
        if (packageFile.exists()) {
            // Removes any file already at the path before the download starts, so nothing left
            // from an earlier attempt stays there. The result of delete is not checked.
            packageFile.delete();
        }
        downloadResult = mHttpConnection.downloadFile(httpRequest, packageFile, handler);
        return downloadResult;
    }

    /**
     * 取消下载升级包
     */
    public void cancelDownload() {
        mHttpConnection.cancelDownload();
    }

    /**
     * 把请求参数进行URL编码并转换为key1=value1&key2=value2的形式进行返回.
     *
     * @param params    参数
     * @param encode    编码字符串
     * @return  编码为key1=value1&key2=value2的形式
     * @throws  UnsupportedEncodingException
     */
    protected String encodeParams(Map<String, String> params, String encode) throws UnsupportedEncodingException {
        // A null map returns null. A map with no usable values returns an empty string.
        if (params == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        String valueStr;
        encode = StringUtil.isNullOrEmpty(encode) ? "UTF-8" : encode;
        Set<String> keys = params.keySet();
        for (String key : keys) {
            valueStr = params.get(key);
            // Null or empty values are dropped together with their key, e.g. {a=1, b=""} gives
            // a=1. Keys follow HashMap iteration order, unlike the sorted order used by
            // getParamSign.
            if (!StringUtil.isNullOrEmpty(valueStr)) {
                sb.append(key).append("=").append(URLEncoder.encode(valueStr, encode)).append("&");
            }
        }
        // Drops the trailing '&' that the loop leaves after the last pair.
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }


    /**
     * 生成Authorization头信息中app_expires值
     * @param expiresTimeInterval 请求的有效过期时间为当前Unix时间戳 + API_PARAM_EXPIRES_TIME_INTERVAL 毫秒,如果传入的validTime不是0，有效时间为传入的validTime + API_PARAM_EXPIRES_TIME_INTERVAL
     * @param validTime 请求的有效过期时间，如果此值不为0，那么则使用此值 + expiresTimeInterval,如果此项为0，则使用当前时间 + expiresTimeInterval
     * @return
     */
    protected String getParamExpires(int expiresTimeInterval, long validTime) {
        String expires;
        // A nonzero validTime is used as given, and the interval is added in whole seconds, so
        // 10000 ms adds 10. Otherwise the current millisecond clock plus the interval is divided
        // by 1000, so 1,700,000,000,000 ms gives 1700000010.
        if (validTime != 0) {
            expires = String.valueOf(expiresTimeInterval / 1000 + validTime);
        } else {
            expires = String.valueOf((System.currentTimeMillis() + expiresTimeInterval) / 1000);
        }
        return expires;
    }

    /**
     * 获取HeaderParam
     * @param sign app_sign
     * @param device app_device
     * @param expires app_expires
     * @return
     */
    protected HashMap<String, String> getHeaderParams(String versionCode, String sign, String device, String expires) {
        HashMap<String, String> headerParams = new HashMap<String, String>();
        // The value reads UpgradeHelper_<appId> <versionCode>, e.g. UpgradeHelper_12 3.1.
        headerParams.put("User-Agent", "UpgradeHelper_" +  mAppId + " " + versionCode);
        // The value is the rule version, a space, then app_id, app_token, app_sign, app_device and
        // app_expires joined with '&'. None of these values are URL-encoded here.
        headerParams.put("Authorization", DownloadParams.API_PARAM_RULE_VERSION + " app_id=" + mAppId + "&app_token=" + mUserToken + "&app_sign=" + sign + "&app_device=" + device + "&app_expires=" + expires);

        return headerParams;
    }

    /**
     * 生成Authorization头信息中app_sign
     * @param params 请求参数，注意，请勿将判断是否错误请求等参数加到请求参数中，以避免签名失败
     * @param expires Authorization头信息中app_expires
     * @return
     */
    protected String getParamSign(HashMap<String, String> params, String expires) {
        StringBuilder businessParamsBuilder = new StringBuilder();
        // Keys are sorted so the signature does not depend on HashMap order. Values are used raw,
        // and unlike encodeParams, empty or null values are kept. Example: {user_id=7,
        // is_patch_update=0} with token t, key k and expires 99 hashes
        // is_patch_update=0&user_id=7tk99.
        Object[] keys=params.keySet().toArray();
        Arrays.sort(keys);
        for(int i=0;i<keys.length;i++) {
            businessParamsBuilder.append(keys[i]).append("=").append(params.get(keys[i]));
            if(i<keys.length-1)
            {
                businessParamsBuilder.append("&");
            }
        }

        String signSourceStr = businessParamsBuilder.toString() + mUserToken + mAppKey + expires;
        return Md5Util.md5(signSourceStr);
    }

}
