/*
 * Wraps the app's Retrofit services in a process-wide singleton that must be created with init
 * before getInstance is called. It keeps a tag-keyed map of in-flight subscribers with their start
 * times, so a request can be found or cancelled later by its tag. requestDiskThenNetData joins a
 * disk-cache observable and a network observable into one stream and hands both results to a
 * ComposeDataSubscriber. The remaining methods build signed multipart image uploads and wrap
 * single CommonAPIService calls in DataProvider.getNormalNetObservable. Each of those calls uses a
 * UrlConstants path as its request tag.
 */
package com.tortatix.esports.base.network;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tools.utils.FileUtil;
import com.tools.utils.NetworkUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.disk.AbstractDiskDataSubscriber;
import com.tortatix.esports.base.network.disk.DiskDataStatueException;
import com.tortatix.esports.base.rx.RxUtil;
import com.tortatix.esports.base.rx.SchedulerTransformer;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.bean.CommentCountBean;
import com.tortatix.esports.bean.data.MatchWrapper;
import com.tortatix.esports.ui.base.model.IsMyFollowWrapper;
import com.tortatix.esports.ui.post.ImgUpLoadSucBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class NetWorkHelper {

    /**
     * Prefix that getUploadImgKey puts before a file path; for example, the path "/sdcard/a.jpg"
     * becomes the key "upload_/sdcard/a.jpg".
     */
    private static final String UPLOAD_IMG_PRE = "upload_";

    /**
     * 检测结果 如果结果正确 返回true 如果异常返回false
     */
    private <T> boolean verifyResultCode(Result<T> t, NetWorkCallback<T> callback) {
        // A null result counts as a failure with NET_ERROR_CODE and a localized "empty result"
        // message. Code 0 is the only success. Any other code passes the server's own code and
        // message to the callback's onFail.
        if (t == null) {
            onFailure(NET_ERROR_CODE, mContext.getString(R.string.result_empty), callback);
            return false;
        } else if (t.getCode() == 0) {
            return true;
        } else {
            onFailure(t.getCode(), t.getMsg(), callback);
            return false;
        }
    }

    public <T> void onSuccess(T t, NetWorkCallback<T> callback) {
        callback.onSuccess(t);
    }

    public <T> void onFailure(int code, String errorMsg, NetWorkCallback<T> callback) {
        callback.onFail(code, errorMsg);
    }

    /**
     * Holds the application context taken in the constructor, so the long-lived singleton never
     * keeps an Activity alive.
     */
    private Context mContext;
    private RetrofitManager mRetrofitManager;

    private static NetWorkHelper mInstance;

    /**
     * The first successful call creates the instance; later calls do nothing, whatever context
     * they pass.
     */
    public static void init(Context context) {
        if (mInstance == null) {
            synchronized (NetWorkHelper.class) {
                if (mInstance == null) {
                    mInstance = new NetWorkHelper(context);
                }
            }
        }
    }

    /**
     * Throws instead of creating the instance lazily, so init must run first, and any request made
     * before it fails here.
     */
    public static NetWorkHelper getInstance() {
        if (mInstance == null) {
            throw new NullPointerException("netWorkHelper instance is null!!!");
        }
        return mInstance;
    }

    private NetWorkHelper(Context context) {
        mContext = context.getApplicationContext();
        mRetrofitManager = RetrofitManager.getInstance(mContext);
    }

    /**
     * Unsubscribes the stored subscriber, then drops the entry. The subscriber field is nulled
     * first, so code still holding the Entry from getRequestEntry sees that it was cancelled. An
     * unknown tag only results in a no-op removal.
     */
    public void cancel(String tag) {
        Entry entry = mRequestMap.get(tag);
        if (entry != null) {
            RxUtil.unSubscribe(entry.subscriber);
            entry.subscriber = null;
        }
        removeRequestEntry(tag);
    }

    public void removeRequestEntry(String tag) {
        mRequestMap.remove(tag);
    }

    public Entry getRequestEntry(String tag) {
        return mRequestMap.get(tag);
    }

    /**
     * Replaces any entry already stored under the same tag without unsubscribing it, and stamps
     * the new entry with TimeUtil's current time.
     */
    public void addRequestEntry(String tag, Subscriber observable) {
        Entry entry = new Entry(observable, TimeUtil.getCurrentTime());
        mRequestMap.put(tag, entry);
    }

    /**
     * One entry per request tag, created by addRequestEntry and removed by cancel or
     * removeRequestEntry.
     */
    private final HashMap<String, Entry> mRequestMap = new HashMap<>();

    public class Entry {
        public Subscriber subscriber;
        public long timestamp;

        public Entry(Subscriber subscription, long timestamp) {
            this.subscriber = subscription;
            this.timestamp = timestamp;
        }
    }

    /**
     * Disk data is emitted before any network request starts, because concatWith subscribes to the
     * network observable only after the disk one completes. Both observables go through
     * DataProvider first, and the network one is registered under the tag with the given
     * forceCancel flag. Threading comes from SchedulerTransformer, and the returned Subscription
     * lets the caller stop both stages.
     */
    public <T> Subscription requestDiskThenNetData(final String tag, Observable<Result<T>> diskSourceObservable,
                                                                 Observable<Result<T>> netSourceObservable,
                                                                 boolean forceCancel, AbstractDiskDataSubscriber<T> diskSubscriber,
                                                                 AbstractNetSubscriber<T> netSubscriber) {
        Observable<Result<T>> diskObservable = DataProvider.getDiskObservable(diskSourceObservable);
        final Observable<Result<T>> netObservable = DataProvider.getNormalNetObservable(netSourceObservable, tag, forceCancel);
        return diskObservable.concatWith(netObservable)
                             .onErrorResumeNext(new Func1<Throwable, Observable<? extends Result<T>>>() {
                                 @Override
                                 public Observable<? extends Result<T>> call(Throwable throwable) {
                                     // A DiskDataStatueException marks a failed cache read, so the
                                     // chain restarts with the network observable alone. Any other
                                     // error, including a network failure, reaches the subscriber
                                     // unchanged.
                                     if (throwable instanceof DiskDataStatueException) {
                                         return netObservable;
                                     } else {
                                         return Observable.error(throwable);
                                     }
                                 }
                             })
                             .compose(new SchedulerTransformer<Result<T>>())
                             .subscribe(new ComposeDataSubscriber<T>(diskSubscriber, netSubscriber));

    }

    public static final String CACHE_TAG = "CacheTag";
    public static final String CACHE_WRITE_POST = "CacheWritePost";
    /**
     * A header in "name:value" form, with the value true, using the CACHE_WRITE_POST name.
     */
    public static final String APP_CACHE_TRUE = CACHE_WRITE_POST + ":true";
    public static final String APP_ONLY_IF_CACHE = "EsOnly-if-cached";
    /**
     * The code reported when a result arrives as null; see verifyResultCode.
     */
    public static final int NET_ERROR_CODE = -1;
    /**
     * Both referenced fields are compile-time constants, so they are inlined here even though they
     * are declared further down, and this header line is never built from nulls.
     */
    public static final String APP_ONLY_IF_CACHE_CONTROL = NetWorkHelper.CACHE_CONTROL_KEY + ":" + NetWorkHelper.CACHE_CONTROL_VALUE;
    public static final String CACHE_CONTROL_KEY = "Cache-Control";
    public static final String CACHE_CONTROL_VALUE = "only-if-cached, max-stale=7776000";

    /**
     * The text parameters are encoded as RFC 1738 with UTF-8, sorted alphabetically, and signed
     * with the user token. The result is passed as the second argument to the service call. Every
     * parameter also becomes its own multipart text part, and the file's MIME type is looked up
     * from its path.
     */
    public Observable<Result<ImgUpLoadSucBean>> uploadImage(boolean isAvatar, Map<String, String> params, @NonNull String filePath) {
        // MediaType.parse() 里面是上传的文件类型。
        String paramsStr = NetworkUtil.getRFC1738Params(params, "utf-8");
        String fieldsMapSorted = ApiUtil.sortByAlphabet(paramsStr);
        String requestUrl = ApiUtil.generateAuthorization(fieldsMapSorted, UserManager.getInstance(mContext)
                .getUserToken(), 0, 0);
        Observable<Result<ImgUpLoadSucBean>> result;
        Map<String, RequestBody> map = new HashMap<>();
        for (String key : params.keySet()) {
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), params.get(key));
            map.put(key, body);
        }
        File file = new File(filePath);
        RequestBody fileBody = RequestBody.create(MediaType.parse(FileUtil.getMIMEType(filePath)), file);
        if (!isAvatar) {
            // Retrofit puts a part-map key inside name="..." in the part's Content-Disposition.
            // The embedded quote therefore closes the name and appends a filename; for "a.jpg" the
            // header reads name="image"; filename="a.jpg".
            map.put("image\"; filename=\"" + file.getName(), fileBody);
            result = RetrofitManager.getInstance(mContext)
                    .getCommonAPIService()
                    .uploadImage(AppParams.getUserAgent(mContext), requestUrl, map);
        } else {
            // Avatar uploads send only the file body to the user service; the text-parameter parts
            // in map are not sent.
            result = RetrofitManager.getInstance(mContext)
                    .getUserAPIService()
                    .uploadAvatar(AppParams.getUserAgent(mContext), requestUrl, fileBody);
        }
        return result;
    }

    public static String getUploadImgKey(String filePath) {
        return UPLOAD_IMG_PRE + filePath;
    }

    /**
     * Each wrapper below uses a UrlConstants path as the DataProvider request tag and passes false
     * for forceCancel.
     */
    public Observable<Result<MatchWrapper>> getMyRemindMatch() {
        return DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).getCommonAPIService()
                                                                  .getMyRemindMatch(), UrlConstants.MY_REMIND, false);
    }

    public Observable<Result<IsMyFollowWrapper>> isMyFollow(String id, int type) {
        return DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).getCommonAPIService()
                                                                  .isMyFollowed(id, type), UrlConstants.IS_MY_FOLLOW, false);
    }

    public Observable<Result<Object>> commitFollow(String id, int type, boolean cacel) {
        return DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).getCommonAPIService()
                                                                  .commitFollow(id, type, cacel), UrlConstants.COMMIT_FOLLOW, false);
    }

    public Observable<Result<CommentCountBean>> getCommentCount(String sType, String subject){
        return DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).getCommonAPIService()
                .getCommentCount(sType, subject), UrlConstants.COMMENT_COUNT, false);
    }

    /**
     * The schedule id is appended to the tag, so reminders for different schedules are tracked
     * under separate tags. addRemind is sent as 1 or 0.
     */
    public Observable<Result<Object>> remindCompetition(boolean addRemind, String scheduleId){
        return DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).getCommonAPIService()
                .remindCompetition(addRemind ? 1 : 0, scheduleId), UrlConstants.REMIND_ONE_COMPETITION + scheduleId, false);
    }
}
