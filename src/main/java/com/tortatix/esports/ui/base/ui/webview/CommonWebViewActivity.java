/*
 * Shows a web page in a full-screen activity with a progress bar, a "more" button that opens a
 * browser dialog, and a retry view shown after load errors. onCreate reads the URL, title and
 * back-to-home flag from the intent, then init() builds the views and starts loading. The
 * WebView's view client and chrome client share the isError flag: a failed load sets it, so the
 * title of the local error page is not shown. A fresh load clears it. Retry, refresh and error
 * handling all go back through loadUrl().
 */
package com.tortatix.esports.ui.base.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tools.utils.LogUtils;
import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.network.AppParams;
import com.tortatix.esports.base.utils.AssetUtils;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.base.common.BrowserDialog;
import com.tortatix.esports.ui.base.ui.BaseActivity;
import com.tortatix.esports.ui.home.main.HomeActivity;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"deprecation", "AccessStaticViaInstance"})
public class CommonWebViewActivity extends BaseActivity {

    // Shown when a page starts, hidden when it finishes, and filled from the chrome client's 0–100
    // progress value.
    private ProgressBar progressbar;

    public WebView webView;
    // Set when a load fails and cleared when a new load starts. While set, page titles are
    // ignored.
    private boolean isError = false;

    private TextView rightView;
    private LoadingHelper mLoadingHelper;
    private String url;
    private String titleStr;
    private JsCommonObject jsCommonObject;
    // Created on the first tap of the "more" button and reused afterwards. It is built with the
    // URL from the intent, so a refresh always reloads that first URL.
    BrowserDialog browserDialog;
    // When true, finish() opens the home screen before closing this one.
    private boolean isBackToHome;

    public static void start(Context context, String url) {
        start(context, url, null, false);
    }
    public static void start(Context context, String url, String title) {
        start(context, url, title, false);
    }
    // The title may be null, as the shorter overloads pass. The back-to-home flag defaults to
    // false.
    public static void start(Context context, String url, String title, boolean isBackToHome) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("web_url_title", title);
        intent.putExtra("isBackToHome", isBackToHome);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_layout);
        url = getIntent().getStringExtra("web_url");
        titleStr = getIntent().getStringExtra("web_url_title");
        isBackToHome = getIntent().getBooleanExtra("isBackToHome", false);
        // The title from the intent is set before loading starts. Page titles replace it later,
        // through onReceivedTitle.
        initTitle(titleStr);

        init();
    }

    protected void init() {
        // initView must run first, because it assigns webView and rightView, which loadUrl and the
        // code below use.
        initView();
        loadUrl(url);

        ViewGroup.LayoutParams params = rightView.getLayoutParams();
        params.width = (int) getResources().getDimension(R.dimen.more_btn_width);
        params.height = (int) getResources().getDimension(R.dimen.more_btn_hegiht);
        rightView.setLayoutParams(params);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (browserDialog == null) {
                    // The refresh action shows the content view again, hiding any retry view, and
                    // then reloads the same URL.
                    browserDialog = new BrowserDialog(CommonWebViewActivity.this, url);
                    browserDialog.setRefreshClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getLoadingHelper().showContentView();
                            loadUrl(url);
                        }
                    });
                }
                browserDialog.showDialog();
            }
        });
    }

    private void initView() {
        rightView = (TextView) findViewById(R.id.right_view);
        rightView.setVisibility(View.VISIBLE);
        rightView.setBackgroundResource(R.drawable.point_selector);

        webView = (WebView) findViewById(R.id.webView);
        progressbar = (ProgressBar) findViewById(R.id.news_progress_bar);
        webView.setFocusable(true);

        WebSettings webSetting = webView.getSettings();
        webSetting.setAppCacheEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // App cache limit: 1024 * 1024 * 8 = 8,388,608 bytes, that is, 8 MiB.
        webSetting.setAppCacheMaxSize(1024 * 1024 * 8);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setSupportZoom(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setLoadWithOverviewMode(true);

        jsCommonObject = new JsCommonObject(this, webView, url);
        // Pages reach this object from JavaScript under the global name "esportClient".
        webView.addJavascriptInterface(jsCommonObject, "esportClient");

        webView.setWebChromeClient(new ChatWebChromeClient());
        webView.setWebViewClient(new ChatWebViewClient());
    }


    // Clears the error flag first, so the title of the page being reloaded is shown again. Both
    // custom headers carry the same user-agent string. Headers passed this way go with this
    // request only.
    private void loadUrl(String web_url) {
        isError = false;
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Esport", AppParams.getUserAgent(this));
        headers.put("User-Agent", AppParams.getUserAgent(this));

        webView.loadUrl(web_url, headers);
    }

    public void share() {
        PwrdUtil.screenshot(webView);
    }

    private class ChatWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL. That happens for an empty
            // URL, or when the helper reports that it handled the URL itself. Any other URL takes
            // the default handling.
            if (TextUtils.isEmpty(url) || EsportUtils.uriStartAct(CommonWebViewActivity.this, url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressbar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtils.i("xiaolin", "onReceivedError description=" + description + "  failingUrl=" + failingUrl);
            // Replaces the failed page with the bundled empty.html. The flag is set after loadData
            // so the title of that page is suppressed, the visible title is cleared, and the retry
            // view is shown.
            String htmlData = AssetUtils.getAssetFile2Str(CommonWebViewActivity.this, "empty.html");
            view.loadData(htmlData, "text/html", "UTF-8");
            isError = true;
            setTitleStr("");
            getLoadingHelper().showRetryView();
        }
    }

    private class ChatWebChromeClient extends WebChromeClient {
        /**
         * Shows the alert text as a toast and confirms at once. Returning true means the WebView
         * shows no dialog of its own, and the script continues right away.
         */
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            ToastUtils.getInstance(CommonWebViewActivity.this)
                    .showToast(message);
            result.confirm();
            return true;
        }

        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressbar.setProgress(newProgress);
        }

        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Skips the title of the error page, so the title stays blank after a failed load.
            if(!isError) {
                setTitleStr(title);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // CookieManager is shared by the whole process, so this clears cookies for every
            // WebView in the app, not just this one. The WebView is then stopped, emptied and
            // destroyed before the activity's own teardown.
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
        // resumeTimers and pauseTimers act on all WebViews in the process. They are paired with
        // the activity's resume and pause.
        webView.resumeTimers();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.pauseTimers();
    }

    private LoadingHelper getLoadingHelper() {
        if (mLoadingHelper == null) {
            // Built lazily, around the WebView. Its retry button reloads the original URL and then
            // shows the content again.
            mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadUrl(url);
                    mLoadingHelper.showContentView();
                }
            });
            mLoadingHelper.onCreateView(LayoutInflater.from(this), webView);
        }
        return mLoadingHelper;
    }

    @Override
    public void finish() {
        // Opens the home screen before this activity closes, so leaving the page lands on home.
        if (isBackToHome) {
            HomeActivity.start(this);
        }
        super.finish();
    }
}
