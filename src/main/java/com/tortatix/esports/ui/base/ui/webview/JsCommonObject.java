/*
 * Connects a WebView page to the native app through JavaScript-bridge methods and page-side
 * JavaScript calls. The page can ask for the current user's ids, request a share, open an image
 * viewer, request a signed authorization for a URL, and report a compare status. Most replies go
 * back by loading a "javascript:" URL into the same WebView on the UI thread. The host is either
 * an Activity or a Fragment, and getActivity resolves which one is used.
 */
package com.tortatix.esports.ui.base.ui.webview;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.tools.utils.LogUtils;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.ApiUtil;
import com.tortatix.esports.base.network.AppParams;
import com.tortatix.esports.bean.ShareBean;
import com.tortatix.esports.ui.base.common.ESportShareActivity;
import com.tortatix.esports.ui.home.main.ImageFramgment;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsCommonObject {
    private Activity mActivity;
    private WebView mWebView;
    /**
     * When set, the fragment takes priority over mActivity in getActivity, and it is the only
     * object that can receive compareStatus callbacks.
     */
    private Fragment mFragment;
    private String mUrl;

    public JsCommonObject(Activity activity, WebView webView, String url) {
        mActivity = activity;
        mWebView = webView;
        mUrl = url;
    }

    public JsCommonObject(Fragment fragment, WebView webView, String url) {
        mFragment = fragment;
        mWebView = webView;
        mUrl = url;
    }

    @JavascriptInterface
    public void esport_init(final String message) {
        // Bridge methods are called on a WebView background thread, while WebView.loadUrl must run
        // on the UI thread, so the reply is posted there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no logged-in user, both ids become empty strings, so the page receives
                // {"userId":"","steamId":""}.
                boolean hasUser = UserManager.getInstance(getActivity()).getUserInfo() != null;
                String userId = hasUser ? UserManager.getInstance(getActivity()).getUserInfo().getUserId() : "";
                String steamId = hasUser ? UserManager.getInstance(getActivity()).getUserInfo().getSteamId() : "";

                UserData userData = new UserData();
                // TextUtils.isEmpty is also true for null, so a null id from the user info is
                // normalized to "" here.
                userData.userId = TextUtils.isEmpty(userId) ? "" : userId;
                userData.steamId = TextUtils.isEmpty(steamId) ? "" : steamId;

                // A plain new Gson() ignores @Expose and serializes both UserData fields.
                Gson gson = new Gson();
                String userDataJson = gson.toJson(userData);
                // The JSON is wrapped in single quotes and passed unescaped as the second argument
                // to the page's esport_web_cb, tagged 'userData'.
                String javaScript = "javascript:esport_web_cb('userData'," + "'" + userDataJson + "'" + ")";
                mWebView.loadUrl(javaScript);
            }
        });
    }

    @JavascriptInterface
    public void esport_cb(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);

            // optString returns "" for a missing key, so absent fields reach share as empty
            // strings rather than null.
            String type = jsonObject.optString("type");
            String image_url = jsonObject.optString("image_url");
            String title = jsonObject.optString("title");
            String content = jsonObject.optString("content");
            String web_url = jsonObject.optString("web_url");

            // Only the "share" type is handled; any other type is parsed and then ignored.
            if ("share".equals(type)) {
                share(image_url, title, content, web_url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void share(String imageUrl, String title, String content, String webUrl) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareBean shareBean = new ShareBean();
                    shareBean.setUrl(webUrl);
                    shareBean.setImg(imageUrl);
                    shareBean.setTitle(title);
                    shareBean.setText(content);
                    // Shares started from a page always carry an empty id and the fixed type
                    // "h5_ad".
                    shareBean.setId("");
                    shareBean.setType("h5_ad");

                    ESportShareActivity.start(getActivity(), shareBean);
                }
            });
        }
    }

    @JavascriptInterface
    public void esport_image(String message) {
        // If "index" is missing or the message does not parse, the viewer opens at position 0.
        int index = 0;
        ArrayList<ImageFramgment.ImageBean> imageBeanList = null;
        try {
            JSONObject jsonObject = new JSONObject(message);
            index = jsonObject.optInt("index");

            JSONArray imageArray = jsonObject.optJSONArray("image");
            // Array entries that are not objects are skipped. If "image" is absent, the list stays
            // null and nothing opens.
            if (imageArray != null) {
                imageBeanList = new ArrayList<>();
                for (int i = 0; i < imageArray.length(); i++) {
                    JSONObject subObj = imageArray.optJSONObject(i);
                    if (subObj != null) {
                        ImageFramgment.ImageBean imageBean = new ImageFramgment.ImageBean();

                        String url = subObj.optString("url");
                        imageBean.imageUrl = url;
                        imageBean.type = 0;

                        imageBeanList.add(imageBean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A message that fails to parse leaves the list null, so the viewer opens only when at
        // least one image was read.
        if (imageBeanList != null && imageBeanList.size() > 0 && getActivity() != null) {
            ImageFramgment.start(getActivity(), imageBeanList, index);
        }
    }

    @JavascriptInterface
    public void getHeadSign(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            String url = jsonObj.optString("url");
            JSONObject signObj = jsonObj.optJSONObject("sign");

            // For sign {"a":"1","b":"2"}, this builds "a=1", then AppParams.Mark.AND, then "b=2".
            // Keys follow the JSONObject iterator order until they are sorted below.
            StringBuilder authorBuilder = new StringBuilder();
            if (signObj != null) {
                Iterator<String> iterator = signObj.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (authorBuilder.length() > 0) {
                        authorBuilder.append(AppParams.Mark.AND);
                    }
                    authorBuilder.append(key).append("=").append(signObj.optString(key));
                }
            }

            String token = "";
            // The token stays "" when there is no user or the user has no token.
            if (UserManager.getInstance(getActivity()).getUserInfo() != null && !TextUtils.isEmpty(UserManager.getInstance(getActivity()).getUserInfo().getToken())) {
                token = UserManager.getInstance(getActivity()).getUserInfo().getToken();
            }

            String content = ApiUtil.sortByAlphabet(authorBuilder.toString());
            String authorization = ApiUtil.generateAuthorization(content, token, 0L, 0L);
            // The authorization is placed into the JSON literal without escaping.
            String jsonAuthorization = "{\"authorization\":\"" + authorization + "\"}";

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // JSONObject.quote turns the url and the JSON text into quoted JavaScript
                    // string literals for setClientSign.
                    mWebView.loadUrl("javascript:djData.setClientSign(" + JSONObject.quote(url) + "," + JSONObject.quote(jsonAuthorization) + ")");
                    LogUtils.i("webjs", "authorization js sent for url===" + url);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void loadFinish() {
        LogUtils.i("webjs", "loadFinish===");
    }

    @JavascriptInterface
    public void compareStatus(final int status) {
        LogUtils.i("webjs", "compareStatus=== status=" + status);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFragment != null) {
                    if (mFragment instanceof CompareStatusCallback) {
                        ((CompareStatusCallback) mFragment).statusCallback(status);
                    }
                }
            }
        });
    }

    class UserData {
        @Expose
        public String userId;

        @Expose
        public String steamId;
    }

    /**
     * steam趋势经纪人页面ui对比操作
     */
    public void steamTrendCompare(String account) {
        // This is not a bridge method: it calls loadUrl directly, so callers must already be on
        // the UI thread. The account is quoted as a string literal.
        String javaScript = "javascript:pageObj.compareWithMe(" + JSONObject.quote(account) + ")";
        mWebView.loadUrl(javaScript);
    }

    /**
     * 取消steam趋势经纪人ui对比操作
     */
    public void steamTrendCancelCompare() {
        // The page function name is used exactly as the page defines it.
        String javaScript = "javascript:pageObj.cancleCompare()";
        mWebView.loadUrl(javaScript);
    }

    /**
     * A set fragment overrides mActivity. Fragment.getActivity returns null while the fragment is
     * not attached.
     */
    private Activity getActivity() {
        Activity activity = mActivity;
        if (mFragment != null) {
            activity = mFragment.getActivity();
        }
        return activity;
    }

}
