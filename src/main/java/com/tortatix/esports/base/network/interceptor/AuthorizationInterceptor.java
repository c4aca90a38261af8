/*
 * Adds User-Agent and Authorization headers to outgoing OkHttp requests and reads server time data
 * from the responses. intercept picks a signing path by body type. Form bodies are rebuilt and
 * signed over their encoded content. Multipart uploads pass through unsigned. All other requests
 * are signed with an empty body string. After the call proceeds, the response goes to
 * ApiUtil.adjustTimeOffset, and its Date header is handed to SystemManager for the launch time
 * and, on message-list calls, the last fetch time.
 */
package com.tortatix.esports.base.network.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.tools.utils.LogUtils;
import com.tortatix.esports.base.manager.SystemManager;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.ApiUtil;
import com.tortatix.esports.base.network.AppParams;
import com.tortatix.esports.base.network.UrlConstants;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class AuthorizationInterceptor implements Interceptor {
    private static final String TAG = AuthorizationInterceptor.class.getSimpleName();
    private Context mContext;

    public AuthorizationInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // MediaType equality compares the whole type string, so only an exact
        // "application/x-www-form-urlencoded" (as FormBody sends) takes this branch; a type
        // carrying a charset parameter falls to the last branch.
        if (request.body() != null && MediaType.parse("application/x-www-form-urlencoded").equals(request.body().contentType())) {
            request = addFormBodyAuthorizationHeader(request);//FormBody
        } else if (request.body() != null && request.body().contentType() != null && request.body().contentType().toString().contains("multipart/form-data")) {
            //uploadFileReq
        } else {
            // This branch also covers requests without a body, such as GET calls.
            request = addAuthorizationHeader(request);//StringBody,JsonBody
        }
        //测试用
        if (UrlConstants.IS_TEST && "app.site.example".equals(request.url().host())) {
            Request.Builder builder = request.newBuilder();
            builder.headers(request.headers());
            builder.addHeader("Host", "app.site.example");
        }
        if ("signup.api.example".equals(request.url().host())) {
            Request.Builder builder = request.newBuilder();
            builder.headers(request.headers());
            builder.addHeader("Host", "10.3.247.98");
        }
        String logTag = TAG + "_net[" + request.url() + "]";
        long t1 = System.nanoTime();

        // The response is read below only through its headers and request URL, so the body stays
        // unread for later consumers.
        Response response = chain.proceed(request);
        ApiUtil.adjustTimeOffset(response);
        // SystemManager receives the Date header on every response; whether only the first value
        // is kept is decided there.
        saveFirstAppTime(response);
        saveLastMsgReqTime(response);

        return response;
    }

    private Request addFormBodyAuthorizationHeader(Request request) {
        try {
            // The cast relies on the content-type check in intercept, which matches the type
            // FormBody reports.
            FormBody oldFormBody = (FormBody) request.body();
            FormBody.Builder formBodyBuilder = new FormBody.Builder();

            if (null != oldFormBody) {
                for (int i = 0; i < oldFormBody.size(); i++) {
                    // addEncoded copies the pairs as already encoded, so values are not encoded a
                    // second time, and the rebuilt body matches the bytes that are signed.
                    formBodyBuilder.addEncoded(oldFormBody.encodedName(i), oldFormBody.encodedValue(i));
                }
            }
            RequestBody newRequestBody = formBodyBuilder.build();
            // post() sets the method to POST, whatever the original method was.
            request = request.newBuilder().post(newRequestBody).build();
            String body = ApiUtil.getRequestStringBody(request);

            String token = "";
            // Without a logged-in user or with an empty token, the signature is made with an empty
            // token.
            if (UserManager.getInstance(mContext).getUserInfo() != null && !TextUtils.isEmpty(UserManager.getInstance(mContext).getUserInfo().getToken())) {
                token = UserManager.getInstance(mContext).getUserInfo().getToken();
            }
            String authorization = ApiUtil.generateAuthorization(body, token, 0, 0);
            // header() replaces any existing User-Agent or Authorization value rather than adding
            // a second one.
            Request.Builder builder = request.newBuilder()
                    .header("User-Agent", AppParams.getUserAgent(mContext))
                    .header("Authorization", authorization)
                    .method(request.method(), request.body());
            request = builder.build();
            String logTag = TAG + "_net[" + request.url() + "]";

            // the Authorization header is left out of the log
            LogUtils.i(logTag, String.format("Sending request %s on %n%s[%s]", request.url(),
                    request.headers().newBuilder().removeAll("Authorization").build(), body));
        } catch (IOException e) {
            // If reading the body fails, the request returned is the one rebuilt at the post()
            // step, which has no Authorization header yet.
            e.printStackTrace();
        }
        return request;
    }


    private Request addAuthorizationHeader(Request request) {
        String token = "";
        if (UserManager.getInstance(mContext).getUserInfo() != null && !TextUtils.isEmpty(UserManager.getInstance(mContext).getUserInfo().getToken())) {
            token = UserManager.getInstance(mContext).getUserInfo().getToken();
        }
        // Non-form requests are signed with an empty body string, so JSON or string bodies are not
        // part of the signature.
        String authorization = ApiUtil.generateAuthorization("", token, 0, 0);
        Request.Builder builder = request.newBuilder()
                .header("User-Agent", AppParams.getUserAgent(mContext))
                .header("Authorization", authorization)
                .method(request.method(), request.body());
        request = builder.build();
        String logTag = TAG + "_net[" + request.url() + "]";
        // the Authorization header is left out of the log
        LogUtils.i(logTag, String.format("Sending request %s on %n%s[%s]", request.url(),
                request.headers().newBuilder().removeAll("Authorization").build(), ""));
        return request;
    }

    private String getRequestBody(Request request) {
        // Returns the literal text "null" when the body cannot be written, including when the
        // request has no body, since that failure is caught here too.
        String bodyToString = "null";
        final Request copy = request;
        final Buffer buffer = new Buffer();
        try {
            copy.body().writeTo(buffer);
            // Reads a clone so the buffer itself is left unread; the text is decoded as UTF-8
            // whatever the body's charset.
            bodyToString = buffer.clone().readString(Charset.forName("utf-8"));
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        return bodyToString;
    }


    private void saveFirstAppTime(Response response) {
        final String TIME = "Date";
        // getDate parses the HTTP Date header and returns null when it is absent or unparseable,
        // so nothing is saved then.
        Date serviceDate = response.headers().getDate(TIME);
        if (serviceDate != null) {
            SystemManager.getInstance(mContext).saveFirstLaunchAppTime(serviceDate.getTime());
        }
    }

    private void saveLastMsgReqTime(Response response) {
        final String END_WITH = "message/list";
        // The full URL string is matched, so a query string hides the suffix:
        // ".../message/list?page=2" is not recorded.
        if (response.request().url().toString().endsWith(END_WITH)) {
            Date reqTime = response.headers().getDate("Date");
            if (reqTime != null) {
                SystemManager.getInstance(mContext).saveLastReqMsgListTime(reqTime.getTime());
            }
        }
    }
}
