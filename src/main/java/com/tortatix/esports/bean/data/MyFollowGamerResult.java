/*
 * Holds the Steam players the user follows, as Gson parses them, each with an id, name, avatar and
 * mmr. status is not mapped from the JSON. It is set afterwards through setStatus and is null
 * until then.
 */
package com.tortatix.esports.bean.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description: 我关注的 Steam 玩家
 */
public class MyFollowGamerResult {
    @Expose
    @SerializedName("list")
    private List<MyFollowGamerBean> list;

    public List<MyFollowGamerBean> getList() {
        return list;
    }

    public static class MyFollowGamerBean {
        @Expose
        @SerializedName("id")
        private String id; //Steam Id
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("avatar")
        private String avatar;
        @Expose
        @SerializedName("mmr")
        private String mmr;
        private String status; //在线状态，另行请求后填入；"0"为离线

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMmr() {
            return mmr;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
