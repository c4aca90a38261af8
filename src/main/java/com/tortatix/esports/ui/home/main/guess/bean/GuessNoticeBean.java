/*
 * Gson model of the notice flags on the guessing home page: an int flag for new notices and an
 * optional ImportantNotice with an id and text content.
 */
package com.tortatix.esports.ui.home.main.guess.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 竞猜首页的公告提示
 */
public class GuessNoticeBean {
    /**
     * A missing key reads as 0, which is treated the same as any other value that is not 1.
     */
    @Expose
    @SerializedName("newer_notice")
    private int newerNotice; //1为有新公告
    /**
     * Null when the JSON has no important_notice object, so check it before calling getContent.
     */
    @Expose
    @SerializedName("important_notice")
    private ImportantNotice importantNotice;

    public int getNewerNotice() {
        return newerNotice;
    }

    public void setNewerNotice(int newerNotice) {
        this.newerNotice = newerNotice;
    }

    public ImportantNotice getImportantNotice() {
        return importantNotice;
    }

    public void setImportantNotice(ImportantNotice importantNotice) {
        this.importantNotice = importantNotice;
    }

    public static class ImportantNotice {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("content")
        private String content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
