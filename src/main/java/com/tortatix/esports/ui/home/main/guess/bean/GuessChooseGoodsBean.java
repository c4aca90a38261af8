/*
 * Gson model of one page of goods offered for a bet: the page's lastId cursor value, the list of
 * Goods, and three limits that apply to the whole selection. Gson fills the private fields by
 * reflection through the @SerializedName keys. The getters and setters only read and write those
 * fields, so nothing here enforces the limits against the goods a user picks.
 */
package com.tortatix.esports.ui.home.main.guess.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 可用于投注的饰品，按 lastId 翻页，带本次投注的限制
 */
public class GuessChooseGoodsBean {
    @Expose
    @SerializedName("last_id")
    private String lastId;
    /**
     * An int, so when the JSON has no goods_count_max key it stays 0, like the two price caps
     * below; code that checks a selection against these limits must decide what 0 means.
     */
    @Expose
    @SerializedName("goods_count_max")
    private int goodsCountMax; //最多选几件
    @Expose
    @SerializedName("goods_price_max")
    private float goodsPriceMax; //单件价格上限
    /**
     * A float, so a sum of Goods prices compared with this cap is approximate; for example, 0.1f
     * added ten times gives 1.0000001f, not 1.0f.
     */
    @Expose
    @SerializedName("total_price_max")
    private float totalPriceMax; //总价上限
    @Expose
    @SerializedName("list")
    private List<Goods> list;

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public int getGoodsCountMax() {
        return goodsCountMax;
    }

    public void setGoodsCountMax(int goodsCountMax) {
        this.goodsCountMax = goodsCountMax;
    }

    public float getGoodsPriceMax() {
        return goodsPriceMax;
    }

    public void setGoodsPriceMax(float goodsPriceMax) {
        this.goodsPriceMax = goodsPriceMax;
    }

    public float getTotalPriceMax() {
        return totalPriceMax;
    }

    public void setTotalPriceMax(float totalPriceMax) {
        this.totalPriceMax = totalPriceMax;
    }

    public List<Goods> getList() {
        return list;
    }

    public void setList(List<Goods> list) {
        this.list = list;
    }

    /**
     * Static and Serializable on its own, so a single Goods can be put into an Intent or Bundle
     * without the enclosing page, which is not Serializable.
     */
    public static class Goods implements Serializable {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("price")
        private float price;
        @Expose
        @SerializedName("thumbnail")
        private String thumbnail;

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

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }
    }
}
