/*
 * One comment, parsed by Gson and passed around as Serializable, with setters so the app can edit
 * it in place. The fields tied to JSON keys come from the server. liked and empty carry no
 * annotations, so app code sets them. Every field is a String, int or boolean, so the whole object
 * serializes. ReplyCommentListBean extends this class with the resource the comment was made on.
 */
package com.tortatix.esports.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description: 单条评论
 */
public class CommentListBean implements Serializable {
    @Expose
    @SerializedName("comment_id")
    private String commentId;
    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("avatar_url")
    private String avatarUrl;
    @Expose
    @SerializedName("nick_name")
    private String nickName;
    @Expose
    @SerializedName("time")
    private String time; //秒级时间戳
    @Expose
    @SerializedName("content")
    private String content;
    /**
     * An int, so a missing like_count reads as 0. setLikeCount lets the count change locally, for
     * example after a like.
     */
    @Expose
    @SerializedName("like_count")
    private int likeCount;
    @Expose
    @SerializedName("reply_user_nick")
    private String replyUserNick; //被回复人的昵称，内容中以"@昵称"出现
    /**
     * There is no setter for this field, so its value changes only through parsing.
     */
    @Expose
    @SerializedName("steam_status")
    private String steamStatus; //"2"为已认证
    private boolean liked;
    /**
     * Starts false; setEmpty(true) is the way this flag is raised for a placeholder row.
     */
    private boolean empty; //列表无数据时的占位项

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getReplyUserNick() {
        return replyUserNick;
    }

    public void setReplyUserNick(String replyUserNick) {
        this.replyUserNick = replyUserNick;
    }

    public String getSteamStatus() {
        return steamStatus;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}
