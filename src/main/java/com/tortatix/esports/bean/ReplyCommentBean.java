/*
 * Holds a result of replies to the user's comments: the list of entries plus the id of the last
 * entry, each with a getter and setter.
 */
package com.tortatix.esports.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 回复"我"的评论实体类
 */
public class ReplyCommentBean implements Serializable {
    @Expose
    @SerializedName("last_id")
    private String lastId; //请求结果数据的最后一条数据Id
    /**
     * Gson leaves this list null when the response has no list key, so callers must check before
     * iterating.
     */
    @Expose
    @SerializedName("list")
    private List<ReplyCommentListBean> list;

    public List<ReplyCommentListBean> getList() {
        return list;
    }

    public String getLastId() {
        return lastId;
    }

    public void setList(List<ReplyCommentListBean> list) {
        this.list = list;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }
}
