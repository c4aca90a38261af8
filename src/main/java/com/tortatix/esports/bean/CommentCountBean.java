/*
 * Gson model holding one comment count, kept as the String the JSON gives, so it must be parsed
 * before any arithmetic.
 */
package com.tortatix.esports.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Description: 某个对象的评论数
 */
public class CommentCountBean {
    @Expose
    @SerializedName("comment_count")
    private String commentCount;

    public String getCommentCount() {
        return commentCount;
    }
}
