/*
 * Groups server-side, API and client-side error codes with user-facing messages in three enums. A
 * static block copies every code and message pair into ErrorCodeSparse for lookup by code. Entries
 * are put in App, then Api, then Android order, so a later put with the same code would overwrite
 * an earlier message. The current codes do not collide.
 */
package com.tortatix.esports.base.data;

import android.util.SparseArray;

public class ResultCode {

    public static SparseArray<String> ErrorCodeSparse;

    public enum App {

        Success(1, "Success"),

        /**
         * Several codes share one message text, so a message cannot be mapped back to a single
         * code.
         */
        Error_no_authorize(-1, "请求失效，请重新再试"),
        Error_authorize_parse(2, "请求失效，请重新再试"),
        Error_authorize_version(3, "请求失效，请重新再试"),
        Error_param(4, "参数验证错误"),
        Error_authorize_expire(5, "请求超时，请重新再试"),
        Error_appId(6, "请求错误，请反馈给我们该错误，谢谢"),
        Error_appSign(7, "请求错误，请反馈给我们该错误，谢谢"),
        Error_param_invalid(8, "请求参数错误");

        public int code;
        public String msg;

        App(int c, String m) {
            code = c;
            msg = m;
        }
    }

    public enum Api {

        ERROR_TOKEN_INVALID(1001, "token超时");

        public int code;
        public String msg;

        Api(int c, String m) {
            code = c;
            msg = m;
        }
    }

    public enum Android {

        /**
         * -100 is also CommonListResult's default code, so looking up an unchanged result code in
         * ErrorCodeSparse gives this message.
         */
        Error_default_retry(-100, "网络出问题了亲"),
        Error_no_net(-101, "网络连接异常，请检查重试"),
        Error_cache_data(-102,"缓存数据不存在或错误"),
        Error_no_login(-103,"用户未登录");

        public int code;
        public String msg;

        Android(int c, String m) {
            code = c;
            msg = m;
        }
    }

    static{
        // Capacity is sized to the combined entry count of all three enums, 9 + 1 + 4 = 14 here.
        ErrorCodeSparse = new SparseArray<>(App.values().length + Api.values().length + Android.values().length);
        for (App error : App.values()) {
            ErrorCodeSparse.put(error.code, error.msg);
        }

        for (Api error : Api.values()) {
            ErrorCodeSparse.put(error.code, error.msg);
        }

        for (Android error : Android.values()) {
            ErrorCodeSparse.put(error.code, error.msg);
        }
    }

}
