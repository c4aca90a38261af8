/*
 * Runs the two network steps of linking a Steam account. verifySteam asks the user service for a
 * URL and, on success, opens SteamBindAct with it. bindSteam sends the Steam id, stores the
 * returned profile through UserManager and opens HomeActivity. Each step shows a progress dialog
 * before its request and dismisses it on both success and failure. A helper built from a Fragment
 * has no context of its own, so each public method reads the fragment's activity when it is
 * called.
 */
package com.tortatix.esports.base.utils;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.bean.SteamBindBean;
import com.tortatix.esports.ui.base.SimpleView;
import com.tortatix.esports.ui.data.steam.SteamBindAct;
import com.tortatix.esports.ui.home.main.HomeActivity;

/**
 * steam 绑定业务的类
 */
public class SteamBindHelper {

    /**
     * Set by the Context constructor, or overwritten with the fragment's activity at the start of
     * each call.
     */
    private Context context;
    private Fragment fragment;

    public SteamBindHelper(Context context) {
        this.context = context;
    }

    public SteamBindHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 开始绑定steam
     */
    public void verifySteam() {
        if (fragment != null) {
            // getActivity() returns null once the fragment is detached, so call these methods only
            // while it is attached.
            context = fragment.getActivity();
        }
        ProgressUtils.showProgress(context, R.string.commit_progress);
        // The same key string is passed to both the observable and the subscriber.
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(context).getUserAPIService().steamVerify(), "to_steam_verify", false)
                .subscribe(new SimpleNetSubscriber<String>(new SimpleView(), "to_steam_verify") {
                    @Override
                    protected void success(String s, String defaultToast) {
                        super.success(s, defaultToast);
                        ProgressUtils.dismissProgress();
                        // The returned string is used as the login page URL.
                        startSteamLoginWeb(s);
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        // Shows the failure message as a toast; bindSteam's failure path shows
                        // none here.
                        ToastUtils.getInstance(context).showToast(msg);
                        ProgressUtils.dismissProgress();
                    }
                });
    }

    /**
     * 开始steam登录
     */
    public void startSteamLoginWeb(String url) {
        if (fragment != null) {
            context = fragment.getActivity();
        }
        SteamBindAct.start(context, url);
    }

    /**
     * 开始绑定steam账号
     */
    public void bindSteam(final String steamId) {
        if (fragment != null) {
            context = fragment.getActivity();
        }
        ProgressUtils.showProgress(context, R.string.commit_progress);
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(context).getUserAPIService().bindSteam(steamId), "bind_steam", false)
                .subscribe(new SimpleNetSubscriber<SteamBindBean>(new SimpleView() {
                    @Override
                    public Context getContext() {
                        return context.getApplicationContext();
                    }
                }, "bind_steam") {

                    @Override
                    protected void success(SteamBindBean steamBindBean, String defaultToast) {
                        super.success(steamBindBean, defaultToast);
                        // Saves the id passed in, together with the name, avatar and profile from
                        // the response, before the dialog closes and the home screen opens.
                        UserManager.getInstance(context).saveSteamData(steamId, steamBindBean.getSteamName(), steamBindBean.getSteamAvatar(), steamBindBean.getSteamProf(), "1");
                        ProgressUtils.dismissProgress();
                        HomeActivity.start(context);
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        ProgressUtils.dismissProgress();
                    }
                });

    }

}
