/*
 * Web view fragment for pages hosted in a NestedScrollView inside a pull-to-refresh layout, built
 * on CommonWebViewFragment. The static init and start helpers pack the URL and flags into the
 * arguments bundle. initView finds the scroll and refresh views before handing off to the parent
 * setup, then wires the refresh handler. A refresh reloads the URL, and the parent's pageFinished
 * hook ends the refresh. The loading helper always uses DATA_THEME, and the refresh header takes
 * the data theme only when setTheme was given DATA_THEME.
 */
package com.tortatix.esports.ui.base.ui.webview;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;

import com.tortatix.esports.R;
import com.tortatix.esports.base.utils.WebViewUtils;
import com.tortatix.esports.ui.data.career.view.team.ScrollableHeader;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.RefreshHeadView;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;
import com.tortatix.refreshlib.pullToRefresh.PtrHandler;

public class ScrollWebViewFragment extends CommonWebViewFragment {

    private static final String TAG = ScrollWebViewFragment.class.getSimpleName();
    /**
     * Stays null unless setTheme receives DATA_THEME, which is the only value it stores.
     */
    private LoadingHelper.THEME_TYPE themeType;

    public PtrFrameLayout ptrFrameLayout;
    public NestedScrollView scrollView;
    private ScrollableHeader mHeader;
    private RefreshHeadView refreshHeadView;

    public static ScrollWebViewFragment init(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        return (ScrollWebViewFragment) ScrollWebViewFragment.instantiate(context, ScrollWebViewFragment.class.getCanonicalName(), bundle);
    }

    public static ScrollWebViewFragment init(Context context, String url, boolean needShare) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putBoolean("web_need_share", needShare);
        return (ScrollWebViewFragment) ScrollWebViewFragment.instantiate(context, ScrollWebViewFragment.class.getCanonicalName(), bundle);
    }

    public static void start(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        // Launching as its own screen always shows the title bar, while the init variants leave
        // that flag unset.
        bundle.putBoolean("is_show_title", true);
        CommonFragmentActivity.start(context, ScrollWebViewFragment.class.getName(), bundle);
    }

    public static void start(Context context, String url, boolean needShare) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putBoolean("is_show_title", true);
        bundle.putBoolean("web_need_share", needShare);
        CommonFragmentActivity.start(context, ScrollWebViewFragment.class.getName(), bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scroll_web;
    }

    @Override
    protected void initView() {
        // The header and the scroll views are created before super.initView, so they exist when
        // the parent finishes its setup; initPtr runs after the parent so that the webView is in
        // place.
        refreshHeadView = new RefreshHeadView(getActivity());
        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        super.initView();
        WebViewUtils.setWebSettingsNoCache(webView.getSettings());
        initPtr();
    }


    private void initPtr() {
        // When the hosting activity has a collapsible header, refresh must also wait for that
        // header to be fully expanded.
        if (getActivity() instanceof ScrollableHeader) {
            mHeader = (ScrollableHeader) getActivity();
        }

        // Applies the data theme only when setTheme already ran with DATA_THEME; a later call to
        // setTheme themes the header directly instead.
        if (LoadingHelper.THEME_TYPE.DATA_THEME == themeType && refreshHeadView != null) {
            refreshHeadView.setDataTheme();
        }

        ptrFrameLayout.setHeaderView(refreshHeadView);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // With no header, a pull refreshes whenever the scroll view is at the top; with
                // one, both conditions must hold. For example, at scrollY 0 with the header half
                // collapsed, the pull is refused.
                return (mHeader == null ? scrollView.getScrollY() == 0 : mHeader.isHeadExpandAll() && scrollView.getScrollY() == 0);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Loads the original url again rather than reloading, so a page that navigated
                // elsewhere returns to the starting address.
                webView.loadUrl(url);
            }
        });
    }

    @Override
    protected void pageFinished() {
        super.pageFinished();
        // Closes the refresh header after each page load, whether or not a pull started it.
        ptrFrameLayout.refreshComplete();
    }

    @Override
    protected LoadingHelper getLoadingHelper() {
        if (mLoadingHelper == null) {
            // Same lazy pattern as the parent, but the theme is fixed to DATA_THEME whatever
            // setTheme received.
            mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadUrl();
                }
            }, LoadingHelper.THEME_TYPE.DATA_THEME);
            mLoadingHelper.onCreateView(LayoutInflater.from(getContext()), progressbar);
        }
        return mLoadingHelper;
    }

    public void setTheme(LoadingHelper.THEME_TYPE themeType) {
        // Only DATA_THEME is handled: the refresh header is themed now if it exists, and the value
        // is kept for initPtr. Any other theme leaves both unchanged.
        if (LoadingHelper.THEME_TYPE.DATA_THEME == themeType) {
            if (refreshHeadView != null) {
                refreshHeadView.setDataTheme();
            }

            this.themeType = themeType;
        }
    }
}
