/*
 * Declares a single Retrofit call that posts user feedback as four form fields and returns a
 * Result of VerifyBean as an RxJava Observable.
 */
package com.tortatix.esports.api;

import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.bean.VerifyBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface SupportAPIService {
    @FormUrlEncoded
    @POST("feedback")
    Observable<Result<VerifyBean>> feedback(@Field("user_id") String user_id, @Field("username") String username, @Field("contact") String contact, @Field("content") String content);
}
