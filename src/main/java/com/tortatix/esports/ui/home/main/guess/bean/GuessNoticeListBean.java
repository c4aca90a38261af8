/*
 * Gson model of one page of notices: a lastId cursor value and a list of GuessNotice entries, each
 * with an id, a title, a time and a url.
 */
package com.tortatix.esports.ui.home.main.guess.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 竞猜公告列表，按 lastId 翻页
 */
public class GuessNoticeListBean {
    @Expose
    @SerializedName("last_id")
    private String lastId;
    @Expose
    @SerializedName("list")
    private List<GuessNotice> list;

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public List<GuessNotice> getList() {
        return list;
    }

    public void setList(List<GuessNotice> list) {
        this.list = list;
    }

    public static class GuessNotice {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("title")
        private String title;
        /**
         * Stays a String because it may hold text instead of digits. Parse it as seconds only
         * where it is known to be a timestamp, and multiply by 1000 for millisecond APIs.
         */
        @Expose
        @SerializedName("time")
        private String time; //时间戳（秒）；帮助页里为说明文字
        /**
         * Null when the key is missing; nothing here checks that the value is a well-formed URL.
         */
        @Expose
        @SerializedName("url")
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
