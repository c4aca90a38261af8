/*
 * Maps home-feed items to list row types and their view holders, builds share text and a thumbnail
 * for an item, and routes a URI string to the screen that should open it. getInfoItemViewType
 * picks one of the int constants for an item, and getInfoItemViewHolder inflates the matching
 * layout for that constant, so the two switches must stay in step. uriStartAct launches screens
 * directly, while uriGetIntent only builds an Intent for the caller to start. buildCommentListBean
 * assembles a local comment from the signed-in user, and the nested beans are Gson payloads of
 * id/time pairs wrapped in a list.
 */
package com.tortatix.esports.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.bean.CommentListBean;
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.bean.InfoImageBean;
import com.tortatix.esports.bean.TagListBean;
import com.tortatix.esports.bean.UserBean;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewActivity;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewFragment;
import com.tortatix.esports.ui.home.detail.LongInfoDetailAct;
import com.tortatix.esports.ui.home.main.HomeActivity;
import com.tortatix.esports.ui.home.main.adapter.viewholder.AdViewHolderInfo;
import com.tortatix.esports.ui.home.main.adapter.viewholder.InfoBaseViewHolder;
import com.tortatix.esports.ui.home.main.adapter.viewholder.LongInfoViewHolderInfo;
import com.tortatix.esports.ui.home.main.adapter.viewholder.ShortInfoImage1HolderInfo;
import com.tortatix.esports.ui.home.main.adapter.viewholder.ShortInfoImage2HolderInfo;
import com.tortatix.esports.ui.home.main.adapter.viewholder.ShortInfoImage3HolderInfo;
import com.tortatix.esports.ui.home.main.adapter.viewholder.ShortInfoImage4HolderInfo;
import com.tortatix.esports.ui.home.main.adapter.viewholder.ShortInfoImage5HolderInfo;
import com.tortatix.esports.ui.home.main.adapter.viewholder.ShortInfoImage6HolderInfo;
import com.tortatix.esports.ui.home.main.adapter.viewholder.ShortInfoImage7HolderInfo;
import com.tortatix.esports.ui.home.main.adapter.viewholder.ShortInfoImage8HolderInfo;
import com.tortatix.esports.ui.home.main.adapter.viewholder.ShortInfoImage9HolderInfo;
import com.tortatix.esports.ui.home.main.adapter.viewholder.ShortInfoNoImageHolderInfo;
import com.tortatix.esports.ui.widget.LoadingHelper;

import io.realm.RealmList;

import java.util.ArrayList;

public class EsportUtils {

    /**
     * View-type ids shared by getInfoItemViewType and getInfoItemViewHolder. The values must stay
     * distinct, and SHORT_INFO_IMG_n is the type for exactly n images.
     */
    public static final int AD = 0;
    public static final int LONG_INFO = 1;
    public static final int SHORT_INFO_IMG_1 = 2;
    public static final int SHORT_INFO_IMG_2 = 3;
    public static final int SHORT_INFO_IMG_3 = 4;
    public static final int SHORT_INFO_IMG_4 = 5;
    public static final int SHORT_INFO_IMG_5 = 6;
    public static final int SHORT_INFO_IMG_6 = 7;
    public static final int SHORT_INFO_IMG_7 = 8;
    public static final int SHORT_INFO_IMG_8 = 9;
    public static final int SHORT_INFO_IMG_9 = 10;
    public static final int SHORT_INFO_NO_IMG = 11;

    /**
     * Character budget for share text, shared between the item content and the length of its url.
     */
    private static final int SHARE_MAX_LENGTH = 139;

    /**
     * Inflates the row layout for a view-type id and wraps it in the matching holder, and an id
     * outside the switch returns null. Inflation passes the parent with attachToRoot false, so the
     * row gets the parent's layout params while the list itself attaches it.
     */
    public static InfoBaseViewHolder getInfoItemViewHolder(Context ctx, int type, ViewGroup parent) {
        InfoBaseViewHolder holder = null;
        View view;
        switch (type) {
            case LONG_INFO:
                view = LayoutInflater.from(ctx).inflate(R.layout.long_info_layout, parent, false);
                holder = new LongInfoViewHolderInfo(ctx, view);
                break;
            case SHORT_INFO_IMG_1:
                view = LayoutInflater.from(ctx).inflate(R.layout.short_info_item_1, parent, false);
                holder = new ShortInfoImage1HolderInfo(ctx, view);
                break;
            case SHORT_INFO_IMG_2:
                view = LayoutInflater.from(ctx).inflate(R.layout.short_info_item_2, parent, false);
                holder = new ShortInfoImage2HolderInfo(ctx, view);
                break;
            case SHORT_INFO_IMG_3:
                view = LayoutInflater.from(ctx).inflate(R.layout.short_info_item_3, parent, false);
                holder = new ShortInfoImage3HolderInfo(ctx, view);
                break;
            case SHORT_INFO_IMG_4:
                view = LayoutInflater.from(ctx).inflate(R.layout.short_info_item_4, parent, false);
                holder = new ShortInfoImage4HolderInfo(ctx, view);
                break;
            case SHORT_INFO_IMG_5:
                view = LayoutInflater.from(ctx).inflate(R.layout.short_info_item_5, parent, false);
                holder = new ShortInfoImage5HolderInfo(ctx, view);
                break;
            case SHORT_INFO_IMG_6:
                view = LayoutInflater.from(ctx).inflate(R.layout.short_info_item_6, parent, false);
                holder = new ShortInfoImage6HolderInfo(ctx, view);
                break;
            case SHORT_INFO_IMG_7:
                view = LayoutInflater.from(ctx).inflate(R.layout.short_info_item_7, parent, false);
                holder = new ShortInfoImage7HolderInfo(ctx, view);
                break;
            case SHORT_INFO_IMG_8:
                view = LayoutInflater.from(ctx).inflate(R.layout.short_info_item_8, parent, false);
                holder = new ShortInfoImage8HolderInfo(ctx, view);
                break;
            case SHORT_INFO_IMG_9:
                view = LayoutInflater.from(ctx).inflate(R.layout.short_info_item_9, parent, false);
                holder = new ShortInfoImage9HolderInfo(ctx, view);
                break;
            case SHORT_INFO_NO_IMG:
                view = LayoutInflater.from(ctx).inflate(R.layout.short_info_no_image_item, parent, false);
                holder = new ShortInfoNoImageHolderInfo(ctx, view);
                break;
            case AD:
                view = LayoutInflater.from(ctx).inflate(R.layout.home_list_ad_item_layout, parent, false);
                holder = new AdViewHolderInfo(ctx, view);
                break;
        }
        return holder;
    }

    /**
     * Chooses a view-type id: type "0" is short info, "1" is long info, and anything else is an
     * ad. Short info uses the image-count layout only when there are images and no video cover
     * image, and otherwise becomes SHORT_INFO_NO_IMG. Example: 4 images with a null video gives
     * SHORT_INFO_IMG_4, while 4 images plus a video with an image gives SHORT_INFO_NO_IMG.
     */
    public static int getInfoItemViewType(final HomeListBean item) {
        int type = AD;
        if (item.getType().equals("0")) {
            int size = 0;
            if (item.getImageList() != null && item.getImageList().size() > 0
                    && (item.getVideo() == null || TextUtils.isEmpty(item.getVideo().getImage()))) {
                size = item.getImageList().size();
                // Counts above 9 match no case, so type keeps its AD starting value.
                switch (size) {
                    case 1:
                        type = SHORT_INFO_IMG_1;
                        break;
                    case 2:
                        type = SHORT_INFO_IMG_2;
                        break;
                    case 3:
                        type = SHORT_INFO_IMG_3;
                        break;
                    case 4:
                        type = SHORT_INFO_IMG_4;
                        break;
                    case 5:
                        type = SHORT_INFO_IMG_5;
                        break;
                    case 6:
                        type = SHORT_INFO_IMG_6;
                        break;
                    case 7:
                        type = SHORT_INFO_IMG_7;
                        break;
                    case 8:
                        type = SHORT_INFO_IMG_8;
                        break;

                    case 9:
                        type = SHORT_INFO_IMG_9;
                        break;
                }
            } else {
                type = SHORT_INFO_NO_IMG;
            }

        } else if (item.getType().equals("1")) {
            type = LONG_INFO;
        } else {
            type = AD;
        }

        return type;
    }

    /**
     * Treats the paging cursor as exhausted when it is null, empty or "0"; any other value means
     * another page can be requested.
     */
    public static boolean isHasMore(String time) {
        return !TextUtils.isEmpty(time) && !time.equals("0");
    }

    /**
     * Returns a fixed prompt when the content is empty. Otherwise it trims the content so that
     * content plus url fits SHARE_MAX_LENGTH, though only the content is returned.
     */
    public static String infoToShareContent(HomeListBean item) {
        String ret = item.getContent();
        if (TextUtils.isEmpty(ret)) {
            ret = "点击查看详情";
        } else {
            String url = item.getUrl();
            StringBuilder shareContent = new StringBuilder();
            // Example: a 39-char url leaves 100, so a 120-char content becomes its first 97 chars
            // plus "...", 100 in all. A url of 136 chars or more drives this to 3 or below, and
            // Math.max then keeps only "...".
            int maxContentLenght = SHARE_MAX_LENGTH - (TextUtils.isEmpty(url) ? 0 : url.length());
            if (!TextUtils.isEmpty(ret) && ret.length() > maxContentLenght) {
                ret = ret.substring(0, Math.max(0, maxContentLenght - 3)) + "...";
            }
            shareContent.append(ret);
            ret = shareContent.toString();
        }
        return ret;
    }


    /**
     * Uses the thumbnail of the first image, or null when the list is null or empty.
     */
    public static String infoToShareIMG(HomeListBean item) {
        String shareIMG = null;
        RealmList<InfoImageBean> imgList = item.getImageList();
        if (imgList != null && !imgList.isEmpty()) {
            shareIMG = imgList.get(0).getThumbUrl();
        }
        return shareIMG;
    }

    /**
     * Opens a URI and reports whether it was handled, removing spaces first. App-scheme URIs go
     * out as a VIEW intent, and URIs containing "rep_" open the web fragment with a tip built from
     * getRepShareContent. Other URIs open CommonWebViewActivity when they contain one of the two
     * listed hosts or when the context is not already that activity. Returns false for an empty
     * URI, or for an unlisted host while inside CommonWebViewActivity, leaving the caller to
     * handle it.
     */
    public static boolean uriStartAct(Context context, String uri) {
        boolean isOk = false;
        if (!TextUtils.isEmpty(uri)) {
            try {
                uri = uri.replaceAll(" ", "");
                if (uri.startsWith(context.getString(R.string.scheme_prefix)) || uri.contains("rep_")) {
                    if (uri.startsWith(context.getString(R.string.scheme_prefix))) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
                        // Single-top lets an instance of the target already on top receive the
                        // intent instead of stacking a new copy.
                        if (isStartBySingTop(context, uri)) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        }
                        context.startActivity(intent);
                    } else {
                        CommonWebViewFragment.start(context, uri, null, true, true, context.getString(R
                                .string.rep_share_content_tip, getRepShareContent(uri)), LoadingHelper.THEME_TYPE
                                .DATA_THEME);
                    }
                    isOk = true;
                } else if (uri.contains("app.766.com") || uri.contains("cbss.api.766.com") || !(context
                        instanceof CommonWebViewActivity)) {
                    isOk = true;
                    CommonWebViewActivity.start(context, uri);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.getInstance(context).showToast(R.string.no_activity);
                // the failure has been reported to the user, so the uri counts as handled
                isOk = true;
            }
        }
        return isOk;
    }

    /**
     * True only for the data or career host with the player path and an index of "lastest_match"
     * or "hero_statistics"; the hosts and the path come from string resources.
     */
    private static boolean isStartBySingTop(Context context, String rawUrl) {
        Uri uri = Uri.parse(rawUrl);
        String host = uri.getHost();
        String path = uri.getPath();
        String index = uri.getQueryParameter("index");
        String HOST_DATA = context.getString(R.string.uri_host_data);
        String HOST_CAREER = context.getString(R.string.uri_host_career);
        String PATH_PLAYER = context.getString(R.string.uri_path_player);
        return (HOST_DATA.equals(host) || HOST_CAREER.equals(host))
                && PATH_PLAYER.equals(path)
                && !TextUtils.isEmpty(index) && ("lastest_match".equals(index)
                || "hero_statistics".equals(index));
    }

    /**
     * Returns the label of the first rep_ key found, checked in the order written, or an empty
     * string. Because matching uses contains, a URI holding several keys gets the earliest one in
     * this chain.
     */
    private static String getRepShareContent(String raw) {
        String ret = "";
        return raw.contains("rep_skill") ? "技能" :
                raw.contains("rep_equipment") ? "出装" :
                        raw.contains("rep_road") ? "分路" :
                                raw.contains("rep_damage") ? "伤害" :
                                        raw.contains("rep_vision") ? "视野" :
                                                raw.contains("rep_goods") ? "物品" :
                                                        raw.contains("rep_battle") ? "团战" :
                                                                raw.contains("rep_economic") ? "经济" :
                                                                        raw.contains("rep_operation") ? "操作" :
                                                                                raw.contains("rep_rune") ? "符文" :
                                                                                        ret;
    }

    /**
     * Builds an Intent for a URI without starting it. An app-scheme URI gives a VIEW intent, and
     * one containing the info host opens LongInfoDetailAct with the url inside a Bundle stored
     * under "bundle". Any other http URI opens CommonWebViewActivity with "web_url", and the rest,
     * including an empty URI, fall back to HomeActivity. If an exception is thrown, a toast is
     * shown and the intent built so far is returned, which may be null.
     */
    public static Intent uriGetIntent(Context context, String uri) {
        Intent ret = null;
        if (TextUtils.isEmpty(uri)) {
            ret = new Intent(context, HomeActivity.class);
        }
        try {
            uri = uri.replaceAll(" ", "");
            if (uri.startsWith(context.getString(R.string.scheme_prefix))) {
                ret = new Intent("android.intent.action.VIEW", Uri.parse(uri));
            } else if (uri.contains(context.getString(R.string.info_host))) {
                ret = new Intent(context, LongInfoDetailAct.class);
                Bundle bd = new Bundle();
                bd.putString("url", uri);
                ret.putExtra("bundle", bd);
            } else if (uri.startsWith("http")) {
                ret = new Intent(context, CommonWebViewActivity.class);
                ret.putExtra("web_url", uri);
            } else {
                ret = new Intent(context, HomeActivity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.getInstance(context).showToast(R.string.no_activity);
        }
        return ret;
    }

    /**
     * Builds a synthetic tag with id "1" and the localized all-label, so code that matches tags by
     * id sees it as id "1".
     */
    public static TagListBean.TagBean getAllCategBean(Context ctx) {
        TagListBean.TagBean bean = new TagListBean.TagBean();
        bean.setId("1");
        bean.setName(ctx.getString(R.string.tag_all));
        return bean;
    }

    public static CommentListBean buildCommentListBean(Context ctx, String content, CommentListBean
            replyCommentBean) {
        UserBean user = UserManager.getInstance(ctx).getUserInfo();
        CommentListBean bean = new CommentListBean();
        // The first 10 digits of a 13-digit millisecond count give epoch seconds, e.g.
        // 1700000000123 becomes 1700000000.
        bean.setTime(String.valueOf(System.currentTimeMillis()).substring(0, 10));
        bean.setLikeCount(0);
        bean.setNickName(user.getUserName());
        bean.setAvatarUrl(user.getAvatar());
        bean.setUserId(user.getUserId());
        if (replyCommentBean != null) {
            bean.setReplyUserNick(replyCommentBean.getNickName());
            if (TextUtils.isEmpty(replyCommentBean.getReplyUserNick())) {
                bean.setContent(content + "@" + bean.getReplyUserNick() + replyCommentBean.getContent());
            } else {
                // Example: replying to B, whose content is "ok@Ahi" with reply nick "A", yields
                // content + "@B" + "ok".
                bean.setContent(content + "@" + bean.getReplyUserNick() + replyCommentBean.getContent()
                        .substring(0, replyCommentBean.getContent().indexOf("@" + replyCommentBean.getReplyUserNick
                                ())));
            }
        } else {
            bean.setContent(content);
        }
        return bean;
    }

    public static class UploadBean {

        @SerializedName("list")
        @Expose
        private ArrayList<FavorUploadBean> list;

        public ArrayList<FavorUploadBean> getList() {
            return list;
        }

        public void setList(ArrayList<FavorUploadBean> list) {
            this.list = list;
        }
    }

    /**
     * One entry of that list: an id and a time, both sent as strings under those JSON keys.
     */
    public static class FavorUploadBean {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("time")
        @Expose
        private String time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

    }

}
