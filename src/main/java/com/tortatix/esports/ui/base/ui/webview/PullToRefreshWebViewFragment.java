/*
 * Fragment that shows a single URL in a WebView inside a pull-to-refresh layout. Settings travel
 * in the fragment arguments bundle: the static init overloads build an instance and the start
 * overloads open it through CommonFragmentActivity. init reads those arguments, sets up the share
 * button, builds the views and starts loading. The WebView gets a JsCommonObject registered as
 * "esportClient" for page callbacks, and compare statuses from the page come back through
 * statusCallback to a listener the host sets. The loading helper is created lazily; its retry
 * button, a pull-down refresh and a finished page all cycle the loading, progress and refresh
 * indicators.
 */
package com.tortatix.esports.ui.base.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.tools.utils.LayoutUtil;
import com.tools.utils.OsVersionUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.WebViewUtils;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;
import com.tortatix.esports.ui.base.ui.Shareable;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.RefreshHeadView;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;
import com.tortatix.refreshlib.pullToRefresh.PtrHandler;

/**
 * 带下拉刷新的,Webview
 */
public class PullToRefreshWebViewFragment extends BaseTitleFragment implements Shareable, CompareStatusCallback {

    private static final String TAG = PullToRefreshWebViewFragment.class.getSimpleName();

    public WebView webView;
    public String url;
    private String title;
    private int themeType;
    public LoadingHelper mLoadingHelper;
    /**
     * Set to true only by onPageFinished, and only while isShowing is true; it is never set back
     * to false here.
     */
    public boolean isLoadFinish; // true表示webView首次加载已完成
    /**
     * The owner toggles this through setIsShowing, so a page that finishes loading while the
     * fragment is hidden does not mark isLoadFinish.
     */
    public boolean isShowing = true;
    private boolean isShowTitle;
    private boolean needShare;
    private ProgressBar progressbar;
    private PtrFrameLayout mPtrFrameLayout;
    private RefreshHeadView mHeadView;

    /**
     * webViewWidth is filled with the screen width in init; webViewHeight is never assigned here.
     */
    private int webViewHeight,webViewWidth;
    private CompareStatusCallback compareStatusCallback;

    private View webWrapper;

    private JsCommonObject dataJsObject;

    public static PullToRefreshWebViewFragment init(Context context, String url, LoadingHelper.THEME_TYPE type) {
        // The shorter overloads each fill one more default and delegate to the next, ending at the
        // seven-argument version. The defaults are no share button, no title bar, a null title and
        // null share content.
        return init(context, url, false, type);
    }

    public static PullToRefreshWebViewFragment init(Context context, String url, boolean needShare, LoadingHelper.THEME_TYPE type) {
        return init(context, url, needShare, false, type);
    }

    public static PullToRefreshWebViewFragment init(Context context, String url, boolean needShare, boolean showTitle, LoadingHelper.THEME_TYPE type) {
        return init(context, url, needShare, showTitle, null, type);
    }

    public static PullToRefreshWebViewFragment init(Context context, String url, boolean needShare, boolean showTitle, String title, LoadingHelper.THEME_TYPE type) {
        return init(context, url, needShare, showTitle, title, null, type);
    }

    public static PullToRefreshWebViewFragment init(Context context, String url, boolean needShare, boolean showTitle, String title, String shareContent, LoadingHelper.THEME_TYPE themeType) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putBoolean("web_need_share", needShare);
        bundle.putBoolean("is_show_title", showTitle);
        bundle.putString("title_key", title);
        bundle.putString("share_content", shareContent);
        // The theme enum is stored by its ordinal and turned back into an enum by getThemeType.
        bundle.putInt("theme", themeType.ordinal());
        return (PullToRefreshWebViewFragment) PullToRefreshWebViewFragment.instantiate(context, PullToRefreshWebViewFragment.class.getCanonicalName(), bundle);
    }

    public static void start(Context context, String url, String title, boolean isShowTitle, boolean showShare, LoadingHelper.THEME_TYPE type) {
        start(context, url, title, isShowTitle, showShare, null, type);
    }

    public static void start(Context context, String url, String title, boolean isShowTitle, boolean showShare, String shareContent, LoadingHelper.THEME_TYPE themeType) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putString("title_key", title);
        bundle.putBoolean("is_show_title", isShowTitle);
        bundle.putBoolean("web_need_share", showShare);
        bundle.putString("share_content", shareContent);
        bundle.putInt("theme", themeType.ordinal());
        // Unlike init, which only creates the fragment for the caller to place, this opens it in
        // its own CommonFragmentActivity.
        CommonFragmentActivity.start(context, PullToRefreshWebViewFragment.class.getName(), bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pull_to_refresh_fragment_web;
    }

    @Override
    protected void init() {
        url = getArguments().getString("web_url");
        isShowTitle = getArguments().getBoolean("is_show_title", false);
        title = getArguments().getString("title_key");
        themeType = getArguments().getInt("theme");
        initShare();
        if (!isShowTitle) {
            hideTitleBar();
        }
        webViewWidth = LayoutUtil.getScreenWidth(getActivity());
        initView();
        loadUrl();

    }

    /**
     * The share button is added only when web_need_share is true. It captures the WebView,
     * together with the title bar when the title is shown, and passes the result to the common
     * share callback built with the share_content argument.
     */
    private void initShare() {
        if (getArguments() != null) {
            needShare = getArguments().getBoolean("web_need_share", false);
        }
        if (needShare && OsVersionUtils.hasLollipop()) {
            // Lets the WebView draw the whole document instead of only the visible part, so a
            // screenshot taken for sharing can cover the full page.
            WebView.enableSlowWholeDocumentDraw();
        }
        if (needShare) {

            final String shareContent = getArguments().getString("share_content");

            setRightViewRes(R.drawable.icon_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShowTitle) {
                        shareWithHeader(titleBar, PwrdUtil.getCommonShareCallback(getActivity(), shareContent));
                    } else {
                        share(PwrdUtil.getCommonShareCallback(getActivity(), shareContent));
                    }
                }
            });
            // Sets the title from the arguments here; when that title is empty, onReceivedTitle
            // later fills it from the page.
            setTitleStr(title);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    protected void initView() {
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
        mHeadView = new RefreshHeadView(getActivity());
        initPtr();

        webView = (WebView) findViewById(R.id.webView);
        webWrapper = findViewById(R.id.webWrapper);
        progressbar = (ProgressBar) findViewById(R.id.news_progress_bar);
        webView.setFocusable(true);
        WebViewUtils.setWebSettingsNoCache(webView.getSettings());
        dataJsObject = new JsCommonObject(this, webView, url);
        // Pages reach the JsCommonObject methods as esportClient.<method>. Because it was built
        // with this fragment, compareStatus calls back into statusCallback.
        webView.addJavascriptInterface(dataJsObject, "esportClient");
        webView.setWebChromeClient(new WebViewUtils.CommonChromeClient(this, progressbar) {
            @Override
            public void onReceivedTitle(WebView view, String t) {
                super.onReceivedTitle(view, t);
                if (TextUtils.isEmpty(title)) {
                    setTitleStr(t);
                }
            }
        });
        webView.setWebViewClient(new WebViewUtils.CommonWebViewClient(this, progressbar, getLoadingHelper(), TAG) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating. Every link the page follows is
                // handed to EsportUtils.uriStartAct, so only loadUrl and reload change this
                // WebView's content.
                EsportUtils.uriStartAct(getActivity(), url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finished page, including one reached by pull-to-refresh or by the retry
                // button, swaps the loading view for content, hides the progress bar and ends any
                // refresh in progress.
                if (getLoadingHelper().isShowLoading()) {
                    getLoadingHelper().showContentView();
                }

                progressbar.setVisibility(View.GONE);
                if (isShowing) isLoadFinish = true;
                if (mPtrFrameLayout != null) {
                    mPtrFrameLayout.refreshComplete();
                }
                webView.scrollBy(0, 10);

            }
        });
    }

    private void initPtr() {
        if (mPtrFrameLayout != null) {
            addRefreshHead();
            mPtrFrameLayout.setPtrHandler(new PtrHandler() {

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // The pull gesture starts a refresh only when the page is scrolled to the top.
                    // Anywhere else the drag scrolls the page instead.
                    return webView.getScrollY() == 0;
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Reloads the current document; the page finishing calls refreshComplete to
                    // close the header.
                    webView.reload();
                }
            });
        }
    }

    private void addRefreshHead() {
        // Adds the header only once, so calling this again does not register the same UI handler
        // twice.
        if (mPtrFrameLayout != null && mPtrFrameLayout.getHeaderView() == null) {
            mPtrFrameLayout.setHeaderView(mHeadView);
            mPtrFrameLayout.addPtrUIHandler(mHeadView);
            mHeadView.setDataTheme();
        }
    }

    public void loadUrl() {
        // Shows the full loading view, which onPageFinished replaces with the content view.
        getLoadingHelper().showLoadingView();
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            CookieManager cookieManager = CookieManager.getInstance();
            // The CookieManager is shared by the whole process, so this clears the cookies of
            // every WebView in the app, not only this one.
            cookieManager.removeAllCookie();
            webView.stopLoading();
            webView.removeAllViews();
            // destroy is called after stopLoading and removeAllViews, and before super.onDestroy.
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.requestFocusFromTouch();
        // pauseTimers and resumeTimers affect every WebView in the process, not only this one; the
        // two calls are paired between onPause and onResume.
        webView.resumeTimers();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.pauseTimers();
    }

    protected LoadingHelper getLoadingHelper() {
        // Created on first use with a retry listener that runs loadUrl again. Its views are
        // inflated with the progress bar, so progressbar must already be found, which initView
        // does before loadUrl.
        if (mLoadingHelper == null) {
            mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadUrl();
                }
            }, getThemeType(themeType));
            mLoadingHelper.onCreateView(LayoutInflater.from(getContext()), progressbar);
        }
        return mLoadingHelper;
    }

    private LoadingHelper.THEME_TYPE getThemeType(int themeType) {
        // Matches the stored ordinal back to an enum; any other value, including the default 0
        // when the argument is missing, falls back to DATA_THEME unless it equals an ordinal
        // checked above.
        if (themeType == LoadingHelper.THEME_TYPE.INFO_THEME.ordinal()) {
            return LoadingHelper.THEME_TYPE.INFO_THEME;
        } else if (themeType == LoadingHelper.THEME_TYPE.GUESS_THEME.ordinal()) {
            return LoadingHelper.THEME_TYPE.GUESS_THEME;
        } else {
            return LoadingHelper.THEME_TYPE.DATA_THEME;
        }
    }

    @Override
    public void share(shareCallBack callBack) {
        PwrdUtil.screenshot(webView, callBack);
    }

    @Override
    public void shareWithHeader(View header, shareCallBack callBack) {
        PwrdUtil.screenshot(webView, header, callBack);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void statusCallback(final int status) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PullToRefreshWebViewFragment.this.compareStatusCallback != null) {
                    compareStatusCallback.statusCallback(status);
                }
            }
        });
    }

    /**
     * steam趋势经纪人页面ui对比操作
     */
    public void steamTrendCompare(String id) {
        // dataJsObject exists only after initView, so these two calls need init to have run.
        dataJsObject.steamTrendCompare(id);
    }

    /**
     * 取消steam趋势经纪人ui对比操作
     */
    public void steamTrendCancelCompare() {
        dataJsObject.steamTrendCancelCompare();
    }

    public void setIsShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

    public void setCompareStatusCallback(CompareStatusCallback compareStatusCallback) {
        this.compareStatusCallback = compareStatusCallback;
    }

    public int getScrollY() {
        // Returns 0 before the view is set up, so callers can ask at any time.
        return webView != null ? webView.getScrollY() : 0;
    }
}
