/*
 * Declares the Retrofit endpoints for accounts: login and registration, verification codes,
 * passwords, phone, Steam and third-party binding, profile edits and avatar upload. Most calls
 * post form fields and return an RxJava Observable of a Result envelope; the avatar upload is
 * multipart and carries its own User-Agent and Authorization headers.
 */
package com.tortatix.esports.api;

import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.bean.EmptyBean;
import com.tortatix.esports.bean.SteamBindBean;
import com.tortatix.esports.bean.UserBean;
import com.tortatix.esports.bean.VcodeBean;
import com.tortatix.esports.bean.VerifyBean;
import com.tortatix.esports.ui.post.ImgUpLoadSucBean;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface UserAPIService {
    @FormUrlEncoded
    @POST("third_bind")
    Observable<Result<UserBean>> bindThird(@Field("third_type") String thirdType, @Field("open_id") String openId, @Field("nick_name") String nick_name);

    @FormUrlEncoded
    @POST("third_unbind")
    Observable<Result<UserBean>> unbindThird(@Field("third_type") String thirdType);

    @FormUrlEncoded
    @POST("verify_account")
    Observable<Result<VerifyBean>> verifyAccount(@Field("account") String account);

    @FormUrlEncoded
    @POST("verify_phone")
    Observable<Result<VerifyBean>> verifyPhone(@Field("account") String account);

    /**
     * The register, reset_pwd, set_pwd, phone_bind and phone_unbind calls all send a vcode field
     * alongside their other values.
     */
    @FormUrlEncoded
    @POST("vcode")
    Observable<Result<VcodeBean>> requestVcode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("login")
    Observable<Result<UserBean>> requestLogin(@Field("account") String account, @Field("password") String password);

    @FormUrlEncoded
    @POST("bind_steam")
    Observable<Result<SteamBindBean>> bindSteam(@Field("steamId") String steamId);

    @FormUrlEncoded
    @POST("register")
    Observable<Result<UserBean>> requestRegister(@Field("phone") String phone, @Field("password") String password, @Field("user_name") String user_name, @Field("vcode") String vcode);

    /**
     * Unlike setPassword, it sends no account, only the new password and the vcode.
     */
    @FormUrlEncoded
    @POST("reset_pwd")
    Observable<Result<VcodeBean>> resetPassword(@Field("password") String password, @Field("vcode") String vcode);

    @FormUrlEncoded
    @POST("set_pwd")
    Observable<Result<VcodeBean>> setPassword(@Field("account") String account, @Field("password") String password, @Field("vcode") String vcode);

    /**
     * The argument named password is sent under the key phone.
     */
    @FormUrlEncoded
    @POST("phone_bind")
    Observable<Result<VerifyBean>> bindPhone(@Field("phone") String password, @Field("vcode") String vcode);

    @FormUrlEncoded
    @POST("phone_unbind")
    Observable<Result<VerifyBean>> unbindPhone(@Field("vcode") String vcode);


    @FormUrlEncoded
    @POST("login_third")
    Observable<Result<UserBean>> thirdLogin(@Field("third_type") String thirdType, @Field("open_id") String openId, @Field("nick_name") String nick_name, @Field("avatar") String avatar);

    /**
     * The part name carries a filename: Retrofit writes it into the Content-Disposition header as
     * name="avatar";filename="avatar.jpg", so the server receives a file upload named avatar.jpg.
     */
    @Multipart
    @POST("set_avatar")
    Observable<Result<ImgUpLoadSucBean>> uploadAvatar(@Header("User-Agent") String mAppUA, @Header("Authorization") String mAuthorization, @Part("avatar\";filename=\"avatar.jpg") RequestBody avatar);

    /**
     * A GET whose Result payload is a plain String rather than a bean.
     */
    @GET("to_steam_verify")
    Observable<Result<String>> steamVerify();


    /**
     * changeNickname and changeGender share the set_info endpoint, each sending only its one
     * field.
     */
    @FormUrlEncoded
    @POST("set_info")
    Observable<Result<UserBean>> changeNickname(@Field("user_name") String user_name);

    @FormUrlEncoded
    @POST("set_info")
    Observable<Result<UserBean>> changeGender(@Field("gender") String gender);

    @FormUrlEncoded
    @POST("get_userinfo")
    Observable<Result<UserBean>> getUserInfo(@Field("user_id") String user_id);

    /**
     * A GET with no parameters; bindSteam is the POST counterpart that sends a steamId.
     */
    @GET("unbind_steam")
    Observable<Result<EmptyBean>> unbindSteam();


}
