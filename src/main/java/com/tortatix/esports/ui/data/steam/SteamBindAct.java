/*
 * Shows a Steam login page in a WebView and watches its navigations for a redirect whose query
 * string carries the bind result, which is saved through UserManager before the activity closes. A
 * caller may also pass a regular expression and a JavaScript expression. Each finished page whose
 * URL matches the expression has the script evaluated, and the value comes back through the
 * GuessJs bridge to be submitted as a trade URL. mGuessPageLoaded is shared between the UI-thread
 * WebView callbacks and the bridge, which the WebView calls on its own thread. On exit, cookies
 * are cleared and the WebView is destroyed.
 */
package com.tortatix.esports.ui.data.steam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tools.utils.LogUtils;
import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.bean.EmptyBean;
import com.tortatix.esports.ui.base.SimpleView;
import com.tortatix.esports.ui.base.ui.BaseActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.regex.Pattern;

public class SteamBindAct extends BaseActivity{
    private final static String TAG = SteamBindAct.class.getName();

    private String url;
    private WebView webView;
    private ProgressBar progressBar;
    private ImageView backView;
    private TextView titleView;
    /**
     * Null when no expression was supplied, which turns off the whole trade-URL step, because
     * onPageFinished then never marks a page as matched.
     */
    private Pattern mGuessPattern;
    /**
     * Volatile because it is written in the WebViewClient callbacks on the UI thread and read in
     * GuessJs.getTradeUrl on the WebView's bridge thread.
     */
    private volatile boolean mGuessPageLoaded;

    public static final String BUNDLE_GUESS_REGEXP = "guessRegExp";
    public static final String BUNDLE_GUESS_JS = "guessJs";
    /**
     * The name under which GuessJs is exposed as window.guessJs; the script built in
     * onPageFinished calls it by this same name.
     */
    private static final String GUESS_JS_NAME = "guessJs";

    public static void start(Context context, String url) {
        // Empty extras leave mGuessPattern null, so this form only handles the bind redirect.
        start(context, url, "", "");
    }

    public static void start(Context context, String url, String guessRegExp, String guessJs) {
        Intent intent = new Intent(context, SteamBindAct.class);
        intent.putExtra("web_url", url);
        intent.putExtra(BUNDLE_GUESS_REGEXP, guessRegExp);
        intent.putExtra(BUNDLE_GUESS_JS, guessJs);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String guessRegExp = getIntent().getStringExtra(BUNDLE_GUESS_REGEXP);
        // Compiled once per launch; an invalid expression throws PatternSyntaxException here,
        // before any view is set up.
        mGuessPattern = TextUtils.isEmpty(guessRegExp) ? null : Pattern.compile(guessRegExp);
        setContentView(R.layout.steam_bind_web_layout);
        initView();
        // Runs before load() so the client and bridge are in place for the first page.
        initWebView();
        url = getIntent().getStringExtra("web_url");
        load();
    }

    private void initView() {
        backView = (ImageView) findViewById(R.id.left_view);
        titleView = (TextView) findViewById(R.id.title_textview);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (WebView) findViewById(R.id.webView);
        titleView.setText(R.string.steam_login);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        webView.addJavascriptInterface(new GuessJs(), GUESS_JS_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only navigations that begin with this redirect prefix are parsed; every other
                // URL passes straight to the default handling below.
                if (!TextUtils.isEmpty(url) && url.startsWith("http://i.esports.example/app_api/steam_redirect")) {
                    try {
                        HashMap<String, String> queryKV = new HashMap<>();
                        // The query is split into key/value pairs, and a repeated key keeps its
                        // last value. For example, "steamStatus=2&steamId=7&steamProf=" gives
                        // steamStatus→"2", steamId→"7", steamProf→"". A URL with no query makes
                        // getQuery return null, and the resulting exception is only logged by the
                        // catch below.
                        String[] queryArr = new URL(url).getQuery().split("&");
                        if (queryArr != null) {
                            for (String subQuery : queryArr) {
                                String[] subQueryArr = subQuery.split("=");
                                // 参数值可能为空，如 "steamProf="
                                queryKV.put(subQueryArr[0], subQueryArr.length > 1 ? subQueryArr[1] : "");
                            }
                        }

                        String steamStatus = queryKV.get("steamStatus");
                        // Any status other than "2" only shows the failure toast and leaves the
                        // page open.
                        if (steamStatus.equals("2")) {  // 绑定成功
                            String steamId = queryKV.get("steamId");
                            // The avatar and name are URL-decoded as UTF-8, while the id and
                            // profile values are stored exactly as they appeared in the query.
                            String steamAvatar = URLDecoder.decode(queryKV.get("steamAvatar"), "UTF-8");
                            String steamName = URLDecoder.decode(queryKV.get("steamName"), "UTF-8");
                            String steamPro = queryKV.get("steamProf");

                            // The stored status is always "2" here, since this branch runs only on
                            // that value.
                            UserManager.getInstance(SteamBindAct.this).saveSteamData(steamId, steamName, steamAvatar, steamPro, steamStatus);
                            finish();
                        } else {
                            ToastUtils.getInstance(SteamBindAct.this).showToast(R.string.steam_bind_failure);
                        }
                    } catch (MalformedURLException e) {
                        LogUtils.e(TAG, e);
                    } catch (Exception ee) {
                        LogUtils.e(TAG, ee);
                    }
                }

                // The default return lets the WebView go on loading the redirect itself, even
                // after finish() has been called above.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Cleared on every page start, so a bridge call made while a new page loads is
                // dropped until that page finishes and matches.
                mGuessPageLoaded = false;
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                // find() lets the pattern match anywhere in the URL rather than the whole string.
                mGuessPageLoaded = url != null && mGuessPattern != null && mGuessPattern.matcher(url).find();
                if (mGuessPageLoaded) {
                    // The guessJs extra is inserted unquoted as the call argument. It is therefore
                    // evaluated as a JavaScript expression inside the page, and its value arrives
                    // in GuessJs.getTradeUrl.
                    String js = "javascript:window." + GUESS_JS_NAME + ".getTradeUrl(" + getIntent().getStringExtra(BUNDLE_GUESS_JS) + ")";
                    LogUtils.d(TAG, "js:" + js);
                    // Loading a javascript: URL runs the script in the current page without
                    // navigating away from it.
                    loadUrl(js);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Replaces the steam_login title set in initView with each page's own title.
                titleView.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }
        });
    }

    private void load() {
        webView.loadUrl(url);
    }

    private void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * On success only a toast is shown and the page stays open. On failure the toast adds the
     * server message and the activity closes.
     */
    private void submitTradeUrl(String tradeUrl) {
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(SteamBindAct.this).getGuessAPIService().requestSetTradeUrl(tradeUrl), "econitem/setTradeUrl", false).subscribe(
            new SimpleNetSubscriber<EmptyBean>(new SimpleView(), "econitem/setTradeUrl") {
                @Override
                protected void success(EmptyBean bean, String msg) {
                    ToastUtils.getInstance(SteamBindAct.this).showToast(getString(R.string.guess_set_trade_url_suc));
                }

                @Override
                protected void fail(int code, String msg) {
                    ToastUtils.getInstance(SteamBindAct.this).showToast(getString(R.string.guess_set_trade_url_fail) + "," + msg);
                    finish();
                }
            });
    }

    @Override
    public void onDestroy() {
        // 清除cookies
        if (webView != null) {
            // CookieManager is process-wide, so this clears every WebView cookie in the app and
            // the next login starts with no session.
            CookieManager manager = CookieManager.getInstance();
            manager.removeAllCookie();
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    private class GuessJs{
        @JavascriptInterface
        public void getTradeUrl(String tradeUrl) {//自定义一个js方法
            LogUtils.d(TAG, "tradeUrl: " + tradeUrl);
            // Drops calls that arrive after a new page started or when the finished page did not
            // match mGuessPattern.
            if (!mGuessPageLoaded) {
                return;
            }
            submitTradeUrl(tradeUrl);
        }

    }
}
