/*
 * Web page fragment that can hide or show its title bar, share a screenshot, and relay
 * chart-compare status to a listener. The static init overloads build it with arguments; start
 * opens it inside CommonFragmentActivity. init() reads the arguments and sets up sharing and the
 * title, then initView wires the WebView, its JS bridge and its clients, and finally loadUrl shows
 * the loading view and loads. The loading helper is created lazily and shared by the view client,
 * retry and loadUrl. Subclasses can react after each finished load through pageFinished().
 */
package com.tortatix.esports.ui.base.ui.webview;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

/**
 * des:普通的网页类fragment
 */

public class CommonWebViewFragment extends BaseTitleFragment implements Shareable, CompareStatusCallback {
    private static final String TAG = CommonWebViewFragment.class.getSimpleName();

    public ProgressBar progressbar;
    public WebView webView;

    public LoadingHelper mLoadingHelper;
    public String url;
    private String title;
    private int webViewHeight, webViewWidth;
    /**
     * The JS bridge. Pages call into it, and the compare methods below call into pages through it.
     */
    private JsCommonObject dataJsObject;
    private boolean isShowTitle, needShare;
    private int themeType;
    private View webWrapper;


    // fragment何时是显示状态
    public boolean isShowing = true;

    private CompareStatusCallback compareStatusCallback;
    /**
     * Becomes true after a load finishes while the fragment is showing. Nothing here ever sets it
     * back to false.
     */
    public boolean isLoadFinish;

    public static CommonWebViewFragment init(Context context, String url, LoadingHelper.THEME_TYPE themeType) {
        return init(context, url, false, themeType);
    }

    /**
     * Each shorter overload passes defaults down the chain: no share, no title bar, null title,
     * null share content.
     */
    public static CommonWebViewFragment init(Context context, String url, boolean needShare, LoadingHelper.THEME_TYPE themeType) {
        return init(context, url, needShare, false, themeType);
    }

    public static CommonWebViewFragment init(Context context, String url, boolean needShare, boolean showTitle, LoadingHelper.THEME_TYPE themeType) {
        return init(context, url, needShare, showTitle, null, themeType);
    }

    public static CommonWebViewFragment init(Context context, String url, boolean needShare, boolean showTitle, String title, LoadingHelper.THEME_TYPE themeType) {
        return init(context, url, needShare, showTitle, title, null, themeType);
    }

    public static CommonWebViewFragment init(Context context, String url, boolean needShare, boolean showTitle, String title, String shareContent, LoadingHelper.THEME_TYPE themeType) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putBoolean("web_need_share", needShare);
        bundle.putBoolean("is_show_title", showTitle);
        bundle.putString("title_key", title);
        bundle.putString("share_content", shareContent);
        // The theme is stored as its ordinal, and getThemeType turns it back into an enum value.
        bundle.putInt("theme", themeType.ordinal());
        return (CommonWebViewFragment) Fragment.instantiate(context,
                CommonWebViewFragment.class.getCanonicalName(), bundle);
    }

    public static void start(Context context, String url, String title, boolean isShowTitle, boolean needShare, LoadingHelper.THEME_TYPE themeType) {
        // The title is also used as the share text. If the title is null, that text falls back to
        // the default in initShare.
        start(context, url, title, isShowTitle, needShare, title, themeType);
    }

    public static void start(Context context, String url, String title, boolean isShowTitle, boolean needShare, String shareContent, LoadingHelper.THEME_TYPE themeType) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putString("title_key", title);
        bundle.putBoolean("is_show_title", isShowTitle);
        bundle.putBoolean("web_need_share", needShare);
        bundle.putString("share_content", shareContent);
        bundle.putInt("theme", themeType.ordinal());
        // Uses the class name so that the host activity can instantiate this fragment with the
        // bundle.
        CommonFragmentActivity.start(context, CommonWebViewFragment.class.getName(), bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_web;
    }

    @Override
    protected void init() {
        url = getArguments().getString("web_url");
        isShowTitle = getArguments().getBoolean("is_show_title", false);
        title = getArguments().getString("title_key");
        // A missing theme key reads as 0.
        themeType = getArguments().getInt("theme");
        initShare();
        if (!isShowTitle) {
            // Screenshots taken for sharing include the title bar only when it is shown.
            hideTitleBar();
        }
        webViewWidth = LayoutUtil.getScreenWidth(getActivity());
        initView();
        loadUrl();
    }

    private void initShare() {
        if (getArguments() != null) {
            needShare = getArguments().getBoolean("web_need_share", false);
        }
        if (needShare && OsVersionUtils.hasLollipop()) {// 分享截屏需要绘制整个网页
            // Must run before any WebView is created, which is why it comes before initView.
            WebView.enableSlowWholeDocumentDraw();
        }
        if (needShare) {
            // Bundle.getString returns the default both when the key is missing and when it holds
            // null. For example, start called with a null title stores null, so the default text
            // is shared.
            final String shareContent = getArguments().getString("share_content", "Esport766");
            setRightImageViewRes(R.drawable.icon_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShowTitle) {
                        shareWithHeader(titleBar, PwrdUtil.getCommonShareCallback(getActivity(), shareContent));
                    } else {
                        share(PwrdUtil.getCommonShareCallback(getActivity(), shareContent));
                    }
                }
            });
        }
        // Called even when the title is null. In that case the page's own title fills it in later,
        // through onReceivedTitle.
        setTitleStr(title);
    }

    protected void initView() {
        webView = (WebView) findViewById(R.id.webView);
        webWrapper = findViewById(R.id.webWrapper);
        progressbar = (ProgressBar) findViewById(R.id.news_progress_bar);
        webView.setFocusable(true);

        WebViewUtils.setWebSettings(webView.getSettings());

        dataJsObject = new JsCommonObject(this, webView, url);
        webView.addJavascriptInterface(dataJsObject, "esportClient");

        webView.setWebChromeClient(new WebViewUtils.CommonChromeClient(this, progressbar) {
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An explicit title from the arguments always wins over the page's title.
                if (TextUtils.isEmpty(CommonWebViewFragment.this.title)) {
                    setTitleStr(title);
                }
            }
        });

        // getLoadingHelper() is called here, so the helper exists before loadUrl first runs.
        webView.setWebViewClient(new WebViewUtils.CommonWebViewClient(this, progressbar, getLoadingHelper(), TAG) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation from a page goes to the helper and is never loaded in this
                // WebView. The helper's result is ignored.
                EsportUtils.uriStartAct(getActivity(), url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The content view is shown only if the loading view is still up, so an error view
                // already shown stays in place.
                if (getLoadingHelper().isShowLoading()) {
                    getLoadingHelper().showContentView();
                }
                progressbar.setVisibility(View.GONE);
                if (isShowing) {
                    isLoadFinish = true;
                }
                webView.scrollBy(0, 10);// 页面加载完后稍微滚动一下
                pageFinished();
            }
        });
    }

    public void loadUrl() {
        // Unlike the activity, no custom headers are sent here. The loading view stays until
        // onPageFinished replaces it.
        getLoadingHelper().showLoadingView();
        webView.loadUrl(url);
    }

    /**
     * Empty hook, called at the end of every finished load, for subclasses to override.
     */
    protected void pageFinished() {

    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            CookieManager manager = CookieManager.getInstance();
            manager.removeAllCookie();
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.requestFocusFromTouch();
        webView.resumeTimers();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.pauseTimers();
    }

    protected LoadingHelper getLoadingHelper() {
        if (mLoadingHelper == null) {
            mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadUrl();
                }
            }, getThemeType(themeType));
            // Attached to the progress bar and styled by the stored theme. Retry runs the whole
            // loadUrl again, loading view included.
            mLoadingHelper.onCreateView(LayoutInflater.from(getContext()), progressbar);
        }
        return mLoadingHelper;
    }

    /**
     * Any ordinal other than the info or guess theme, the default 0 included, maps to DATA_THEME.
     */
    private LoadingHelper.THEME_TYPE getThemeType(int themeType) {
        if (themeType == LoadingHelper.THEME_TYPE.INFO_THEME.ordinal()) {
            return LoadingHelper.THEME_TYPE.INFO_THEME;
        } else if (themeType == LoadingHelper.THEME_TYPE.GUESS_THEME.ordinal()) {
            return LoadingHelper.THEME_TYPE.GUESS_THEME;
        }
        return LoadingHelper.THEME_TYPE.DATA_THEME;
    }

    @Override
    public void share(shareCallBack callBack) {
        PwrdUtil.screenshot(webView, callBack);
    }

    @Override
    public void shareWithHeader(View header, shareCallBack callBack) {
        PwrdUtil.screenshot(webView,  header, callBack);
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
        // Posted to the UI thread, so the listener always runs there. Nothing is delivered when no
        // listener is set.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (compareStatusCallback != null) {
                    compareStatusCallback.statusCallback(status);
                }
            }
        });
    }

    /**
     * 客户端添加曲线
     */
    public void steamTrendCompare(String steamId) {
        // Needs initView to have run, because that is where the bridge object is created.
        dataJsObject.steamTrendCompare(steamId);
    }

    /**
     * 客户端取消添加曲线
     */
    public void steamTrendCancelCompare() {
        dataJsObject.steamTrendCancelCompare();
    }

    public void setIsShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

    public void setCompareStatusCallback(CompareStatusCallback callback) {
        this.compareStatusCallback = callback;
    }

    /**
     * Returns 0 before the WebView exists.
     */
    public int getScrollY() {
        return webView != null ? webView.getScrollY() : 0;
    }
}
