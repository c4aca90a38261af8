/*
 * Gson model of a match's live video: an int flag and an ArrayList of named sources. Each
 * VideoSourceBean is Serializable and holds only Strings, so the list can be passed whole.
 */
package com.tortatix.esports.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: 比赛直播的视频源
 */
public class VideoSourceResult {
    @Expose
    @SerializedName("isVideoLive")
    private int isVideoLive; //1为有视频直播
    @Expose
    @SerializedName("list")
    private ArrayList<VideoSourceBean> list;

    public int getIsVideoLive() {
        return isVideoLive;
    }

    public ArrayList<VideoSourceBean> getList() {
        return list;
    }

    public static class VideoSourceBean implements Serializable {
        @Expose
        @SerializedName("name")
        private String name; //视频源名称，如平台名
        @Expose
        @SerializedName("url")
        private String url; //直播地址

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
