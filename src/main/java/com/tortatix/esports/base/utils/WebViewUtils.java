/*
 * Configures app WebViews in two ways that share one base. setWebSettings keeps pages in an 8 MB
 * app cache under CachePath.getWebAppCache(), while setWebSettingsNoCache turns caching off. The
 * two client classes take the fragment and the ProgressBar of the page they serve.
 * CommonChromeClient feeds the bar's value, and CommonWebViewClient shows the bar and hides it
 * around each load and replaces a failed page with the bundled empty page.
 */
package com.tortatix.esports.base.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tools.utils.LogUtils;
import com.tools.utils.ToastUtils;
import com.tortatix.esports.base.network.CachePath;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;
import com.tortatix.esports.ui.widget.LoadingHelper;

/**
 * Settings and clients shared by the app's web pages.
 */
public class WebViewUtils {
    /**
     * 1024 * 1024 * 8 bytes, i.e. 8 MB.
     */
    private static final long APP_CACHE_MAX_SIZE = 1024 * 1024 * 8;

    /**
     * Cached pages, kept in the app's web cache directory.
     */
    @SuppressWarnings("deprecation")
    public static void setWebSettings(WebSettings settings) {
        setCommonSettings(settings);
        // LOAD_DEFAULT uses a cached copy while its cache headers still allow it, and otherwise
        // goes to the network.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(CachePath.getWebAppCache());
        settings.setAppCacheMaxSize(APP_CACHE_MAX_SIZE);
    }

    /**
     * Pages always loaded from the network, for content that must be fresh after a refresh.
     */
    @SuppressWarnings("deprecation")
    public static void setWebSettingsNoCache(WebSettings settings) {
        setCommonSettings(settings);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);
    }

    private static void setCommonSettings(WebSettings settings) {
        // JavaScript and DOM storage are on for every page, and file access lets pages load file:
        // URLs.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // Scripts may open windows by themselves, and a wide viewport with overview mode scales a
        // page to fit the view's width.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /**
     * Shows the load progress on the page's bar and page alerts as toasts.
     */
    public static class CommonChromeClient extends WebChromeClient {
        private BaseTitleFragment mFragment;
        private ProgressBar mProgressBar;

        public CommonChromeClient(BaseTitleFragment fragment, ProgressBar progressBar) {
            mFragment = fragment;
            mProgressBar = progressBar;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // getActivity() is null once the fragment has left its activity, and then the alert is
            // dropped without a toast.
            if (mFragment.getActivity() != null) {
                ToastUtils.getInstance(mFragment.getActivity()).showToast(message);
            }
            // confirm() lets the page's alert() call return, and returning true stops the WebView
            // from showing its own dialog.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mProgressBar != null) {
                // newProgress runs from 0 to 100.
                mProgressBar.setProgress(newProgress);
            }
        }
    }

    /**
     * Shows the progress bar while a page loads; a failed load shows the empty page, clears the
     * title and offers a retry.
     */
    public static class CommonWebViewClient extends WebViewClient {
        private BaseTitleFragment mFragment;
        private ProgressBar mProgressBar;
        private LoadingHelper mLoadingHelper;
        private String mTag;

        public CommonWebViewClient(BaseTitleFragment fragment, ProgressBar progressBar,
                                   LoadingHelper loadingHelper, String tag) {
            mFragment = fragment;
            mProgressBar = progressBar;
            mLoadingHelper = loadingHelper;
            mTag = tag;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar is only shown and hidden here; its value comes from
            // CommonChromeClient.onProgressChanged.
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // mTag only labels this log line.
            LogUtils.e(mTag, "onReceivedError " + errorCode + " " + description + " " + failingUrl);
            if (mFragment.getActivity() == null) {
                return;
            }
            String htmlData = AssetUtils.getAssetFile2Str(mFragment.getActivity(), "empty.html");
            // Loading the asset replaces the error page the WebView would otherwise show.
            view.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
            mFragment.setTitleStr("");
            if (mLoadingHelper != null) {
                mLoadingHelper.showRetryView();
            }
        }
    }
}
