/*
 * Gson model of the category tags for matches: a list of GuessTagBean, each holding just an id and
 * a display name.
 */
package com.tortatix.esports.ui.home.main.guess.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 竞猜赛事的分类标签
 */
public class GuessTagListBean {
    /**
     * Null rather than empty when the JSON has no list key.
     */
    @Expose
    @SerializedName("list")
    private List<GuessTagBean> list;

    public List<GuessTagBean> getList() {
        return list;
    }

    public void setList(List<GuessTagBean> list) {
        this.list = list;
    }

    public static class GuessTagBean {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("name")
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
