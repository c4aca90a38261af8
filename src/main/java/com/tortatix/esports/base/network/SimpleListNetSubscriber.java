/*
 * Default list-result subscriber. It only logs successful pages and reports failures on an IView
 * that it holds weakly. A failure with the token-expired code shows a hint and opens
 * LoginActivity; any other failure shows the message as a toast. Thrown errors are turned into a
 * no-network or a default-retry code, depending on whether the view is still there and whether the
 * network is up. These codes then go through fail, so the same display rules apply.
 */
package com.tortatix.esports.base.network;

import android.text.TextUtils;

import com.tools.utils.LogUtils;
import com.tools.utils.NetworkUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.data.ResultCode;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.base.IView;
import com.tortatix.esports.ui.center.LoginActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public class SimpleListNetSubscriber<T> extends AbstractListNetSubscriber<T> {
    private String logTag;
    /**
     * Server result code that fail treats as an expired login token.
     */
    private static final int TOKEN_EXPIRE = 1001;

    /**
     * Weak, so a pending request does not keep the screen alive. Once the view is collected,
     * failures are only logged.
     */
    private WeakReference<IView> viewWeakReference;

    public SimpleListNetSubscriber(IView IFront, String tag) {
        super(tag);
        viewWeakReference = new WeakReference<IView>(IFront);
        // Computed after viewWeakReference is assigned, because getLogTag reads it to add the
        // view's class name.
        logTag = getLogTag();
    }

    public SimpleListNetSubscriber(IView IFront, String tag, boolean forceCancel) {
        super(tag, forceCancel);
        viewWeakReference = new WeakReference<IView>(IFront);
        logTag = getLogTag();
    }

    @Override
    protected void success(List<T> t, String msg, int totalPage, String lastId, boolean hasMore) {
        LogUtils.d(logTag, "msg = " + msg + ", content = " + (t == null ? "null" : t.toString()));
    }

    @Override
    protected void fail(int code, String msg) {
        LogUtils.i(logTag, "code = " + code + ", msg = " + msg);
        if (!PwrdUtil.isWeakRefNull(viewWeakReference)) {
            // An expired token shows a fixed hint instead of the server message, then starts
            // LoginActivity with the view's context.
            if (code == TOKEN_EXPIRE){
                viewWeakReference.get().toast(R.string.hint_token_expire);
                LoginActivity.start(viewWeakReference.get().getContext());
            }else
                viewWeakReference.get().toast(msg);
        }
    }

    @Override
    protected void error(Throwable error) {
        LogUtils.i(logTag, error);
        if (PwrdUtil.isWeakRefNull(viewWeakReference)) {
            fail(ResultCode.Android.Error_no_net.code, ResultCode.Android.Error_no_net.msg);
        } else {
            if (viewWeakReference.get().getContext() != null && !NetworkUtil.getInstance(viewWeakReference.get()
                                                                                                         .getContext())
                                                                            .isNetworkOK()) {
                fail(ResultCode.Android.Error_no_net.code, ResultCode.Android.Error_no_net.msg);
            } else {
                fail(ResultCode.Android.Error_default_retry.code, ResultCode.Android.Error_default_retry.msg);
            }
        }
    }

    /**
     * An empty tag falls back to the class name, and a live view's class name wraps the tag. For
     * example, a view class MainActivity with the tag "info/list" gives "MainActivity[info/list]".
     */
    protected String getLogTag() {
        String ret = getTag();
        if (TextUtils.isEmpty(ret)) {
            ret = SimpleListNetSubscriber.class.getSimpleName();
        }
        if (!PwrdUtil.isWeakRefNull(viewWeakReference)) {
            ret = viewWeakReference.get().getClass().getSimpleName() + "[" + ret + "]";
        }
        return ret;
    }

}
