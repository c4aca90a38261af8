// Stand-in's own result of a local IM call: the outcome is known at once and reported on the main looper.
package com.netease.nimlib.sdk;

public class LocalFuture<T> implements AbortableFuture<T> {

    public static final int CODE_SUCCESS = 200;

    private final int code;
    private final T result;
    private final Runnable onSuccess;
    private RequestCallback<T> callback;
    private boolean aborted;

    /**
     * onSuccess (may be null) runs on delivery, unless the call was aborted first.
     */
    public LocalFuture(int code, T result, Runnable onSuccess) {
        this.code = code;
        this.result = result;
        this.onSuccess = onSuccess;
        NIMClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
    }

    private void deliver() {
        if (aborted) {
            return;
        }
        if (code == CODE_SUCCESS && onSuccess != null) {
            onSuccess.run();
        }
        if (callback != null) {
            if (code == CODE_SUCCESS) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        }
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public boolean abort() {
        aborted = true;
        return true;
    }
}
