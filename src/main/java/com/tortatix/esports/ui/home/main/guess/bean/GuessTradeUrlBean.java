/*
 * Gson model of config.bet inside the client config, holding a url pattern and a script. It has
 * getters only and no setters, so only Gson fills it, by reflection.
 */
package com.tortatix.esports.ui.home.main.guess.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 客户端配置中交易链接的部分
 */
public class GuessTradeUrlBean {
    @Expose
    @SerializedName("config")
    private Config config;

    /**
     * Either config or bet may be null when its key is absent, so check each one before calling
     * getBet().getUrl().
     */
    public Config getConfig() {
        return config;
    }

    public static class Config {
        @Expose
        @SerializedName("bet")
        private Bet bet;

        public Bet getBet() {
            return bet;
        }
    }

    /**
     * 获取 Steam 交易链接的页面
     */
    public static class Bet {
        @Expose
        @SerializedName("url")
        private String url; //匹配交易链接的正则
        @Expose
        @SerializedName("js")
        private String js; //在页面中执行的脚本

        public String getUrl() {
            return url;
        }

        public String getJs() {
            return js;
        }
    }
}
