/*
 * In-app browser screen. The start overloads pack an address, an optional title and a back-to-home
 * flag into extras, which onCreate reads before building and loading the WebView. The top-right
 * button opens a BrowserDialog whose refresh action reloads the same url through loadUrl. Page
 * events drive the progress bar and title. onPause and onResume pause and resume WebView timers.
 * onDestroy clears cookies and tears down the WebView, and finish may open the home screen first.
 */
package com.tortatix.esports.live.chatroom.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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

import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.base.common.BrowserDialog;
import com.tortatix.esports.ui.base.ui.BaseActivity;
import com.tortatix.esports.ui.home.main.HomeActivity;
import com.tortatix.esports.ui.widget.LoadingHelper;

public class VideoWebViewActivity extends BaseActivity {

	private String url;
	private boolean isError = false;
	private String titleStr;
	public WebView webView;
	private ProgressBar progressbar;
	private TextView rightView;
	private boolean isBackToHome;

	BrowserDialog browserDialog;

	/**
	 * Shorter overloads delegate to the four-argument form with a null title and isBackToHome
	 * false, so all three extras are always written.
	 */
	public static void start(Context context, String url) {
		start(context, url, null, false);
	}

	public static void start(Context context, String url, String title) {
		start(context, url, title, false);
	}

	public static void start(Context context, String url, String title, boolean isBackToHome) {
		Intent intent = new Intent(context, VideoWebViewActivity.class);
		// These keys must match the reads in onCreate.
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
		// The title may be null here with the shorter start overloads; onReceivedTitle later
		// replaces it with the page's own title.
		initTitle(titleStr);
		init();
	}

	protected void init() {
		initView();
		loadUrl(url);
		// This must run after initView, because rightView is only assigned there.
		ViewGroup.LayoutParams params = rightView.getLayoutParams();
		params.width = (int)getResources().getDimension(R.dimen.more_btn_width);
		params.height = (int)getResources().getDimension(R.dimen.more_btn_hegiht);
		rightView.setLayoutParams(params);
		rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is built on the first tap and reused afterwards; url is not
				// reassigned after onCreate, so it always refers to the launch address.
				if(browserDialog==null){
					browserDialog = new BrowserDialog(VideoWebViewActivity.this, url);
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
		rightView = (TextView)findViewById(R.id.right_view);
		rightView.setVisibility(View.VISIBLE);
		rightView.setBackgroundResource(R.drawable.point_selector);
		webView = (WebView) findViewById(R.id.webView);
		progressbar = (ProgressBar) findViewById(R.id.news_progress_bar);
		webView.setFocusable(true);
		WebSettings webSetting = webView.getSettings();
		webSetting.setAppCacheEnabled(true);
		webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB application cache limit.
		webSetting.setAppCacheMaxSize(1024 * 1024 * 8);
		webSetting.setDomStorageEnabled(true);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setPluginState(WebSettings.PluginState.ON);
		webSetting.setAllowFileAccess(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setSupportZoom(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSetting.setUseWideViewPort(true);
		webSetting.setSupportMultipleWindows(false);
		webSetting.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new ChatWebChromeClient()); 
		webView.setWebViewClient(new ChatWebViewClient());
	}

	private class ChatWebViewClient extends WebViewClient{


		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning the superclass result leaves navigation to the WebView.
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
	}

	private class ChatWebChromeClient extends WebChromeClient{
		// Page alerts are shown as toasts instead of dialogs
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			ToastUtils.getInstance(VideoWebViewActivity.this).showToast(message);
			// The result must be confirmed so the page's alert() call returns; returning true
			// tells the WebView no default dialog is needed.
			result.confirm();
			return true; 
		}

		public void onProgressChanged(WebView view, int progress){
			super.onProgressChanged(view,progress);
			progressbar.setProgress(progress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// isError starts false and loadUrl resets it to false, so received titles are applied.
			if (!isError) {
				setTitleStr(title);
			}
		}
	}
	private void loadUrl(String web_url) {
		// The flag is reset before each load, including refreshes from the dialog or the loading
		// helper.
		isError = false;
		webView.loadUrl(web_url);
	}
	public void share() {
		PwrdUtil.screenshot(webView);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
		if (webView != null) {
			// CookieManager is a process-wide singleton, so this clears cookies for every WebView
			// in the app, not just this one.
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
		// pauseTimers and resumeTimers act on all WebViews in the process, so the pair must stay
		// balanced between onPause and onResume.
		webView.resumeTimers();
	}
	@Override
	public void onPause() {
		super.onPause();
		webView.pauseTimers();
	}

	private LoadingHelper mLoadingHelper;

	/**
	 * Created lazily on first use; its retry listener reloads url and then shows the content view,
	 * with webView passed to onCreateView.
	 */
	private LoadingHelper getLoadingHelper() {
		if (mLoadingHelper == null) {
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
		// When launched with isBackToHome true, the home screen is started before this activity
		// finishes.
		if(isBackToHome){
			HomeActivity.start(this);
		}
		super.finish();
	}
}
