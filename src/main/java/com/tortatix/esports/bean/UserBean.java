/*
 * Gson model of the signed-in user: the id and token, profile fields, the names of linked accounts
 * and Steam details. Almost every value is a String, and every field has a getter and a setter, so
 * the app can change any of them after login and write the object back. hasPwd is the only boolean
 * and the only field with a non-default starting value.
 */
package com.tortatix.esports.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Description: 用户信息；登录后由 UserManager 存入 SharedPreferences
 */
public class UserBean {
    @Expose
    @SerializedName("user_id")
    private String userId;
    /**
     * Stored exactly as given; setToken replaces it in place.
     */
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("user_name")
    private String userName;
    @Expose
    @SerializedName("avatar")
    private String avatar;
    /**
     * Kept as a String, so compare it as text; this class fixes no set of values for it.
     */
    @Expose
    @SerializedName("gender")
    private String gender;
    @Expose
    @SerializedName("phone")
    private String phone; //绑定的手机号，为空表示未绑定
    @Expose
    @SerializedName("weixin_name")
    private String weixinName; //绑定的第三方账号昵称，为空表示未绑定
    @Expose
    @SerializedName("qq_name")
    private String qqName;
    @Expose
    @SerializedName("sina_name")
    private String sinaName;
    /**
     * Compare it with "2".equals(steamStatus), which also returns false when the field is null.
     */
    @Expose
    @SerializedName("steam_status")
    private String steamStatus; //"2"为已认证
    @Expose
    @SerializedName("steam_id")
    private String steamId;
    @Expose
    @SerializedName("steam_name")
    private String steamName;
    @Expose
    @SerializedName("steam_avatar")
    private String steamAvatar;
    @Expose
    @SerializedName("steam_prof")
    private String steamProf;
    /**
     * Kept as a String. Its getter is getIsEditor but its setter is setEditor, so a tool that
     * pairs getX with setX by name would not match them.
     */
    @Expose
    @SerializedName("is_editor")
    private String isEditor; //是否在上稿状态
    /**
     * The class has an implicit no-argument constructor, so Gson runs this initializer. A reply
     * without has_pwd therefore leaves true, and only an explicit false clears it.
     */
    @Expose
    @SerializedName("has_pwd")
    private boolean hasPwd = true; //是否设置过密码

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWeixinName() {
        return weixinName;
    }

    public void setWeixinName(String weixinName) {
        this.weixinName = weixinName;
    }

    public String getQqName() {
        return qqName;
    }

    public void setQqName(String qqName) {
        this.qqName = qqName;
    }

    public String getSinaName() {
        return sinaName;
    }

    public void setSinaName(String sinaName) {
        this.sinaName = sinaName;
    }

    public String getSteamStatus() {
        return steamStatus;
    }

    public void setSteamStatus(String steamStatus) {
        this.steamStatus = steamStatus;
    }

    public String getSteamId() {
        return steamId;
    }

    public void setSteamId(String steamId) {
        this.steamId = steamId;
    }

    public String getSteamName() {
        return steamName;
    }

    public void setSteamName(String steamName) {
        this.steamName = steamName;
    }

    public String getSteamAvatar() {
        return steamAvatar;
    }

    public void setSteamAvatar(String steamAvatar) {
        this.steamAvatar = steamAvatar;
    }

    public String getSteamProf() {
        return steamProf;
    }

    public void setSteamProf(String steamProf) {
        this.steamProf = steamProf;
    }

    public boolean isHasPwd() {
        return hasPwd;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public String getIsEditor() {
        return isEditor;
    }

    public void setEditor(String isEditor) {
        this.isEditor = isEditor;
    }
}
