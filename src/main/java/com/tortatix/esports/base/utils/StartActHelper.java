/*
 * Static shortcuts for opening screens. All but one forward to CommonFragmentActivity.start with a
 * fragment name and an optional Bundle; the last opens a CommonWebViewFragment. The five
 * profile-screen helpers pass the same arguments with a null bundle, so the screen that opens
 * depends only on the fragmentName the caller gives, not on which method is called.
 */
package com.tortatix.esports.base.utils;

import android.content.Context;
import android.os.Bundle;

import com.tortatix.esports.R;
import com.tortatix.esports.ui.base.ui.webview.CommonFragmentActivity;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewFragment;
import com.tortatix.esports.ui.widget.LoadingHelper;

/**
 * 帮助类：启动Activity和Fragment等
 */
public class StartActHelper {

    /**
     * 启动App设置界面
     * @param context
     * @param fragmentName
     */
    public static void startSettingsAct(Context context, String fragmentName) {
        // The target screen comes from fragmentName, not from this method's name; no bundle is
        // passed.
        CommonFragmentActivity.start(context, fragmentName, null);
    }

    /**
     * 启动我的关注界面
     * @param context
     * @param fragmentName
     */
    public static void startFavorAct(Context context, String fragmentName) {
        CommonFragmentActivity.start(context, fragmentName, null);
    }

    /**
     * 启动我发布的文章界面
     * @param context
     * @param fragmentName
     */
    public static void startPublishArticleAct(Context context, String fragmentName) {
        CommonFragmentActivity.start(context, fragmentName, null);
    }

    /**
     * 启动我的评论界面
     * @param context
     * @param fragmentName
     */
    public static void startMyCommentAct(Context context, String fragmentName) {
        CommonFragmentActivity.start(context, fragmentName, null);
    }

    /**
     * 启动我的消息界面
     * @param context
     * @param fragmentName
     */
    public static void startMyMessageAct(Context context, String fragmentName) {
        CommonFragmentActivity.start(context, fragmentName, null);
    }

    public static void startImageAct(Context context, String fragmentName, Bundle bundle) {
        // Same call as startAct; the caller's bundle is passed on to the fragment activity.
        CommonFragmentActivity.start(context, fragmentName, bundle);
    }

    public static void startAct(Context context, String fragmentName, Bundle bundle) {
        // General form: any fragment name with an optional bundle.
        CommonFragmentActivity.start(context, fragmentName, bundle);
    }

    /**
     * 启动与玩家的数据对比界面
     * @param context Context
     * @param url 需要加载的url
     * @param enableShare 是否有分享权限
     * @param shareContent 分享内容
     */
    public static void startCompareWithMeAct(Context context, String url, boolean isShowTitle, boolean
            enableShare, String shareContent) {
        // The title comes from a string resource and the page uses the DATA_THEME loading style;
        // isShowTitle, enableShare and shareContent are passed through unchanged.
        CommonWebViewFragment.start(context, url, context.getString(R.string.data_compare_title), isShowTitle,
                enableShare, shareContent, LoadingHelper.THEME_TYPE.DATA_THEME);
    }
}
