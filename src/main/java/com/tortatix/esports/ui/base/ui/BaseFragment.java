/*
 * Base fragment that meets IView. mIsUserVisible follows setUserVisibleHint, becomes true in
 * onResume and false in onStop, and each toast method shows or cancels only while it is true.
 */
package com.tortatix.esports.ui.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tools.utils.ToastUtils;
import com.tortatix.esports.ui.base.IView;

public class BaseFragment extends Fragment implements IView {
    /**
     * Starts true so toasts work before any visibility hint or resume has arrived.
     */
    protected boolean mIsUserVisible = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsUserVisible = isVisibleToUser;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume makes toasts possible again even if an earlier hint set the flag to false.
        mIsUserVisible = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsUserVisible = false;
    }

    @Override
    public void toast(CharSequence str) {
        if(mIsUserVisible) {
            ToastUtils.getInstance(getActivity()).showToast(str);
        }
    }

    @Override
    public void toast(int id) {
        if(mIsUserVisible) {
            ToastUtils.getInstance(getActivity()).showToast(id);
        }
    }

    @Override
    public void cancelToast() {
        if(mIsUserVisible) {
            ToastUtils.getInstance(getActivity()).cancelToast();
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Uses getView, so it only works between onCreateView and onDestroyView; outside that window
     * getView is null and the call throws.
     */
    protected View findViewById(int id){
        return getView().findViewById(id);
    }

    @Override
    public boolean isUserVisible() {
        return mIsUserVisible;
    }
}
