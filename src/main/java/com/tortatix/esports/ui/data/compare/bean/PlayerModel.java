/*
 * Gson-mapped response that lists comparable players in named groups, each pairing a group name
 * with its PlayerBean entries. Getters return the deserialized values as they are, so an absent
 * list or data field comes back null.
 */
package com.tortatix.esports.ui.data.compare.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 可供比较的玩家，按分组返回（如"我"、好友）
 */
public class PlayerModel {
    @Expose
    @SerializedName("list")
    private List<PlayerItem> list;

    public List<PlayerItem> getList() {
        return list;
    }

    public static class PlayerItem {
        @Expose
        @SerializedName("indexType")
        private String indexType; //分组名
        @Expose
        @SerializedName("data")
        private List<PlayerBean> data;

        public String getIndexType() {
            return indexType;
        }

        public List<PlayerBean> getData() {
            return data;
        }
    }
}
