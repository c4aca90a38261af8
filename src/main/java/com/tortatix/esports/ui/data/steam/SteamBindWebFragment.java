/*
 * Shows a Steam login URL in a WebView inside a fragment, with JavaScript and DOM storage enabled.
 * The fragment can be created directly with init or opened in CommonFragmentActivity through
 * start. Both put the URL under "web_url", which init() reads before the first load. When the
 * fragment is destroyed, all WebView cookies are cleared and the WebView is torn down.
 */
package com.tortatix.esports.ui.data.steam;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tortatix.esports.R;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;
import com.tortatix.esports.ui.base.ui.webview.CommonFragmentActivity;
import com.tortatix.esports.ui.widget.LoadingHelper;

public class SteamBindWebFragment extends BaseTitleFragment {
    public WebView webView;
    private String url;
    private LoadingHelper mLoadingHelper;
    private ProgressBar progressbar;
    private final static String TAG = SteamBindWebFragment.class.getSimpleName();

    public static SteamBindWebFragment init(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        // Fragment.instantiate attaches the bundle as arguments, which init() later reads with
        // getArguments().
        return (SteamBindWebFragment) Fragment.instantiate(context, SteamBindWebFragment.class.getCanonicalName(), bundle);
    }

    public static void start(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        CommonFragmentActivity.start(context, SteamBindWebFragment.class.getName(), bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_web;
    }

    @Override
    protected void init() {
        setTitleStr(R.string.steam_login);
        // getArguments() is non-null only when the fragment was created through init or start,
        // which both supply "web_url".
        url = getArguments().getString("web_url");
        initView();
        loadUrl(url);
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.webView);
        progressbar = (ProgressBar) findViewById(R.id.news_progress_bar);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // Unlike SteamBindAct, this serves cached resources when they are available, even if
        // stale, and uses the network only otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    private void loadUrl(String web_url) {
        webView.loadUrl(web_url);
    }

    @Override
    public void onDestroy() {
        // 清除cookies
        if (webView != null) {
            CookieManager manager = CookieManager.getInstance();
            // The cookie store is process-wide, so this also ends any Steam session held by other
            // WebViews in the app.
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
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Created lazily around the WebView; its retry click reloads the stored url and switches back
     * to the content view.
     */
    private LoadingHelper getLoadingHelper(){
        if (mLoadingHelper == null) {
            mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    webView.loadUrl(url);
                    mLoadingHelper.showContentView();
                }
            }, LoadingHelper.THEME_TYPE.DATA_THEME);
            mLoadingHelper.onCreateView(LayoutInflater.from(getContext()), webView);
        }
        return mLoadingHelper;
    }

    public WebView getWebView(){
        return webView;
    }

}
