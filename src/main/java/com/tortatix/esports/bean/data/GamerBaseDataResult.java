/*
 * Holds a Steam player's basic profile as Gson parses it: nickname, icon, time of the latest match
 * and an auth flag. Every field is read-only after parsing.
 */
package com.tortatix.esports.bean.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Description: Steam 玩家的基本资料
 */
public class GamerBaseDataResult {
    @Expose
    @SerializedName("personname")
    private String personname; //Steam 昵称
    @Expose
    @SerializedName("icon")
    private String icon;
    /**
     * Check for 0 before formatting this as a date, or the display would show the start of the
     * epoch instead of "no record".
     */
    @Expose
    @SerializedName("lastGameTime")
    private long lastGameTime; //最近一场比赛的时间（秒），0为没有记录
    @Expose
    @SerializedName("auth")
    private String auth; //"1"为认证玩家

    public String getPersonname() {
        return personname;
    }

    public String getIcon() {
        return icon;
    }

    public long getLastGameTime() {
        return lastGameTime;
    }

    public String getAuth() {
        return auth;
    }
}
