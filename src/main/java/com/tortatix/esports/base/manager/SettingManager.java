/*
 * Holds the user's image-display and push-notification switches plus the last notice id. All are
 * read from SharedPreferences once, when the singleton is built, and cached in fields. Each setter
 * updates its field and writes the same key back, so getters never touch storage and the values
 * survive restarts.
 */
package com.tortatix.esports.base.manager;

import android.content.Context;

import com.tortatix.esports.base.utils.SharedPreferencesUtil;

/**
 * access some setting info from SharedPreference
 */
public class SettingManager {

    /**
     * Created by the first getInstance call; that caller's context is the one stored.
     */
    private static SettingManager mInstance;//设置统一管理对象

    private Context context;
    private boolean isShowImage;//显示图片
    private boolean isPushNewComment;//评论信息推送提醒
    private boolean isPushMatch;//赛事信息推送提醒
    private boolean isPushInfo;//资讯信息推送提醒
    private boolean isPushOfficial;// 官方推送开关
    private int lastNotice;

    private SettingManager(Context context) {
        this.context = context;
        // Every boolean switch defaults to true when its key was never saved.
        isShowImage = SharedPreferencesUtil.getInstance(context).getBoolean("show_image_key", true);//默认为显示一下图片
        isPushNewComment = SharedPreferencesUtil.getInstance(context).getBoolean("push_comment_key", true);
        isPushMatch = SharedPreferencesUtil.getInstance(context).getBoolean("push_match_key", true);
        isPushInfo = SharedPreferencesUtil.getInstance(context).getBoolean("push_info_key", true);
        isPushOfficial = SharedPreferencesUtil.getInstance(context).getBoolean("push_official_key", true);
        // Uses getIntParam's own default when notice_id was never saved.
        lastNotice = SharedPreferencesUtil.getInstance(context).getIntParam("notice_id");
    }

    public static SettingManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SettingManager(context);
        }
        return mInstance;
    }

    /*是否显示图片*/
    public boolean isShowImage() {
        return isShowImage;
    }

    public void setShowImage(boolean showImage) {
        isShowImage = showImage;
        // Field and stored key are updated together; the other setters follow the same pattern
        // with their own keys.
        SharedPreferencesUtil.getInstance(context).saveBooleanParam("show_image_key", showImage);
    }

    public boolean isPushNewComment() {
        return isPushNewComment;
    }

    public void setPushNewComment(boolean pushNewComment) {
        isPushNewComment = pushNewComment;
        SharedPreferencesUtil.getInstance(context).saveBooleanParam("push_comment_key", pushNewComment);
    }

    public boolean isPushMatch() {
        return isPushMatch;
    }

    public void setPushMatch(boolean pushMatch) {
        isPushMatch = pushMatch;
        SharedPreferencesUtil.getInstance(context).saveBooleanParam("push_match_key", pushMatch);
    }

    public boolean isPushInfo() {
        return isPushInfo;
    }

    public void setPushInfo(boolean pushInfo) {
        isPushInfo = pushInfo;
        SharedPreferencesUtil.getInstance(context).saveBooleanParam("push_info_key", pushInfo);
    }

    public boolean isPushOfficial() {
        return isPushOfficial;
    }

    public void setPushOfficial(boolean pushOfficial) {
        isPushOfficial = pushOfficial;
        SharedPreferencesUtil.getInstance(context).saveBooleanParam("push_official_key", pushOfficial);
    }

    public int getLastNotice() {
        return lastNotice;
    }

    /**
     * Stores the id under notice_id; getLastNotice returns the cached copy.
     */
    public void setLastNotice(int id) {
        lastNotice = id;
        SharedPreferencesUtil.getInstance(context).saveIntParam("notice_id", id);
    }
}
