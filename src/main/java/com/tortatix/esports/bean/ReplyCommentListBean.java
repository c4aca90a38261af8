/*
 * A comment together with the resource it was made on: it inherits every CommentListBean field and
 * adds a nested Resource read by Gson. Resource is Serializable like its parent, so the whole
 * reply, resource included, can be serialized. resource is null when the JSON has no such key.
 */
package com.tortatix.esports.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description: 回复"我"的一条评论，带被评论的资源
 */
public class ReplyCommentListBean extends CommentListBean {
    @Expose
    @SerializedName("resource")
    private Resource resource;

    public Resource getResource() {
        return resource;
    }

    public static class Resource implements Serializable {
        @Expose
        @SerializedName("res_type")
        private String resType; //"0"为资讯
        @Expose
        @SerializedName("res_id")
        private String resId;
        @Expose
        @SerializedName("publisher")
        private String publisher;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("thumb")
        private String thumb;
        /**
         * All Resource fields are read-only, and any of them is null when the JSON leaves it out.
         */
        @Expose
        @SerializedName("url")
        private String url;

        public String getResType() {
            return resType;
        }

        public String getResId() {
            return resId;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getTitle() {
            return title;
        }

        public String getThumb() {
            return thumb;
        }

        public String getUrl() {
            return url;
        }
    }
}
