/*
 * Builds one Retrofit instance, and from it one API-service proxy, for each backend when the
 * singleton is first created. Every instance gets its own Gson, set up for Realm models and
 * @Expose-only fields, and its own OkHttpClient carrying authorization and cache interceptors.
 * Before a base URL reaches Retrofit, its scheme and host can be replaced by the esports.host
 * system property. The guess service is found by comparing base-URL text, and it gets a client
 * with longer timeouts.
 */
package com.tortatix.esports.base.network;

import android.content.Context;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tortatix.esports.api.CommonAPIService;
import com.tortatix.esports.api.DataAPIService;
import com.tortatix.esports.api.GuessAPIService;
import com.tortatix.esports.api.SupportAPIService;
import com.tortatix.esports.api.UserAPIService;
import com.tortatix.esports.base.db.realm.RealmString;
import com.tortatix.esports.base.db.realm.RealmStringListTypeAdapter;
import com.tortatix.esports.base.network.interceptor.AuthorizationInterceptor;
import com.tortatix.esports.base.network.interceptor.CacheInterceptor;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    private static final String TAG = RetrofitManager.class.getSimpleName();
    /**
     * The static context is reassigned with the application context on the getInstance call that
     * creates the singleton and in the constructor. Later calls leave it unchanged.
     */
    private static Context mContext;
    private static RetrofitManager mRetrofitManager = null;

    private CommonAPIService mCommonAPIService;
    private UserAPIService mUserAPIService;
    private SupportAPIService mSupportAPIService;
    private DataAPIService mDataAPIService;
    private GuessAPIService mGuessAPIService;

    /**
     * Double-checked creation: only a call that sees no instance enters the lock, and only the
     * first of those builds the RetrofitManager.
     */
    public static RetrofitManager getInstance(Context context) {
        if (mRetrofitManager == null) {
            synchronized (RetrofitManager.class) {
                mContext = context.getApplicationContext();
                if (mRetrofitManager == null)
                    mRetrofitManager = new RetrofitManager(context);
            }
        }
        return mRetrofitManager;
    }

    public CommonAPIService getCommonAPIService() {
        return mCommonAPIService;
    }

    public UserAPIService getUserAPIService() {
        return mUserAPIService;
    }

    public SupportAPIService getSupportAPIService() {
        return mSupportAPIService;
    }

    public DataAPIService getDataAPIService(){
        return mDataAPIService;
    }


    public GuessAPIService getGuessAPIService() {
        return mGuessAPIService;
    }

    /**
     * Each getCommonRetrofit call creates a new Gson and a new OkHttpClient with its own
     * Dispatcher. The five services therefore share no request queue, and each has its own limit
     * of 10 requests per host.
     */
    private RetrofitManager(Context context) {
        mContext = context.getApplicationContext();
        Retrofit retrofit = getCommonRetrofit(UrlConstants.BASE_URL);
        mCommonAPIService = retrofit.create(CommonAPIService.class);

        Retrofit userRetrofit = getCommonRetrofit(UserUrlConstants.BASE_URL);
        mUserAPIService = userRetrofit.create(UserAPIService.class);

        Retrofit supportRetrofit = getCommonRetrofit(SupportUrlConstants.BASE_URL);
        mSupportAPIService = supportRetrofit.create(SupportAPIService.class);

        Retrofit dataUserRetrofit = getCommonRetrofit("http://stats.gamehub.example/app/dota2/");
        mDataAPIService = dataUserRetrofit.create(DataAPIService.class);

        Retrofit guessUserRetrofit = getCommonRetrofit("http://wager.gamehub.example/api/");
        mGuessAPIService = guessUserRetrofit.create(GuessAPIService.class);
    }

    private Retrofit getCommonRetrofit(String baseUrl) {
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // Skips only fields declared on the RealmObject base class itself; fields
                        // declared by model subclasses are still considered.
                        return f.getDeclaringClass().equals(RealmObject.class);
                    }
                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                }).registerTypeAdapter(new TypeToken<RealmList<RealmString>>() {
                }.getType(),
                        RealmStringListTypeAdapter.INSTANCE
                ).excludeFieldsWithoutExposeAnnotation().create();

        OkHttpClient okHttpClient;
        // The comparison uses the base URL before withHostSetting, so the guess service keeps its
        // longer timeouts even when esports.host is set.
        if (baseUrl.equals("http://wager.gamehub.example/api/")) {
            okHttpClient = getGuessOkHttpClient();
        } else {
            okHttpClient = getCommonOkHttpClient();
        }
        return new Retrofit.Builder()
                .baseUrl(withHostSetting(baseUrl))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /** The setting esports.host (e.g. http://127.0.0.1:8080) takes the place of each service's host. */
    static String withHostSetting(String baseUrl) {
        String host = System.getProperty("esports.host");
        return host == null ? baseUrl : baseUrl.replaceFirst("^https?://[^/]+", host);
    }

    private OkHttpClient getCommonOkHttpClient() {
        Dispatcher dispatcher = new Dispatcher();
        // Allows up to 10 concurrent calls per host, with a 10-second connect timeout and
        // 15-second read and write timeouts.
        dispatcher.setMaxRequestsPerHost(10);
        OkHttpClient.Builder builder = new OkHttpClient.Builder().dispatcher(dispatcher)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS);
        // Application interceptors run in the order they were added, so the authorization
        // interceptor sees each request before the cache interceptor does.
        builder.addInterceptor(new AuthorizationInterceptor(mContext))
               .addInterceptor(new CacheInterceptor());

        return builder.build();
    }

    /**
     * Same as the common client except for the timeouts: 20 seconds to connect and 30 seconds each
     * for read and write.
     */
    private OkHttpClient getGuessOkHttpClient() {
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequestsPerHost(10);
        OkHttpClient.Builder builder = new OkHttpClient.Builder().dispatcher(dispatcher)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        builder.addInterceptor(new AuthorizationInterceptor(mContext))
               .addInterceptor(new CacheInterceptor());
        return builder.build();
    }
}
