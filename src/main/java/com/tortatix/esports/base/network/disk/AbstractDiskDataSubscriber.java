/*
 * Turns a Result read from disk into callbacks for a screen. onNext branches on the Result: a
 * success code hands the payload to onGetDiskData, any other code is logged and routed through
 * onError, and a null Result goes straight to error. onError wraps every cause in
 * DiskDataStatueException before calling error. The view is held only weakly, is read once while
 * the log tag is built, and is cleared in onCompleted.
 */
package com.tortatix.esports.base.network.disk;

import android.text.TextUtils;

import com.tools.utils.LogUtils;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.data.ResultCode;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.base.IView;

import java.lang.ref.WeakReference;

import rx.Subscriber;

public abstract class AbstractDiskDataSubscriber<T> extends Subscriber<Result<T>> {
    public final static String TAG = AbstractDiskDataSubscriber.class.getSimpleName();
    private WeakReference<IView> viewWeakReference;

    private String tag;

    public AbstractDiskDataSubscriber(IView iFront, String tag) {
        // The reference must be set before setTag runs, because setTag reads it to put the view's
        // class name in front of the tag.
        viewWeakReference = new WeakReference<IView>(iFront);
        setTag(tag);
    }


    @Override
    public void onNext(Result<T> response) {
        // A null Result skips onError, so it is not logged; it reaches subclasses directly through
        // error.
        if (response == null) {
            error(new DiskDataStatueException("response data is null"));
        } else {
            if (response.getCode() == ResultCode.App.Success.code) {
                response.setType(1);
                // An empty message falls back to the generic success text; the message is only
                // used for logging.
                success(response.getResult(), TextUtils.isEmpty(response.getMsg()) ? ResultCode.App.Success.msg
                        : response.getMsg());
            } else {
                response.setType(1);
                // For a failure with no message, the text is looked up by code in ErrorCodeSparse,
                // defaulting to the retry message; it is only logged, since fail always reports
                // the same IllegalArgumentException.
                fail(response.getCode(),
                        TextUtils.isEmpty(response.getMsg()) ? ResultCode.ErrorCodeSparse.get(response.getCode(),
                                ResultCode.Android.Error_default_retry.msg) : response.getMsg());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // The raw cause is logged under the per-request tag before it is wrapped.
        LogUtils.i(tag, e);
        error(new DiskDataStatueException(e));
    }

    @Override
    public void onCompleted() {
        LogUtils.d(TAG, "request [" + tag + "] is completed");
        // The view is no longer needed after the stream ends, so its reference is dropped here.
        if (viewWeakReference != null) {
            viewWeakReference.clear();
        }
    }

    public abstract void onGetDiskData(T result);

    public abstract void error(Throwable msg);

    private void fail(int code, String msg) {
        LogUtils.i(tag, "code = " + code + ", msg = " + msg);
        // Going through onError means a bad code reaches subclasses the same way as a thrown
        // exception, as a DiskDataStatueException passed to error.
        onError(new IllegalArgumentException("disk data is wrong"));
    }

    private void success(T entity, String msg) {
        LogUtils.d(tag, "msg = " + msg + ", content = " + entity.toString());
        onGetDiskData(entity);
    }

    public void setTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            // A null or empty tag falls back to the class's simple name.
            tag = TAG;
        }
        tag = tag + "disk";
        // When PwrdUtil.isWeakRefNull does not report the reference as null, the view class name
        // wraps the tag, e.g. tag "home" with view MainActivity gives "MainActivity[homedisk]";
        // otherwise it stays "homedisk".
        tag = !PwrdUtil.isWeakRefNull(viewWeakReference) ? viewWeakReference.get().getClass().getSimpleName() + "[" + tag + "]" : tag;
        this.tag = tag;
    }

}
