/*
 * Base URL and endpoint paths for the account service, which RetrofitManager uses to build
 * UserAPIService.
 */
package com.tortatix.esports.base.network;

public class UserUrlConstants {

    public static boolean IS_TEST = false;

    /**
     * Chosen from IS_TEST once, when the class is initialized. IS_TEST is not final, so assigning
     * it later changes neither HOST nor BASE_URL.
     */
    public static final String HOST = IS_TEST ? "10.3.247.37" : "account.gamehub.example";

    /**
     * RetrofitManager passes this through withHostSetting, so the esports.host property can
     * replace its scheme and host.
     */
    public static final String BASE_URL = "http://" + HOST + "/app_api/";

    /**
     * A request parameter name, not an endpoint path.
     */
    public static final String PAGE_SIZE = "page_size";

    public static final String REGISTER = "register";
    public static final String LOGIN = "login";
    public static final String LOGIN_THIRD = "login_third";
    public static final String GET_USERINFO = "get_userinfo";
    public static final String SET_INFO = "set_info";
    public static final String UPLOAD_AVATAR = "set_avatar";
    public static final String RESET_PWD = "reset_pwd";
    public static final String VERIFY_ACCOUNT = "verify_account";
    public static final String VERIFY_PHONE = "verify_phone";
    public static final String VCODE = "vcode";
    public static final String BIND_PHONE = "phone_bind";
    public static final String UNBIND_PHONE = "phone_unbind";
    public static final String BIND_THIRD = "third_bind";
    public static final String UNBIND_THIRD = "third_unbind";
    public static final String SET_PWD = "set_pwd";
    /**
     * Has the same path text as UrlConstants.IM_ACCOUNT, but its base URL depends on the service
     * interface that uses it.
     */
    public static final String YUNXIN_REGISTER = "live/im_account";

    //steam登录验证
    public static final String STEAM_VERIFY = "to_steam_verify";
    //绑定steam
    public static final String STEAM_BIND = "bind_steam";
    //解绑steam
    public static final String UNBIND_STEAM = "unbind_steam";


}
