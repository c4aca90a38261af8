/*
 * Wraps a network request that returns a page of list data and turns the raw RxJava callbacks into
 * `success`, `fail` and `error` calls for subclasses. When the subscription starts, it registers
 * itself with `NetWorkHelper` under its tag, first cancelling any earlier request with the same
 * tag. Each response is sorted by null, success code or other code. Once a callback has run, the
 * tag's registry entry is removed or cancelled. After `cancel()` is called, responses and errors
 * that arrive later are ignored.
 */
package com.tortatix.esports.base.network;

import android.text.TextUtils;

import com.tools.utils.LogUtils;
import com.tortatix.esports.base.data.CommonListResult;
import com.tortatix.esports.base.data.ResultCode;
import com.tortatix.esports.base.network.error.NetDataStatueException;

import java.util.List;

import rx.Subscriber;

public abstract class AbstractListNetSubscriber<T> extends Subscriber<CommonListResult<T>> {

    private static final String TAG = AbstractListNetSubscriber.class.getSimpleName();

    /**
     * Set only by `cancel()`; once true, `onNext` and `onError` deliver nothing to subclasses.
     */
    private boolean isCancel;
    private String tag;
    private boolean forceCancel;

    public AbstractListNetSubscriber(String tag) {
        this(tag, false);
    }

    public AbstractListNetSubscriber(String tag, boolean forceCancel) {
        this.tag = tag;
        this.forceCancel = forceCancel;
    }

    @Override
    public void onStart() {
        super.onStart();
        initNetEnqueue(tag, forceCancel);
    }

    /**
     * Runs from `onStart`, so it happens before any item arrives. Only the newest subscriber for a
     * tag stays in the registry; for example, a second refresh with the same tag cancels the first
     * one before registering itself.
     */
    private void initNetEnqueue(String tag, boolean forceCancel) {
        NetWorkHelper.Entry entry = NetWorkHelper.getInstance().getRequestEntry(tag);
        if (entry != null) {
            //如果已经发起一个相同的请求，取消旧请求
            NetWorkHelper.getInstance().cancel(tag);
        }

        NetWorkHelper.getInstance().addRequestEntry(tag, this);
    }

    @Override
    public void onNext(CommonListResult<T> tResult) {

        if (!isCancel) {
            // A null body is reported through `error` rather than `fail`, because there is no
            // server code to pass on.
            if (tResult == null) {
                NetWorkHelper.getInstance().cancel(tag);
                error(new NetDataStatueException("response data is null"));
            } else if (tResult.getCode() == ResultCode.App.Success.code) {
                // An empty server message is replaced by the default success text. The paging
                // fields (total pages, last id, has-more) are passed through unchanged.
                success(tResult.getResult(), TextUtils.isEmpty(tResult.getMsg()) ? ResultCode.App.Success.msg : tResult.getMsg(), tResult.getTotalPage(), tResult.getLastId(), tResult.hasMore());
                // The entry is removed only after `success` returns, so the request stays
                // registered while the subclass handles the data.
                NetWorkHelper.getInstance().removeRequestEntry(tag);
            } else {
                // If the server gave no message, the code is looked up in
                // `ResultCode.ErrorCodeSparse`; unknown codes fall back to the default retry
                // message.
                fail(tResult.getCode(), TextUtils.isEmpty(tResult.getMsg()) ? ResultCode.ErrorCodeSparse.get(tResult.getCode(), ResultCode.Android.Error_default_retry.msg) : tResult.getMsg());
                NetWorkHelper.getInstance().removeRequestEntry(tag);
            }
        }

    }

    @Override
    public void onError(Throwable e) {
        if (!isCancel) {
            LogUtils.i(getTag(), e);
            // A transport error goes through `NetWorkHelper.cancel` for this tag before the
            // subclass hears about it. The throwable is wrapped in `NetDataStatueException`.
            NetWorkHelper.getInstance().cancel(tag);
            error(new NetDataStatueException(e));
        }
    }

    /**
     * 请求完成/已在执行 onCompleted()/onStart() 回调接口
     */
    @Override
    public void onCompleted() {
        // Only logs; all results reach subclasses through `onNext` or `onError`.
        LogUtils.d(TAG, "request [" + tag + "] is running or completed");
    }



    /**
     * * 返回自定义错误提示语
     * * 如果是后台接口错误 返回的错误提示判断列表在 ResultCode.ErrorCodeSparse.map 中
     * * 如果是Android 客户端运行产生的错误 则在 ResultCode.Android 中寻找
     * *
     *
     * @param code
     * @param msg
     */
    protected abstract void fail(int code, String msg);

    /**
     * 网络成功了，请自定义业务统计
     *
     * @param t
     * @param msg
     */
    protected abstract void success(List<T> t, String msg, int totalPage, String lastId, boolean hasMore);

    /**
     * 网络错误，请自定义业务统计
     *
     * @param throwable
     */
    protected abstract void error(Throwable throwable);

    protected abstract String getLogTag();

    protected String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setForceCancel(boolean forceReplace) {
        this.forceCancel = forceReplace;
    }

    /**
     * Only raises the local flag. It neither unsubscribes nor touches the `NetWorkHelper` entry.
     */
    public void cancel() {
        isCancel = true;
    }
}
