/*
 * Holds four notice totals returned by the server. Gson maps them from snake_case JSON keys into
 * camelCase fields, which have plain getters and setters.
 */
package com.tortatix.esports.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description: 通知总数
 */
public class NewNoticeBean implements Serializable {
    /**
     * The totals arrive as Strings, so callers must parse them and handle null when a key is
     * missing from the response.
     */
    @SerializedName("new_message")
    @Expose
    private String newMessage; //通知消息
    @SerializedName("new_comment")
    @Expose
    private String newComment; //评论通知总数
    @SerializedName("new_reply_my_comment")
    @Expose
    private String newReplyMyComment; //回复"我"评论的通知总数
    /**
     * Read from new_reply_my_info. Like the other totals, it stays null until the JSON supplies it
     * or the setter is called.
     */
    @SerializedName("new_reply_my_info")
    @Expose
    private String newReplyMyInfo;

    public String getNewMessage() {
        return newMessage;
    }

    public void setNewMessage(String newMessage) {
        this.newMessage = newMessage;
    }

    public String getNewComment() {
        return newComment;
    }

    public void setNewComment(String newComment) {
        this.newComment = newComment;
    }

    public String getNewReplyMyComment() {
        return newReplyMyComment;
    }

    public void setNewReplyMyComment(String newReplyMyComment) {
        this.newReplyMyComment = newReplyMyComment;
    }

    public String getNewReplyMyInfo() {
        return newReplyMyInfo;
    }

    public void setNewReplyMyInfo(String newReplyMyInfo) {
        this.newReplyMyInfo = newReplyMyInfo;
    }
}
