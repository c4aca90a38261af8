/*
 * Gson model of one page of news items: list holds the HomeListBean entries, and lastId holds the
 * id of the last one. Unlike the other page beans, lastId has a setter, so app code can overwrite
 * it after parsing.
 */
package com.tortatix.esports.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description: 资讯列表一页，按 lastId 翻页
 */
public class HomeBean {
    @Expose
    @SerializedName("last_id")
    private String lastId; //请求结果数据的最后一条数据Id
    @Expose
    @SerializedName("list")
    private List<HomeListBean> list;

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public List<HomeListBean> getList() {
        return list;
    }
}
