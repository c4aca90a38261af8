/*
 * Holds the mutable static parts of the upgrade-check endpoint and the authorization constants
 * that Downloader reads when it signs and sends a check request. The domain comes from the
 * esports.host system property when that is set. The full URL joins domain, path, version and
 * business name. The part setters change single pieces, and getAppCheckUpgradeApi rebuilds the
 * whole URL from them on every call.
 */
package com.ralterix.net;

/**
 * updatehelper端定义的参数
 *
 */
public class DownloadParams {

    //应用同步记录api域名
    public static String API_DOMAIN = System.getProperty("esports.host", "http://upgrade-api.example");

    //应用同步记录api路径
    public static String API_PATH = "/api/invoke/";

    //升级业务检测API版本
    public static String API_VERSION = "v1";
    
    //应用业务名称
    public static String API_BUSINESS_NAME = "/check_upgrade";
    
    //授权规则版本，规则版本，授权令牌规则约束变更后可通过此参数提供不同的鉴权机制
    public static String API_PARAM_RULE_VERSION = "PWRDAA0.1";
    
    //请求过期时间差，请求的有效过期时间为当前Unix时间戳 + API_PARAM_EXPIRES_TIME_INTERVAL 毫秒
    public static int API_PARAM_EXPIRES_TIME_INTERVAL = 10000;

    /**
     * This value is built once at class load. It reflects later part setters only after
     * getAppCheckUpgradeApi reassigns it.
     */
    public static String APP_CHECK_UPGRADE = API_DOMAIN + API_PATH + API_VERSION + API_BUSINESS_NAME;

    /**
     * 获取app升级检测地址
     * @return
     */
    public static String getAppCheckUpgradeApi() {
        APP_CHECK_UPGRADE = API_DOMAIN + API_PATH + API_VERSION + API_BUSINESS_NAME;
        return APP_CHECK_UPGRADE;
    }

    /**
     * 修改app升级检测地址域名，内部接口，勿动
     * @param appCheckUpgradeApiDomain
     */
    public static void setAppCheckUpgradeApiDomain(String appCheckUpgradeApiDomain) {
        API_DOMAIN = appCheckUpgradeApiDomain;
    }

    /**
     * 修改app升级检测地址路径，内部接口，勿动
     * @param appCheckUpgradeApiPath
     */
    public static void setAppCheckUpgradeApiPath(String appCheckUpgradeApiPath) {
        API_PATH = appCheckUpgradeApiPath;
    }

    /**
     * 修改app升级检测地址版本，内部接口，勿动
     * @param appCheckUpgradeApiVersion
     */
    public static void setAppCheckUpgradeApiVersion(String appCheckUpgradeApiVersion) {
        API_VERSION = appCheckUpgradeApiVersion;
    }

    /**
     * 修改app升级检测地址业务名称，内部接口，勿动
     * @param appBusinessName
     */
    public static void setAppCheckUpgradeApiBusinessName(String appBusinessName) {
        API_BUSINESS_NAME = appBusinessName;
    }

    /**
     * 修改app升级检测地址，内部接口，勿动
     * @param appCheckUpgradeApi
     */
    public static void setAppCheckUpgradeApi(String appCheckUpgradeApi) {
        // A full URL set here lasts only until the next getAppCheckUpgradeApi call, which rebuilds
        // it from the parts.
        APP_CHECK_UPGRADE = appCheckUpgradeApi;
    }
}
