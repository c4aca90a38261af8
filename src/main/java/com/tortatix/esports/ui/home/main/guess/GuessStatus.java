/*
 * Pairs each status code with its display text. The codes run from 0 to 3 in declaration order,
 * but getCode, not ordinal(), is the value to compare with the server.
 */
package com.tortatix.esports.ui.home.main.guess;

/**
 * 赛事、竞猜主题和投注的状态，code 为服务器返回的 status
 */
public enum GuessStatus {

    PROCESS(0, "进行中"),
    END(1, "已结束"), //截止时间到，尚未结算
    SETTLE(2, "已结算"),
    CANCEL(3, "流局"); //退还饰品，不结算

    private int code;
    private String desc;

    GuessStatus(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
