/*
 * Gson model of one bot. The chooser parses count as an int and splits goodsId on commas.
 */
package com.tortatix.esports.ui.center.guess.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bot {
    @Expose
    public String id;

    @Expose
    public String name;

    @Expose
    public String thumbnail;

    @Expose
    public String count;

    @Expose
    @SerializedName("goods_id")
    public String goodsId;
}
