/*
 * Holds two public int values, team1 and team2, which Gson leaves at 0 when a key is absent.
 */
package com.tortatix.esports.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Description: 支持某支队伍
 */
public class SupportBean {
    @SerializedName("team1")
    @Expose
    public int team1; //对1队的支持
    @SerializedName("team2")
    @Expose
    public int team2; //对2队的支持

}
