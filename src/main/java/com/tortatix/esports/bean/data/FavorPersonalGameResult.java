/*
 * Holds one page of the user's favourite personal games as Gson parses it from JSON: a list of
 * per-game summaries plus the id that the next page request continues from. Each @SerializedName
 * ties a JSON key to a private field. The fields are read only through getters and have no
 * setters, so a parsed object is not changed by this class.
 */
package com.tortatix.esports.bean.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description: 我收藏的个人比赛，按 lastId 翻页
 */
public class FavorPersonalGameResult {
    /**
     * Per the class comment, this is the cursor for the next page. Gson leaves it null when the
     * JSON has no last_id key.
     */
    @Expose
    @SerializedName("last_id")
    private String lastId; //请求结果数据的最后一条数据Id
    @Expose
    @SerializedName("list")
    private List<FavorPersonalGameBean> list;

    public String getLastId() {
        return lastId;
    }

    public List<FavorPersonalGameBean> getList() {
        return list;
    }

    public static class FavorPersonalGameBean {
        @Expose
        @SerializedName("gameId")
        private String gameId;
        @Expose
        @SerializedName("result")
        private String result; //"1"为胜
        @Expose
        @SerializedName("skill")
        private String skill; //"1" normal，"2" high，其余 very high
        /**
         * The value is in seconds, so multiply it by 1000 before passing it to APIs that take
         * milliseconds, such as java.util.Date.
         */
        @Expose
        @SerializedName("startTime")
        private long startTime; //秒
        @Expose
        @SerializedName("gameMode")
        private String gameMode;
        @Expose
        @SerializedName("heroIcon")
        private String heroIcon;
        /**
         * kda arrives as a number, while kill, death and assist arrive as strings. A missing kda
         * key leaves 0.0, which a reader can't tell apart from a real zero.
         */
        @Expose
        @SerializedName("kda")
        private double kda;
        @Expose
        @SerializedName("kill")
        private String kill;
        @Expose
        @SerializedName("death")
        private String death;
        @Expose
        @SerializedName("assist")
        private String assist;

        public String getGameId() {
            return gameId;
        }

        public String getResult() {
            return result;
        }

        public String getSkill() {
            return skill;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getGameMode() {
            return gameMode;
        }

        public String getHeroIcon() {
            return heroIcon;
        }

        public double getKda() {
            return kda;
        }

        public String getKill() {
            return kill;
        }

        public String getDeath() {
            return death;
        }

        public String getAssist() {
            return assist;
        }
    }
}
