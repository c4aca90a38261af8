/*
 * Shows an article page in a WebView and links it to native actions through the methods exposed to
 * page scripts as "esportClient". When the page calls esport_init with the article id, the native
 * side pushes like and favor state back to it, either at once from the bean passed in the
 * arguments or after fetching the article. esport_cb turns page button taps into like, comment,
 * share, favor or comment-list actions on the UI thread, and esport_image opens an image viewer.
 * Every native-to-page update is a loadUrl of a "javascript:esport_web_cb(...)" string.
 * homeListBean is the shared state these paths change, and it is sent on RxBus when the fragment
 * is destroyed.
 */
package com.tortatix.esports.ui.home.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tools.utils.LogUtils;
import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.db.realm.dao.InfoLikeDao;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.AppParams;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.rx.rxBus.RxBus;
import com.tortatix.esports.base.utils.AssetUtils;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.base.utils.StartActHelper;
import com.tortatix.esports.bean.CommentListBean;
import com.tortatix.esports.bean.EmptyBean;
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.bean.ShareBean;
import com.tortatix.esports.ui.base.common.BrowserDialog;
import com.tortatix.esports.ui.base.common.ESportShareActivity;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;
import com.tortatix.esports.ui.center.LoginActivity;
import com.tortatix.esports.ui.comment.CommentListAct;
import com.tortatix.esports.ui.comment.InputDialog;
import com.tortatix.esports.ui.home.main.ImageFramgment;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class LongInfoWebViewFragment extends BaseTitleFragment {


    /**
     * Action names the page sends in the "type" field of an esport_cb message; any other value is
     * ignored.
     */
    public static final String LIKE = "like";
    public static final String COMMENT = "comment";
    public static final String SHARE = "share";
    public static final String FAVOR = "favor";
    public static final String COMMENT_LIST = "commentList";

    private final String TAG = "LongInfoWebViewFragment";

    /**
     * Article data, from the "bean" argument or else filled in by loadInfoData. It is null until
     * then, so every use checks it; like, favor and disFavor update its count and flag locally.
     */
    private HomeListBean homeListBean;

    /**
     * Article id used by every network call. It is set from the bean in init, then replaced by
     * whatever esport_init reports, which is an empty string if the message has no "id".
     */
    private String infoId;

    /**
     * Page address from the arguments, kept so the retry view can reload it.
     */
    private String url;

    /**
     * When true, the first load appends "#comment"; loadUrl then clears it, so later reloads use
     * the plain address.
     */
    private boolean toCommentPos;

    public WebView webView;

    private BrowserDialog browserDialog;

    private ProgressBar progressbar;

    private TextView showInputBtn;

    private InputDialog inputDialog;

    private EditText commentET;

    private LoadingHelper mLoadingHelper;

    @Override
    public void onDestroy() {
        // Sends the possibly changed bean (like count, favor flag) before teardown; nothing is
        // sent if no bean was ever obtained.
        if (homeListBean != null) {
            RxBus.getInstance().send(homeListBean);
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.long_info_detail_layout;
    }

    @Override
    protected void init() {
        setTitleStr(R.string.detail);
        // Must run before loadUrl and setListener, which use the webView and showInputBtn that it
        // assigns.
        initView();
        toCommentPos = getArguments().getBoolean("toCommentPos");

        // The bean is Parceler-wrapped. Without it homeListBean stays null and the data is fetched
        // once the page reports its id.
        Parcelable bean = getArguments().getParcelable("bean");
        if (bean != null) {
            homeListBean = Parcels.unwrap(bean);
            infoId = homeListBean.getId();
        }
        url = getArguments().getString("url");

        loadUrl(url);
        setListener();
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.webView);
        progressbar = (ProgressBar) findViewById(R.id.news_progress_bar);
        showInputBtn = (TextView) findViewById(R.id.show_input_btn);

        webView.setFocusable(true);
        WebSettings webSetting = webView.getSettings();
        webSetting.setAppCacheEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Cache size limit of 8 × 1024 × 1024 bytes, that is 8 MiB.
        webSetting.setAppCacheMaxSize(8388608);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);

        webSetting.setAllowFileAccess(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        webSetting.setSupportZoom(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setLoadWithOverviewMode(true);

        // Page scripts can call only this fragment's @JavascriptInterface methods, through the
        // global object esportClient. Those calls arrive on a WebView background thread, not the
        // UI thread.
        webView.addJavascriptInterface(this, "esportClient");

        webView.setWebChromeClient(new ChatWebChromeClient());
        webView.setWebViewClient(new ChatWebViewClient());
    }

    private void loadUrl(String web_url) {
        // The same value goes in both the "Esport" and "User-Agent" headers; these extra headers
        // are sent with this one request.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Esport", AppParams.getUserAgent(getActivity()));
        headers.put("User-Agent", AppParams.getUserAgent(getActivity()));
        // Jumps to the page's comment anchor, e.g. "…/article" becomes "…/article#comment", only
        // on the first load.
        if (toCommentPos) {
            web_url = web_url + "#comment";
            toCommentPos = false;
        }
        webView.loadUrl(web_url, headers);
    }

    private void setListener() {

        showInputBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests are sent to the login screen instead of the comment box.
                if (UserManager.getInstance(getActivity()).isLogin()) {
                    showInput();
                } else {
                    LoginActivity.start(getActivity());
                }

            }
        });

        getTitleBar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title bar scrolls the article back to the top.
                webView.scrollTo(0, 0);
            }
        });

    }

    @Override
    public void onDestroyView() {

        // Clears cookies for the whole app's WebView cookie store, not just this page. After
        // destroy() the WebView must not be used again.
        if (webView != null) {
            CookieManager manager = CookieManager.getInstance();
            manager.removeAllCookie();
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumeTimers and pauseTimers act on every WebView in the process, not only this one.
        webView.resumeTimers();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.pauseTimers();
    }

    @JavascriptInterface
    public void esport_init(String msg) {

        try {
            JSONObject object = new JSONObject(msg);
            infoId = object.optString("id");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (homeListBean != null) {
                        initBottom();
                    } else {
                        loadInfoData();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void esport_cb(String msg) {

        // Each action is posted to the UI thread because it touches views, dialogs or activities.
        try {
            JSONObject object = new JSONObject(msg);
            String type = object.optString("type");
            if (LIKE.equals(type)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        like();
                    }
                });
            } else if (COMMENT.equals(type)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        comment();
                    }
                });
            } else if (SHARE.equals(type)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        share();
                    }
                });
            } else if (FAVOR.equals(type)) {
                // Decides the toggle direction: the article counts as favored if the bean's flag
                // is "1" or HomeListBean.save stored it locally, and then a tap unfavors it.
                if ((homeListBean != null && "1".equals(homeListBean.getIsFavor())) || HomeListBean.isSaved(infoId)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            disFavor();
                        }
                    });
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            favor();
                        }
                    });
                }
            } else if (COMMENT_LIST.equals(type)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        allComment();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void esport_image(String msg) {
        int index = 0;
        ArrayList<ImageFramgment.ImageBean> imageList = null;
        try {
            JSONObject object = new JSONObject(msg);
            index = object.optInt("index");
            JSONArray array = object.optJSONArray("image");
            if (array != null) {
                imageList = new ArrayList<ImageFramgment.ImageBean>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject subObj = array.optJSONObject(i);
                    if (subObj != null) {
                        ImageFramgment.ImageBean imageBean = new ImageFramgment.ImageBean();
                        String url = subObj.optString("url");
                        imageBean.imageUrl = url;
                        imageBean.type = 0;
                        imageList.add(imageBean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (imageList != null && imageList.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("image", imageList);
            bundle.putParcelable("bean", Parcels.wrap(homeListBean));
            bundle.putInt("index", index);
            StartActHelper.startImageAct(getActivity(), ImageFramgment.class.getName(), bundle);
        }
    }

    private void initBottom() {
        // Serialises the state with Gson, e.g.
        // {"liked":true,"favored":false,"likeCount":5,"shareCount":0}, and calls
        // esport_web_cb('init', json); shareCount is always 0. The JSON sits inside single quotes,
        // and all its fields are booleans or ints, so no quote appears in it.
        if (homeListBean != null) {
            InitBean bean = new InitBean();
            bean.setLiked(homeListBean.isLiked());
            bean.setFavored("1".equals(homeListBean.getIsFavor()));
            bean.setLikeCount(homeListBean.getLikeCount());
            bean.setShareCount(0);
            Gson gson = new Gson();
            String json = gson.toJson(bean);
            String js = "javascript:esport_web_cb('init','" + json + "')";
            webView.loadUrl(js);
        }
    }

    private void like() {
        // The request is fired without waiting for its result. The local count goes up by one, the
        // like is recorded in InfoLikeDao, and the page is told, whatever the server returns. Each
        // call adds one more.
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getCommonAPIService().requestLike("0", infoId), "me/like", false)
                .subscribe(new SimpleNetSubscriber<EmptyBean>(this, "me/like") {
                    @Override
                    protected void success(EmptyBean emptyBean, String msg) {

                    }

                    @Override
                    protected void fail(int errorCode, String msg) {

                    }
                });
        if (homeListBean != null) {
            homeListBean.setLikeCount(homeListBean.getLikeCount() + 1);
        }
        InfoLikeDao.save("0", infoId);
        callHtmlLike();
    }

    private void comment() {
        if (UserManager.getInstance(getActivity()).isLogin()) {
            showInput();
        } else {
            LoginActivity.start(getActivity());
        }
    }

    private void share() {
        // With a bean, the share screen gets text and an image built from it plus type "0";
        // without one it gets only the id and the page url.
        if (homeListBean != null) {
            ShareBean shareBean = new ShareBean();
            shareBean.setType("0");

            shareBean.setId(homeListBean.getId());
            shareBean.setText(EsportUtils.infoToShareContent(homeListBean));
            shareBean.setUrl(homeListBean.getUrl());
            shareBean.setImg(EsportUtils.infoToShareIMG(homeListBean));

            ESportShareActivity.start(getActivity(), shareBean);
        } else {
            ShareBean shareBean = new ShareBean();
            shareBean.setId(infoId);
            shareBean.setUrl(url);
            ESportShareActivity.start(getActivity(), shareBean);
        }
    }

    private void favor() {
        // Logged-in users favor on the server, and the result is ignored. Guests with a bean have
        // it stored through HomeListBean.save, which esport_cb later reads through isSaved. The
        // toast and page update always happen.
        if (UserManager.getInstance(getActivity()).isLogin()) {
            DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getCommonAPIService().favor("0", infoId), "me/disfavor", false)
                    .subscribe(new SimpleNetSubscriber<EmptyBean>(this, "me/disfavor") {
                        @Override
                        protected void success(EmptyBean emptyBean, String msg) {

                        }

                        @Override
                        protected void fail(int errorCode, String msg) {

                        }
                    });
        } else if (homeListBean != null) {
            HomeListBean.save(homeListBean);
        }
        if (homeListBean != null) {
            homeListBean.setIsFavor("1");
        }
        ToastUtils.getInstance(getActivity()).showToast(R.string.favor_success);
        callHtmlFavor();
    }

    private void disFavor() {
        // The server is called only when logged in, but the local copy is deleted by infoId in
        // every case, so the stored state and the bean flag both end as not favored.
        if (UserManager.getInstance(getActivity()).isLogin()) {
            DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getCommonAPIService().disFavor("0", infoId), "me/disfavor", false)
                    .subscribe(new SimpleNetSubscriber<EmptyBean>(this, "me/disfavor") {
                        @Override
                        protected void success(EmptyBean emptyBean, String msg) {

                        }

                        @Override
                        protected void fail(int errorCode, String msg) {

                        }
                    });
        }
        if (homeListBean != null) {
            homeListBean.setIsFavor("0");
        }
        HomeListBean.delete(infoId);
        callHtmlDisFavor();
    }

    private void allComment() {
        CommentListAct.start(getActivity(), "0", infoId);
    }

    private void callHtmlLike() {
        // With a bean the page is re-initialised, e.g. after like() raised 5 to 6 it loads
        // esport_web_cb('init','{"liked":true,"likeCount":6}'). Without a bean a bare 'like' event
        // is sent. When called from the UI thread the Runnable runs at once.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (homeListBean != null) {
                    String js = "javascript:esport_web_cb('init','{\"liked\":true,\"likeCount\":" + homeListBean.getLikeCount() + "}')";
                    webView.loadUrl("javascript:esport_web_cb('init','{\"liked\":true,\"likeCount\":" + homeListBean.getLikeCount() + "}')");
                } else {
                    webView.loadUrl("javascript:esport_web_cb('like','{}')");
                }
            }
        });
    }

    private void callHtmlShare() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sends the bean's share count, e.g. {"shareCount":3}, or an empty object when
                // there is no bean.
                if (homeListBean != null) {
                    String js = "javascript:esport_web_cb('share','{\"shareCount\":" + homeListBean.getShareCount() + "}')";
                    webView.loadUrl(js);
                } else {
                    webView.loadUrl("javascript:esport_web_cb('share','{}')");
                }

            }
        });
    }

    private void callHtmlFavor() {
        // Called from favor, which esport_cb already posts to the UI thread, so no posting is
        // needed here.
        webView.loadUrl("javascript:esport_web_cb('favor','{}')");
    }

    private void callHtmlDisFavor() {
        webView.loadUrl("javascript:esport_web_cb('disfavor','{}')");
    }

    private void showInput() {
        // The dialog is built once and reused. commentET is captured only here, so commitComment
        // depends on showInput having run first.
        if (inputDialog == null) {
            inputDialog = new InputDialog(getActivity());
            inputDialog.getSendBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commitComment();
                }
            });
            commentET = inputDialog.getContentEt();
        }
        inputDialog.showDialog(null);
    }

    private void commitComment() {
        // Blank text shows a toast and sends nothing. Otherwise the progress dialog stays up until
        // success or fail dismisses it.
        if (TextUtils.isEmpty(commentET.getText().toString())) {
            ToastUtils.getInstance(getActivity()).showToast(R.string.comment_not_null);
            return;
        }
        ProgressUtils.showProgress(getActivity(), getString(R.string.process_common));
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getCommonAPIService().commitComment("0", infoId, "", commentET.getText().toString()), "comment/commit", false)
                .subscribe(new SimpleNetSubscriber<CommentListBean>(this, "comment/commit") {

                    @Override
                    protected void success(CommentListBean commentListBean, String msg) {
                        super.success(commentListBean, msg);
                        LogUtils.d(TAG, "success");
                        ProgressUtils.dismissProgress();
                        if (inputDialog != null) {
                            // On success the text is cleared and the box hidden; on failure the
                            // text stays so it can be sent again.
                            inputDialog.clearText();
                        }
                        ToastUtils.getInstance(getActivity()).showToast(R.string.comment_success);
                        hideInput();
                    }

                    @Override
                    protected void fail(int errorCode, String msg) {
                        super.fail(errorCode, msg);
                        ProgressUtils.dismissProgress();
                    }
                });
    }

    private void hideInput() {
        if (inputDialog != null) {
            inputDialog.hide();
        }
    }

    private void loadInfoData() {
        // Fetches the article by the id the page reported. The liked flag comes from the local
        // InfoLikeDao record, not from the response, so it matches likes made in like(). On
        // failure homeListBean stays null and the other actions use their bean-less paths.
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getCommonAPIService().requestInfoDetail(infoId), "info/detail", false)
                .subscribe(new SimpleNetSubscriber<HomeListBean>(this, "info/detail") {
                    @Override
                    protected void success(HomeListBean homeListBean, String msg) {
                        LongInfoWebViewFragment.this.homeListBean = homeListBean;
                        boolean isSave = InfoLikeDao.isSaved("0", LongInfoWebViewFragment.this.homeListBean.getId());
                        if (isSave) {
                            LongInfoWebViewFragment.this.homeListBean.setLiked(true);
                        } else {
                            LongInfoWebViewFragment.this.homeListBean.setLiked(false);
                        }
                        initBottom();
                    }

                    @Override
                    protected void fail(int errorCode, String msg) {

                    }
                });
    }

    /**
     * Payload for the page's 'init' callback. Gson turns its field names into JSON keys, so
     * renaming them changes what the page receives.
     */
    public class InitBean {
        private boolean liked;
        private boolean favored;
        private int likeCount;
        private int shareCount;

        public boolean isLiked() {
            return liked;
        }

        public void setLiked(boolean liked) {
            this.liked = liked;
        }

        public boolean isFavored() {
            return favored;
        }

        public void setFavored(boolean favored) {
            this.favored = favored;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public int getShareCount() {
            return shareCount;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
        }
    }

    private class ChatWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Page alert() calls become toasts and are confirmed at once so the script goes on;
            // returning true stops the default dialog.
            ToastUtils.getInstance(getActivity()).showToast(message);
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressbar.setProgress(newProgress);

        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }
    }


    private class ChatWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is kept out of this WebView because the method always returns true.
            // tel: links open the dialer, other urls go to EsportUtils.uriStartAct, and empty urls
            // are dropped.
            if (!TextUtils.isEmpty(url)) {
                LogUtils.d(TAG, "url == " + url);
                if (url.startsWith("tel:")) {
                    Intent skip_intent = new Intent(
                            Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(skip_intent);
                } else {
                    EsportUtils.uriStartAct(getActivity(), url);
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressbar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown again at each page start and hidden in onPageFinished, so reloads show their
            // progress too.
            progressbar.setVisibility(View.VISIBLE);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replaces the page with the bundled empty.html, clears the title and shows the retry
            // view.
            String htmlData = AssetUtils.getAssetFile2Str(getActivity(), "empty.html");
            view.loadData(htmlData, "text/html", "UTF-8");
            setTitleStr("");
            getLoadingHelper().showRetryView();
        }
    }

    private LoadingHelper getLoadingHelper() {
        // Built on first use, with the webView passed to onCreateView. Retry reloads url, without
        // "#comment" since toCommentPos is already false, then shows the content again.
        if (mLoadingHelper == null) {
            mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadUrl(url);
                    mLoadingHelper.showContentView();
                }
            });
            mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), webView);
        }
        return mLoadingHelper;
    }
}
