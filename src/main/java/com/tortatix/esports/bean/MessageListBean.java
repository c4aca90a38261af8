/*
 * One message, parsed by Gson and Serializable, so it can be passed whole. Every value is a
 * String, the time and the flags included. Most fields have setters, so a message can also be
 * built or changed locally.
 */
package com.tortatix.esports.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description: 一条消息；url 为空时打开默认详情页
 */
public class MessageListBean implements Serializable {
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Compared as a String, so test it with equals against the expected text.
     */
    @Expose
    @SerializedName("type")
    private String type; //"0"为只在本地记录已读的消息
    @Expose
    @SerializedName("publisher")
    private String publisher;
    @Expose
    @SerializedName("icon")
    private String icon;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("time")
    private String time; //时间戳
    @Expose
    @SerializedName("url")
    private String url;
    /**
     * Compare it with the String "1", not with a number. setReadStatus lets the app mark a message
     * as read locally.
     */
    @Expose
    @SerializedName("read_status")
    private String readStatus; //"1"为已读

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }
}
