/*
 * Holds one page of Steam friend entries parsed from JSON, with the page counters totalPage and
 * currPage kept beside the list. The nested SteamFriendBean carries each friend's fields. Both
 * classes implement Serializable, and serializing a page also serializes its list, so the element
 * type must stay serializable.
 */
package com.tortatix.esports.bean.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SteamFriendsResult implements Serializable {

    /**
     * Page counters are stored as received; nothing here checks that currPage lies within
     * totalPage.
     */
    @Expose
    private int totalPage;
    @Expose
    private int currPage;
    @Expose
    private List<SteamFriendBean> list;

    public List<SteamFriendBean> getList() {
        return list;
    }

    public void setList(List<SteamFriendBean> list) {
        this.list = list;
    }
    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }



    public int getCurrPage() {
        return currPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    /**
     * One friend row; each field is read from the JSON key of the same name except personName,
     * which comes from the key personname.
     */
    public static class SteamFriendBean implements Serializable{

        @Expose
        private String steamId;
        @Expose
        private String icon;
        @Expose
        @SerializedName("personname")
        private String personName;
        @Expose
        private double winRate;
        @Expose
        private int pickNumber;
        /**
         * isPro and status stay Strings and winRate stays a double, exactly as the JSON gives
         * them; no conversion or formatting happens in this class.
         */
        @Expose
        private String isPro;
        @Expose
        private String status;

        public String getSteamId() {
            return steamId;
        }

        public void setSteamId(String steamId) {
            this.steamId = steamId;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPersonName() {
            return personName;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public double getWinRate() {
            return winRate;
        }

        public void setWinRate(double winRate) {
            this.winRate = winRate;
        }

        public int getPickNumber() {
            return pickNumber;
        }

        public void setPickNumber(int pickNumber) {
            this.pickNumber = pickNumber;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIsPro() {
            return isPro;
        }

        public void setIsPro(String isPro) {
            this.isPro = isPro;
        }
    }
}
