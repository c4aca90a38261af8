/*
 * Holds a Gson-parsed search result as two PlayerBean lists, read from the JSON keys "playerList"
 * and "proList". The plain getters and setters return and store those lists as given.
 */
package com.tortatix.esports.ui.data.compare.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CompareSearchModel {

    @Expose
    @SerializedName("playerList")
    private List<PlayerBean> playerList;
    @Expose
    @SerializedName("proList")
    private List<PlayerBean> proList;

    public List<PlayerBean> getPlayerList() {
        return playerList;
    }

    public void setPlayerList(List<PlayerBean> playerList) {
        this.playerList = playerList;
    }

    public List<PlayerBean> getProList() {
        return proList;
    }

    public void setProList(List<PlayerBean> proList) {
        this.proList = proList;
    }

}
