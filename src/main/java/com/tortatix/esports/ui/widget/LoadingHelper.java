/*
 * Switches a content view among loading, retry or empty, and login screens inserted beside it in
 * its parent. onCreateView must run first, after the content view has a parent. The show methods
 * then switch visibility and record an int state, which getState and isShowLoading report. The
 * retry screen forwards throttled taps to the listener given at construction, and the login
 * screen's button opens LoginActivity.
 */
package com.tortatix.esports.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.tortatix.esports.R;
import com.tortatix.esports.ui.center.LoginActivity;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class LoadingHelper {

    private LinearLayout mLoadingLayout;
    private LinearLayout mRetryLayout;
    private TextView mRetryTextView;
    private ImageView mRetryImg;
    private View mLoginLayout;
    private TextView mLoginTxt;
    private ImageView mNoDataImg;
    private View mContentView;
    private View.OnClickListener mRetryClick;

    public static enum LOADING_STATE {
        PARSE_FAIL, SUCCESS, NETWORK_ERROR, NO_RESULT, LOADING, UN_LOGIN
    }

    /**
     * DATA_THEME gives the loading and retry screens the data background and text colour; the
     * other values keep the inflated look.
     */
    public static enum THEME_TYPE{
        INFO_THEME,DATA_THEME,GUESS_THEME
    }

    private THEME_TYPE themeType;
    /**
     * Values stored in state_show and returned by getState; state_show starts at
     * state_showContent.
     */
    public final int state_showLoading = 2;
    public final int state_showRetry = 1;
    public final int state_showContent = 0;
    public final int state_login = 3;
    private int state_show = 0;

    /**
     * The one-argument form uses INFO_THEME.
     */
    public LoadingHelper(View.OnClickListener retryClick) {
        this.mRetryClick = retryClick;
        this.themeType = THEME_TYPE.INFO_THEME;
    }

    public LoadingHelper(View.OnClickListener retryClick,THEME_TYPE themeType) {
        this.mRetryClick = retryClick;
        this.themeType = themeType;
    }

    /**
     * 在内容布局的同一父布局中、内容所在位置插入加载、重试和登录布局
     */
    public void onCreateView(LayoutInflater inflater, View contentView) {
        // contentView must already have a parent ViewGroup.
        ViewGroup parentView = (ViewGroup) contentView.getParent();
        int pos = parentView.indexOfChild(contentView);
        addViews(inflater, parentView, pos);
    }

    /**
     * Each view is inserted at the same index, pushing the earlier ones back. For index 0 the
     * final order is login, retry, loading, content. mContentView is read before any insertion.
     */
    private void addViews(LayoutInflater inflater, ViewGroup parentView, int index) {
        mContentView = parentView.getChildAt(index);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mLoadingLayout = (LinearLayout) inflater.inflate(R.layout.common_loading_layout, null, false);
        if(themeType == THEME_TYPE.DATA_THEME){
            mLoadingLayout.setBackgroundColor(mLoadingLayout.getResources().getColor(R.color.data_main_bg_color));
            TextView loadingTextView = (TextView) mLoadingLayout.findViewById(R.id.loading_progressbar_text);
            loadingTextView.setTextColor(mLoadingLayout.getResources().getColor(R.color.data_empty_color));
        }
        parentView.addView(mLoadingLayout, index, params);
        mLoadingLayout.setVisibility(View.GONE);

        mRetryLayout = (LinearLayout) inflater.inflate(R.layout.common_retry_layout, null, false);
        mRetryTextView = (TextView) mRetryLayout.findViewById(R.id.common_retry_tv);
        mRetryImg = (ImageView) mRetryLayout.findViewById(R.id.common_retry_img);
        mNoDataImg = (ImageView) mRetryLayout.findViewById(R.id.common_no_data_img);
        if(themeType == THEME_TYPE.DATA_THEME){
            mRetryLayout.setBackgroundColor(mRetryLayout.getResources().getColor(R.color.data_main_bg_color));
            mRetryTextView.setTextColor(mRetryLayout.getResources().getColor(R.color.data_empty_color));
        }
        parentView.addView(mRetryLayout, index, params);
        mRetryLayout.setVisibility(View.GONE);
        setRetryClick();

        // The login screen is not set to GONE here; the first showContentView call hides it.
        mLoginLayout = inflater.inflate(R.layout.common_login_layout, null, false);
        mLoginTxt = (TextView) mLoginLayout.findViewById(R.id.login_btn);
        mLoginTxt.setOnClickListener(new RxSafeOnClickListener() {

            @Override
            public void doOnClick(View v) {
                if (v.getContext() != null) {
                    LoginActivity.start(v.getContext());
                }
            }
        });
        parentView.addView(mLoginLayout, index, params);
    }

    /**
     * Taps are passed to mRetryClick with the retry layout as the view.
     */
    private void setRetryClick() {
        // 300毫秒内只响应第一次点击
        RxView.clicks(mRetryLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mRetryClick.onClick(mRetryLayout);
            }
        });
    }

    public void showContentView() {
        // When the content is already visible and the login layout hidden nothing changes,
        // including state_show.
        if (mContentView.getVisibility() != View.VISIBLE || mLoginLayout.getVisibility() != View.GONE) {
            mContentView.setVisibility(View.VISIBLE);
            mLoadingLayout.setVisibility(View.GONE);
            mLoginLayout.setVisibility(View.GONE);
            mRetryLayout.setVisibility(View.GONE);
            state_show = state_showContent;
        }
    }

    /**
     * Runs unconditionally, unlike showContentView, so repeated calls re-hide the other screens
     * each time.
     */
    public void showLoadingView() {
        mContentView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLoginLayout.setVisibility(View.GONE);
        mRetryLayout.setVisibility(View.GONE);
        state_show = state_showLoading;
    }

    public void showRetryView() {
        mRetryTextView.setText(R.string.task_retry);
        mContentView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mLoginLayout.setVisibility(View.GONE);
        mRetryLayout.setVisibility(View.VISIBLE);
        mRetryImg.setVisibility(View.VISIBLE);
        mNoDataImg.setVisibility(View.GONE);
        state_show = state_showRetry;
    }

    /**
     * Same as showRetryView() but with custom tip text.
     */
    public void showRetryView(String errorTips) {
        mRetryTextView.setText(errorTips);
        mContentView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mLoginLayout.setVisibility(View.GONE);
        mRetryLayout.setVisibility(View.VISIBLE);
        mRetryImg.setVisibility(View.VISIBLE);
        mNoDataImg.setVisibility(View.GONE);
        state_show = state_showRetry;
    }

    public void showLoginView() {
        mContentView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mRetryLayout.setVisibility(View.GONE);
        mLoginLayout.setVisibility(View.VISIBLE);
        state_show = state_login;
    }

    @Deprecated
    public void showRetryView(int errorTips) {
        mRetryTextView.setText(errorTips);
        mContentView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mRetryLayout.setVisibility(View.VISIBLE);
        mRetryImg.setVisibility(View.VISIBLE);
        mNoDataImg.setVisibility(View.GONE);
        state_show = state_showRetry;
    }

    /**
     * Reuses the retry screen with the empty-result text, showing the no-data image instead of the
     * retry image. The state stays state_showRetry, so getState cannot tell empty from error.
     */
    public void showEmptyView(Context context) {
        showRetryView(context.getString(R.string.result_empty));
        mNoDataImg.setVisibility(View.VISIBLE);
        mRetryImg.setVisibility(View.GONE);
        state_show = state_showRetry;
    }

    public int getState() {
        return state_show;
    }

    /**
     * True only while the loading screen was the last one shown.
     */
    public boolean isShowLoading(){
        return state_show == state_showLoading;
    }

    /**
     * 显示重试布局，并替换重试图片
     * @param drawResId 重试图片资源
     * @param tip 提示文字
     */
    public void showRetryView(int drawResId, String tip) {
        // The new image stays in mRetryImg for later retry views, because the other retry methods
        // set only its visibility.
        showRetryView(tip);
        mRetryImg.setImageResource(drawResId);
    }

}
