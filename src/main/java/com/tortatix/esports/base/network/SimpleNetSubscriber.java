/*
 * Handles the outcome of a network call for a screen that is held only weakly. Successes are just
 * logged. Failures are logged and shown as a toast, and a token-expired code also clears the
 * stored user and opens login. Thrown errors become a no-network or retry result code, depending
 * on view, context and connectivity, and then go through fail like server failures.
 */
package com.tortatix.esports.base.network;

import android.text.TextUtils;

import com.tools.utils.LogUtils;
import com.tools.utils.NetworkUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.data.ResultCode;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.base.IView;
import com.tortatix.esports.ui.center.LoginActivity;

import java.lang.ref.WeakReference;

public class SimpleNetSubscriber<T> extends AbstractNetSubscriber<T> {
    /**
     * Held weakly so a pending request does not keep a closed screen alive. Each callback checks
     * it before use.
     */
    private WeakReference<IView> viewWeakReference;
    private String logTag;
    public static final int TOKEN_EXPIRE = 1001;

    public SimpleNetSubscriber(IView IFront, String tag) {
        super(tag);
        viewWeakReference = new WeakReference<>(IFront);
        // Must run after the reference is set, since getLogTag reads it to add the view's class
        // name.
        logTag = getLogTag();
    }

    public SimpleNetSubscriber(IView IFront, String tag, boolean forceCancel) {
        super(tag, forceCancel);
        viewWeakReference = new WeakReference<>(IFront);
        logTag = getLogTag();
    }

    @Override
    protected void success(T t, String msg) {
        LogUtils.d(logTag, "msg = " + msg + ", content = " + (t == null ? "null" : t.toString()));
    }

    @Override
    protected void fail(int code, String msg) {
        LogUtils.i(logTag, "code = " + code + ", msg = " + msg);
        // With no view left, a failure is only logged.
        if (!PwrdUtil.isWeakRefNull(viewWeakReference)) {
            if (code == TOKEN_EXPIRE){
                viewWeakReference.get().toast(R.string.hint_token_expire);
                UserManager.getInstance(viewWeakReference.get().getContext()).clearUserInfo();
                LoginActivity.start(viewWeakReference.get().getContext());
            }else {
                viewWeakReference.get().toast(msg);
            }
        }
    }

    @Override
    protected void error(Throwable error) {
        LogUtils.i(logTag, error);
        // Without a view there is no context to check connectivity with, so no-network is assumed.
        if (PwrdUtil.isWeakRefNull(viewWeakReference)){
            fail(ResultCode.Android.Error_no_net.code, ResultCode.Android.Error_no_net.msg);
        }else {
            if (viewWeakReference.get().getContext() == null || !NetworkUtil.getInstance(viewWeakReference.get().getContext()).isNetworkOK()){
                fail(ResultCode.Android.Error_no_net.code, ResultCode.Android.Error_no_net.msg);
            }else {
                fail(ResultCode.Android.Error_default_retry.code, ResultCode.Android.Error_default_retry.msg);
            }
        }
    }

    protected String getLogTag(){
        String ret = getTag();
        // For example, tag "feed" with a HomeActivity view gives "HomeActivity[feed]". An empty
        // tag falls back to "SimpleNetSubscriber".
        if (TextUtils.isEmpty(ret)){
            ret = SimpleNetSubscriber.class.getSimpleName();
        }
        if (!PwrdUtil.isWeakRefNull(viewWeakReference)){
            ret = viewWeakReference.get().getClass().getSimpleName() + "[" +ret + "]";
        }
        return ret;
    }
}
