/*
 * Adds a Realm-backed response cache that is controlled per request by custom headers. CacheTag
 * names the entry. EsOnly-if-cached set to "true" answers from Realm without touching the network.
 * CacheWritePost set to "true" stores a network response when its status is in PERMIT_CODES.
 * Stored rows keep the status, message, protocol, URL, media type, body text and a save time. A
 * cache miss or an unreadable row yields a synthetic 404.
 */
package com.tortatix.esports.base.network.interceptor;

import android.text.TextUtils;

import com.tools.utils.LogUtils;
import com.tortatix.esports.base.data.ResultCode;
import com.tortatix.esports.base.db.realm.RealmResponse;
import com.tortatix.esports.base.utils.TimeUtil;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CacheInterceptor implements Interceptor {
    /**
     * Only HTTP 200 responses are eligible for storage.
     */
    private static final int[] PERMIT_CODES = {200};

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String isCachePost = request.header("CacheWritePost");
        String cacheTag = request.header("CacheTag");
        String onlyIfCacheStr = request.header("EsOnly-if-cached");
        boolean onlyIfCache = isHeaderValueTrue(onlyIfCacheStr);
        Response response;

        if (onlyIfCache) {
            response = getRealResponse(cacheTag);
        } else {
            // With the header absent or not "true", the request always goes to the network.
            response = chain.proceed(chain.request());
            //if isCachePost is true and status code is equal 200 , remain it
            if (shouldStoreToCache(isCachePost, response.code())) {
                saveToRealm(response, cacheTag);
            }
        }

        return response;
    }

    /**
     * return true : only save into database
     * return false : The result will not be filled into the database
     *
     * @param cachePost "CacheWritePost"
     * @param code      request status code
     * @return true : need to save data to database
     */
    private boolean shouldStoreToCache(String cachePost, int code) {
        if (isHeaderValueTrue(cachePost)) {//仅对cachePost = true 的请求结果存储
            for (int permitCode : PERMIT_CODES) {
                if (permitCode == code) {
                    return true;
                }
            }
        }
        return false;
    }

    private void saveToRealm(Response response, final String cacheTag) {
        Realm helper = Realm.getDefaultInstance();
        final RealmResponse realmResponse = new RealmResponse();
        // The realmSet$ accessors write straight to the unmanaged object's fields before it is
        // copied into Realm.
        realmResponse.realmSet$code(response.code());
        realmResponse.realmSet$msg(response.message());
        realmResponse.realmSet$tag(cacheTag);
        realmResponse.realmSet$protocol(response.protocol().toString());
        realmResponse.realmSet$url(response.request().url().toString());

        ResponseBody body = response.body();
        realmResponse.realmSet$mediaType(body.contentType().toString());
        realmResponse.realmSet$timestamp(TimeUtil.getCurrentTime());

        String bodyStr;
        try {
            // peekBody copies the body without consuming it, so the caller can still read the
            // response; the limit of Integer.MAX_VALUE takes the whole body.
            bodyStr = response.peekBody(Integer.MAX_VALUE).string();
            realmResponse.realmSet$body(bodyStr);
        } catch (IOException e) {
            LogUtils.e(cacheTag, e);
            return;
        }
        helper.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // copyToRealmOrUpdate overwrites an existing row with the same primary key rather
                // than adding a duplicate.
                realm.copyToRealmOrUpdate(realmResponse);
            }
        });
        helper.close();
    }

    private Response getRealResponse(String cacheTag) {
        Realm helper = Realm.getDefaultInstance();
        RealmQuery<RealmResponse> query = helper.where(RealmResponse.class);
        query.equalTo("tag", cacheTag);
        final RealmResponse realmResponse = query.findFirst();
        // The 404 fallback is built first so that both a missing row and a failed rebuild return
        // it; its URL is made from the cache tag, since a Response needs a request.
        Response handmadeRes = new Response.Builder()
                .code(404)
                .message(ResultCode.Android.Error_cache_data.msg)
                .protocol(Protocol.HTTP_2)
                .request(new Request.Builder().url("http://empty.esports" + cacheTag).build())
                .body(ResponseBody.create(null, ""))
                .build();

        if (realmResponse != null) {
            try {
                Response.Builder handmadeResponseBuilder = new Response.Builder()
                        .code(realmResponse.realmGet$code())
                        .message(realmResponse.realmGet$msg())
                        .protocol(Protocol.get(realmResponse.realmGet$protocol()))
                        .request(new Request.Builder().url(realmResponse.realmGet$url()).build());
                // The body is copied into a String before the Realm closes, because a managed
                // Realm object cannot be read after its instance is closed.
                String content = realmResponse.realmGet$body();

                ResponseBody responseBody = ResponseBody.create(MediaType.parse(realmResponse.realmGet$mediaType()), content);
                helper.close();
                handmadeRes = handmadeResponseBuilder.body(responseBody).build();
            } catch (IOException responseBody) {
                LogUtils.e(cacheTag, responseBody);
            }
        }
        // Closes the Realm on the paths that skipped the earlier close: no row found, or an
        // exception while rebuilding.
        if (!helper.isClosed()) {
            helper.close();
        }
        return handmadeRes;
    }

    /**
     * Whether a header value is "true", ignoring case.
     *
     * @param headerStr header value
     * @return true if the value is "true"
     */
    private boolean isHeaderValueTrue(String headerStr) {
        return !TextUtils.isEmpty(headerStr) && headerStr.equalsIgnoreCase("true");
    }
}
