/*
 * Read-only Gson model of one page of messages: list holds MessageListBean entries, and lastId
 * holds the id that ends the page. Either field is null when its key is absent.
 */
package com.tortatix.esports.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description: 我的消息列表一页
 */
public class MessageBean {
    @Expose
    @SerializedName("last_id")
    private String lastId; //请求结果数据的最后一条数据Id
    @Expose
    @SerializedName("list")
    private List<MessageListBean> list;

    public String getLastId() {
        return lastId;
    }

    public List<MessageListBean> getList() {
        return list;
    }
}
