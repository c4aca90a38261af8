/*
 * Holds the online status of several Steam players as Gson parses it. There is one
 * FriendStatusBean per requested id, and each pairs a steamId with a status string.
 */
package com.tortatix.esports.bean.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description: 一组 Steam 玩家的在线状态，顺序与请求的 Id 相同
 */
public class FriendStatusResult {
    /**
     * Per the class comment, entries follow the order of the requested ids, so index i answers the
     * i-th id. The list is null when the JSON lacks the key.
     */
    @Expose
    @SerializedName("status")
    private List<FriendStatusBean> status;

    public List<FriendStatusBean> getStatus() {
        return status;
    }

    public static class FriendStatusBean {
        @Expose
        @SerializedName("steamId")
        private String steamId;
        @Expose
        @SerializedName("status")
        private String status; //"1"为游戏中，"0"为离线

        public String getSteamId() {
            return steamId;
        }

        public String getStatus() {
            return status;
        }
    }
}
