/*
 * One page of player statistics: list holds the entries, currPage and totalPage place the page,
 * and size is kept as the JSON gives it.
 */
package com.tortatix.esports.bean.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * MatchPlayerResult
 */
public class MatchPlayerResult {
    @Expose
    @SerializedName("currPage")
    public int currPage;
    @Expose
    @SerializedName("list")
    public List<MatchPlayerBean> list;
    @Expose
    @SerializedName("size")
    public int size;
    @Expose
    @SerializedName("totalPage")
    public int totalPage;
}
