/*
 * Gson model for a match list response: the series entries plus the hasMore flag, both read from
 * JSON keys of the same names, and toString prints both.
 */
package com.tortatix.esports.bean.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MatchWrapper {

    @Expose
    @SerializedName("hasMore")
    public boolean hasMore;

    @Expose
    @SerializedName("series")
    public List<MatchSeries> series;

    @Override
    public String toString() {
        return "MatchWrapper{" +
                "hasMore=" + hasMore +
                ", series=" + series +
                '}';
    }
}
