/*
 * Builds the `Authorization` header value for API requests and the pieces that go into it. The
 * request body's parameters are sorted by key, then hashed with MD5 together with the token, the
 * app key and an expiry time in seconds. The expiry is based on the clock correction held by
 * `TimeUtil`. `adjustTimeOffset` feeds that correction from the server's HTTP `Date` header, so
 * the offset should be set from a response before signatures are built.
 */
package com.tortatix.esports.base.network;

import android.support.annotation.NonNull;

import com.tools.utils.EncryptUtil;
import com.tortatix.esports.base.utils.TimeUtil;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class ApiUtil {

    /**
     * Default lifetime of a signature: 3 minutes, which is 180 seconds.
     */
    private static final long DEFAULT_REQUEST_EXPIRE = TimeUnit.MINUTES.toSeconds(3);

    /**
     * Produces a value shaped like "PWRDAA0.1 app_id=…&app_token=…&app_sign=…&app_expires=…". The
     * expiry is computed once and used both in the hash and in the header, so the two always
     * match.
     */
    public static String generateAuthorization(String urlParamString, String post_token, long eTimestamp, long expire) {
        StringBuilder authorization = new StringBuilder(AppParams.APP_API_SPECIFIC);
        authorization.append(AppParams.Mark.SPACE)
                .append(AppParams.Key.APP_ID)
                .append(AppParams.Mark.EQUAL)
                .append(AppParams.APP_ID)
                .append(AppParams.Mark.AND);

        authorization.append(AppParams.Key.APP_TOKEN)
                .append(AppParams.Mark.EQUAL)
                .append(post_token)
                .append(AppParams.Mark.AND);

        long appExpire = getAppExpire(eTimestamp, expire);
        String appSign = generateAppSign(urlParamString, post_token, AppParams.APP_KEY, appExpire);
        authorization
                .append(AppParams.Key.APP_SIGN)
                .append(AppParams.Mark.EQUAL)
                .append(appSign)
                .append(AppParams.Mark.AND);

        authorization
                .append(AppParams.Key.APP_EXPIRES)
                .append(AppParams.Mark.EQUAL)
                .append(appExpire);
        return authorization.toString();
    }

    public static String generateAppSign(@NonNull String urlParam, String post_token, String appKey, long expire) {
        // The four values are joined with no separators, in this order, before hashing; changing
        // the order or adding separators changes every signature.
        return EncryptUtil.md5(urlParam + post_token + appKey + expire);
    }

    /**
     * 确定当前授权过期时间
     *
     * @param eTimestamp 指定启始时间, 如果为0, 使用当前系统时间
     * @param expire     过期时间长度, 如果为0, 使用默认时间
     * @return
     */
    private static long getAppExpire(long eTimestamp, long expire) {
        // Both timestamps are in seconds. For example, with both arguments 0 and a corrected clock
        // of 1,000,000,000 s, the result is 1,000,000,180.
        if (eTimestamp <= 0) {
            eTimestamp = TimeUtil.getCorrectTimestamp(System.currentTimeMillis()) / 1000;
        }

        if (expire <= 0) {
            expire = DEFAULT_REQUEST_EXPIRE;
        }

        return eTimestamp + expire;
    }

    @NonNull
    public static String getRequestStringBody(Request authorizedRequest) throws IOException {
        Buffer buffer = new Buffer();
        authorizedRequest.body().writeTo(buffer);
        // 取出 RequestBody , 并按照字符排序
        return sortByAlphabet(buffer.readUtf8());
    }

    public static String sortByAlphabet(String params) {
        //http中常见参数是 strWord=2323dfwf&intWord=1356
        String[] paramsStrings = params.split(AppParams.Mark.AND);
        // 按key插入排序
        int len = paramsStrings.length;
        // Insertion sort by key only. It is stable because a shift happens only when the earlier
        // key is strictly greater. For example, "b=2&a=1&c=3" becomes "a=1&b=2&c=3", and duplicate
        // keys keep their original order.
        for (int i = 1; i < len; i++) {
            String temp = paramsStrings[i];
            int j = i;
            while (j - 1 >= 0 && compareParams(paramsStrings[j - 1], temp)) {
                paramsStrings[j] = paramsStrings[j - 1];
                j--;
            }
            paramsStrings[j] = temp;
        }

        //重新生成排序后的字符串
        StringBuilder result = new StringBuilder();
        SpaceUrlEncodeArrayIterator iterator = new SpaceUrlEncodeArrayIterator(paramsStrings);
        if (iterator.hasNext()) {
            result.append(iterator.next());
        }
        while (iterator.hasNext()) {
            result.append(AppParams.Mark.AND).append(iterator.next());
        }

        return result.toString();
    }

    private static boolean compareParams(String pre, String end) {
        //以[=]为标记符号 取出key进行比较
        String preKey = pre.substring(0, pre.indexOf(AppParams.Mark.EQUAL));
        String endKey = end.substring(0, end.indexOf(AppParams.Mark.EQUAL));
        return preKey.compareTo(endKey) >= 1;
    }


    /**
     * Walks the sorted parameters and turns every "%20" into "+" as each one is read, so spaces
     * take the "+" form in the string that gets signed.
     */
    static class SpaceUrlEncodeArrayIterator implements Iterator<String> {
        private String[] strings;
        private int cur = 0;
        private int len;


        public SpaceUrlEncodeArrayIterator(String[] strings) {
            this.strings = strings;
            len = strings.length;
        }

        @Override
        public boolean hasNext() {
            return cur < len;
        }

        @Override
        public String next() {
            return strings[cur++].replaceAll("%20", "+");
        }

        /**
         * Does nothing; removal is not supported.
         */
        @Override
        public void remove() {

        }
    }

    public static String getUrlTag(String urlParam) {
        return urlParam;
    }

    public static void adjustTimeOffset(@NonNull Response response) {
        long mServerTime = getServerTime(response);
        TimeUtil.adjustTimestamp(mServerTime);
    }

    /**
     * Parses the RFC 1123 style `Date` header with the English locale so day and month names
     * match. If the header is missing or unparsable, the device clock in milliseconds is returned
     * instead.
     */
    public static long getServerTime(@NonNull Response response) {
        String serverHeaderDate = response.header("Date");
        long mServerTime = System.currentTimeMillis();
        if (serverHeaderDate != null) {
            DateFormat format = new SimpleDateFormat(
                    "EEE, dd MMM yyyy HH:mm:ss zzz",
                    Locale.ENGLISH);
            try {
                mServerTime = format.parse(serverHeaderDate).getTime();
            } catch (ParseException eTimeParse) {
                mServerTime = System.currentTimeMillis();
            }
        }
        return mServerTime;
    }
}
