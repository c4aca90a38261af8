/*
 * Declares the HTTP endpoints of the app's backend as a Retrofit interface, covering posts,
 * comments, follows, favorites, live matches, reminders, messages and uploads. Retrofit turns each
 * method into a request. Each reply is parsed into the declared type, which is mostly a Result
 * wrapper, and is delivered as an RxJava 1 Observable that sends the request when it is subscribed
 * to. Most calls are form-encoded POSTs whose @Field values form the body, and Retrofit leaves out
 * any field passed as null. Paged lists take a last_id cursor.
 */
package com.tortatix.esports.api;

import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.bean.BootScreenBean;
import com.tortatix.esports.bean.CommentBean;
import com.tortatix.esports.bean.CommentCountBean;
import com.tortatix.esports.bean.CommentListBean;
import com.tortatix.esports.bean.EmptyBean;
import com.tortatix.esports.bean.FavorMatchResult;
import com.tortatix.esports.bean.HomeBean;
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.bean.IMBean;
import com.tortatix.esports.bean.IsFavoredBean;
import com.tortatix.esports.bean.LiveStatusBean;
import com.tortatix.esports.bean.MessageBean;
import com.tortatix.esports.bean.MyFollowTeamResult;
import com.tortatix.esports.bean.NewNoticeBean;
import com.tortatix.esports.bean.NoticeBean;
import com.tortatix.esports.bean.ReplyCommentBean;
import com.tortatix.esports.bean.SupportBean;
import com.tortatix.esports.bean.TagListBean;
import com.tortatix.esports.bean.TestBean;
import com.tortatix.esports.bean.data.FavorPersonalGameResult;
import com.tortatix.esports.bean.data.MatchWrapper;
import com.tortatix.esports.bean.data.MyFollowGamerResult;
import com.tortatix.esports.bean.data.MyFollowPlayerResult;
import com.tortatix.esports.live.chatroom.history.HistoryBean;
import com.tortatix.esports.ui.base.model.IsMyFollowWrapper;
import com.tortatix.esports.ui.home.main.guess.bean.GuessTradeUrlBean;
import com.tortatix.esports.ui.post.ImgUpLoadSucBean;
import com.tortatix.esports.ui.post.IsEditorBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

public interface CommonAPIService {
    /**
     * The reply's payload is left untyped as Object, so callers get only the Result envelope's own
     * fields in typed form.
     */
    @POST("info/commit")
    @FormUrlEncoded
    Observable<Result<Object>> commitArticle(@Field("content") String content, //文章内容
                                                    @Field("img_tokens") String img_tokens, //图片上传之后的绝对路径
                                                    @Field("video_url") String video_url, // 视频上传之后的绝对路径
                                                    @Field("tags") String tags // 文章分类
    );


    /**
     * The three header parameters are custom, non-standard HTTP headers. Booleans are sent as the
     * text "true" or "false", and a null CacheTag leaves that header out.
     */
    @POST("info/list")
    @FormUrlEncoded
    Observable<Result<HomeBean>> requestHomeList(@Field("page") int page,
                                                 @Field("tag_id") String tag_id,
                                                 @Field("last_id") String last_id,
                                                 @Header("CacheWritePost") boolean CacheWritePost,
                                                 @Header("CacheTag")String tag,
                                                 @Header("EsOnly-if-cached") boolean cache);

    /**
     * Uses the same three caching headers as requestHomeList, with version as the only form field.
     */
    @POST("tag/list")
    @FormUrlEncoded
    Observable<Result<TagListBean>> requestTagList(@Field("version") String version,
                                                   @Header("CacheWritePost") boolean CacheWritePost,
                                                   @Header("CacheTag")String tag,
                                                   @Header("EsOnly-if-cached") boolean cache);


    @POST("info/detail")
    @FormUrlEncoded
    Observable<Result<HomeListBean>> requestInfoDetail(@Field("id") String id);

    @POST("info/by_user")
    @FormUrlEncoded
    Observable<Result<HomeBean>> infoByUser(@Field("user_id") String user_id, @Field("last_id") String last_id);

    @POST("info/by_me")
    @FormUrlEncoded
    Observable<Result<HomeBean>> myArticles(@Field("last_id") String last_id);

    /**
     * All ids travel in one form value, so deleting several items is a single request.
     */
    @POST("info/delete")
    @FormUrlEncoded
    Observable<Result<EmptyBean>> deleteMyArticles(@Field("ids") String ids);

    @POST("comment/my_comments")
    @FormUrlEncoded
    Observable<Result<ReplyCommentBean>> requestMyCommentList(@Field("type") String type, @Field("last_id") String lastId);


    /**
     * The type and id pair names the thing whose comments are listed, and last_id pages through
     * them.
     */
    @POST("comment/list")
    @FormUrlEncoded
    Observable<Result<CommentBean>> requestCommentList(@Field("type") String type,@Field("id") String id, @Field("last_id") String lastId);

    /**
     * reply_id targets an existing comment; passing null leaves the field out.
     */
    @POST("comment/commit")
    @FormUrlEncoded
    Observable<Result<CommentListBean>> commitComment(@Field("type") String type,
                                                 @Field("id") String id,
                                                 @Field("reply_id") String reply_id,
                                                 @Field("content") String content);

    @POST("comment/delete")
    @FormUrlEncoded
    Observable<Result<EmptyBean>> deleteMyComment(@Field("ids") String ids);

    @POST("share")
    @FormUrlEncoded
    Observable<Result<EmptyBean>> requestShare(@Field("type") String type, @Field("open_type") String openType, @Field("id") String id);

    @POST("tipoff/commit")
    @FormUrlEncoded
    Observable<Result<EmptyBean>> report(@Field("type") String type,
                                            @Field("id") String id,
                                            @Field("reason") String reason,
                                            @Field("content") String content);

    @POST("me/like")
    @FormUrlEncoded
    Observable<Result<EmptyBean>> requestLike(@Field("type") String type, @Field("id") String id);

    @GET("notice/top")
    Observable<Result<NoticeBean>> topNotice();

    /**
     * Following and unfollowing share this endpoint, and cancel selects which happens. The int
     * type is sent as its decimal text.
     */
    @POST("me/follow")
    @FormUrlEncoded
    Observable<Result<Object>> commitFollow(@Field("id") String id, @Field("type") int type, @Field("cancel") boolean cancel);

    @POST("me/isFollowed")
    @FormUrlEncoded
    Observable<Result<IsMyFollowWrapper>> isMyFollowed(@Field("id") String id,
                                                       @Field("type") int type);

    @POST("me/isFavored")
    @FormUrlEncoded
    Observable<Result<IsFavoredBean>> isFavored(@Field("id") String id, @Field("type") String type);

    @POST("me/favorsync")
    @FormUrlEncoded
    Observable<Result<EmptyBean>> favorsync(@Field("type") String type, @Field("content") String content);

    @POST("me/favor")
    @FormUrlEncoded
    Observable<Result<EmptyBean>> favor(@Field("type") String type, @Field("id") String id);

    @POST("me/disfavor")
    @FormUrlEncoded
    Observable<Result<EmptyBean>> disFavor(@Field("type") String type, @Field("id") String id);

    /**
     * me/favorites is also declared by myFavorCareerGame and myFavorPersonalGame, each with a
     * different reply class.
     */
    @POST("me/favorites")
    @FormUrlEncoded
    Observable<Result<HomeBean>> myFavor(@Field("type") String type, @Field("last_id") String last_id);

	/**
	 * getMyFollowTeam, getMyFollowPlayer and getMyFollowGamer all post to me/follows and differ
	 * only in the class the reply is parsed into. Retrofit takes that class from the method, not
	 * from the reply, so the type argument must match the method chosen.
	 */
	@POST("me/follows")
    @FormUrlEncoded
    Observable<Result<MyFollowTeamResult>> getMyFollowTeam(@Field("type") int type);

    @POST("me/follows")
    @FormUrlEncoded
    Observable<Result<MyFollowPlayerResult>> getMyFollowPlayer(@Field("type") int type);

    @POST("me/follows")
    @FormUrlEncoded
    Observable<Result<MyFollowGamerResult>> getMyFollowGamer(@Field("type") int type);

    @POST("live/get_live_status")
    @FormUrlEncoded
    Observable<Result<LiveStatusBean>> liveStatus(@Field("match_id") String match_id);


    @POST("me/is_editor")
    Observable<Result<IsEditorBean>> checkIsEditor();

    @POST("live/im_account")
    @FormUrlEncoded
    Observable<Result<IMBean>> imAccount(@Field("device_id") String device_id);

    /**
     * data_type is sent as decimal text and selects which kind of history is returned; last_id
     * pages backwards from an earlier reply.
     */
    @POST("live/history")
    @FormUrlEncoded
    Observable<Result<HistoryBean>> getHistory(@Field("match_id") String match_id,
                                                  @Field("last_id") String last_id,
                                                  @Field("data_type") int data_type);

    /**
     * time_gt is sent alongside last_id, so the list can be bounded by a time as well as by the
     * cursor.
     */
    @POST("message/list")
    @FormUrlEncoded
    Observable<Result<MessageBean>> requestMyMessageList(@Field("last_id") String last_id, @Field("time_gt") String time);

    @POST("message/read")
    @FormUrlEncoded
    Observable<Result<EmptyBean>> readMessage(@Field("id") String id);

	@POST("live/comment_history")
    @FormUrlEncoded
    Observable<Result<HistoryBean>> getCommentHistory(@Field("match_id") String match_id,
                                             @Field("last_id") String last_id);

	@POST("live/support_list")
    @FormUrlEncoded
    Observable<Result<SupportBean>> getSupport(@Field("match_id") String match_id);

    /**
     * side is sent as decimal text next to team_id.
     */
    @POST("live/support")
    @FormUrlEncoded
    Observable<Result<SupportBean>> setSupport(@Field("match_id") String match_id,
                                               @Field("team_id") String team_id,
                                               @Field("side") int side);

    /**
     * The annotation order differs from the other methods but has no effect.
     */
    @FormUrlEncoded
    @POST("client/config")
    Observable<Result<GuessTradeUrlBean>> getGuessConfig(@Field("version") String version);

    /**
     * addRemind is an int form value that tells the server whether to add or remove the reminder
     * for the given id.
     */
    @FormUrlEncoded
    @POST("remind/one_competition")
    Observable<Result<Object>> remindCompetition(@Field("addRemind") int addRemind,@Field("id") String id);

	/**
	 * Like checkIsEditor, this POST carries no body.
	 */
	@POST("remind/my_competition")
    Observable<Result<MatchWrapper>> getMyRemindMatch();

    @POST("comment/count")
    @FormUrlEncoded
    Observable<Result<CommentCountBean>> getCommentCount(@Field("type") String type, @Field("id") String id);

    @GET("client/bootscreen")
    Observable<Result<BootScreenBean>> bootScreen();


    /**
     * Same endpoint as myFavor, but the reply is parsed as FavorMatchResult, so type should select
     * favorites of that shape.
     */
    @POST("me/favorites")
    @FormUrlEncoded
    Observable<Result<FavorMatchResult>> myFavorCareerGame(@Field("type") String type, @Field("last_id") String last_id);

    /**
     * Same endpoint again, parsed as FavorPersonalGameResult.
     */
    @POST("me/favorites")
    @FormUrlEncoded
    Observable<Result<FavorPersonalGameResult>> myFavorPersonalGame(@Field("type") String type, @Field("last_id") String last_id);

    /**
     * Links a push device token to the device id that imAccount also sends.
     */
    @POST("push/reg_device")
    @FormUrlEncoded
    Observable<Result<EmptyBean>> regDevice(@Field("device_token") String device_token, @Field("device_id") String device_id);

    @POST("me/new_notice")
    @FormUrlEncoded
    Observable<Result<NewNoticeBean>> notice(@Field("last_msg_time") String last_msg_time);

    /**
     * Sent as multipart; each map entry becomes one part named by its key. Retrofit rejects a null
     * map, a null key or a null value with an exception. User-Agent and Authorization are set
     * explicitly for each call through headers.
     */
    @Multipart
    @POST("upload/image")
    Observable<Result<ImgUpLoadSucBean>> uploadImage(@Header("User-Agent") String user_agent,
                                                     @Header("Authorization") String authorization,
                                                     @PartMap Map<String, RequestBody> map);

    /**
     * Returns TestBean directly, without the Result wrapper. It is a GET whose userId goes in the
     * query string, and a null userId leaves the parameter out.
     */
    @GET("index.php")
    Observable<TestBean> getTestData(@Query("userId") String userId);
}
