/*
 * Gson-mapped result of a combined search, split into typed groups that each have a title and a
 * list of hits. The JSON does not give each hit its group's type. So typeId and type on DataBean
 * are plain fields without @Expose, and they are filled from the enclosing group through the
 * setters. After that, hits taken out of their groups can still be told apart by type.
 */
package com.tortatix.esports.ui.data.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 综合搜索结果，按类型分组
 */
public class ComplexSearchModel {
    @Expose
    @SerializedName("data")
    private List<ComplexSearchBean> data;

    public List<ComplexSearchBean> getData() {
        return data;
    }

    /**
     * 一组结果；typeId：1战队，2职业选手，3、7不展示，4英雄，5物品，6玩家
     */
    public static class ComplexSearchBean {
        @Expose
        @SerializedName("typeId")
        private int typeId;
        @Expose
        @SerializedName("type")
        private String type; //分组标题
        @Expose
        @SerializedName("data")
        private List<DataBean> data;

        public int getTypeId() {
            return typeId;
        }

        public String getType() {
            return type;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            @Expose
            @SerializedName("id")
            private String id;
            @Expose
            @SerializedName("name")
            private String name;
            @Expose
            @SerializedName("icon")
            private String icon;
            @Expose
            @SerializedName("extAttr1")
            private String extAttr1; //战队为地区旗帜，选手为战队图标
            /**
             * Not read from JSON, so it stays 0 until setTypeId is called, and 0 is none of the
             * listed group ids.
             */
            private int typeId; //由所在分组填入
            /**
             * Group title copied from the enclosing ComplexSearchBean; it is null until setType is
             * called.
             */
            private String type;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getExtAttr1() {
                return extAttr1;
            }

            public int getTypeId() {
                return typeId;
            }

            public void setTypeId(int typeId) {
                this.typeId = typeId;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
