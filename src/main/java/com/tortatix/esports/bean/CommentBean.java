/*
 * One page of comments as parsed by Gson: lastId marks where the page ends, and the hot list and
 * the full list both hold CommentListBean items.
 */
package com.tortatix.esports.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description: 评论列表一页，首页另带热门评论
 */
public class CommentBean {
    @Expose
    @SerializedName("last_id")
    private String lastId; //请求结果数据的最后一条数据Id
    @Expose
    @SerializedName("hot_list")
    private List<CommentListBean> hotCommentList; //热门评论，只在第一页返回
    @Expose
    @SerializedName("list")
    private List<CommentListBean> allCommentList;

    public String getLastId() {
        return lastId;
    }

    public List<CommentListBean> getHotCommentList() {
        return hotCommentList;
    }

    public List<CommentListBean> getAllCommentList() {
        return allCommentList;
    }
}
