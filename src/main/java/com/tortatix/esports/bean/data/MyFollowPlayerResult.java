/*
 * Holds the professional players the user follows, as Gson parses them, with ids, names, avatar,
 * team icon and score. As in MyFollowGamerResult, status is kept outside the JSON mapping and is
 * filled later with setStatus.
 */
package com.tortatix.esports.bean.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description: 我关注的职业选手
 */
public class MyFollowPlayerResult {
    @Expose
    @SerializedName("list")
    private List<MyFollowPlayerBean> list;

    public List<MyFollowPlayerBean> getList() {
        return list;
    }

    public static class MyFollowPlayerBean {
        @Expose
        @SerializedName("id")
        private String id;
        /**
         * This is separate from id. In MyFollowGamerBean, by contrast, the id itself is the Steam
         * id according to its comment.
         */
        @Expose
        @SerializedName("steamId")
        private String steamId;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("avatar")
        private String avatar;
        @Expose
        @SerializedName("teamIcon")
        private String teamIcon;
        @Expose
        @SerializedName("score")
        private String score;
        /**
         * This field is not annotated, so it is null until setStatus runs. Treat null apart from
         * "0" when showing the player as online or offline.
         */
        private String status; //在线状态，另行请求后填入；"0"为离线

        public String getId() {
            return id;
        }

        public String getSteamId() {
            return steamId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTeamIcon() {
            return teamIcon;
        }

        public String getScore() {
            return score;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
