/*
 * Maps each settled bet outcome to its result string. The codes are Strings, so match them with
 * equals, not ==.
 */
package com.tortatix.esports.ui.home.main.guess;

/**
 * 已结算投注的结果，code 为服务器返回的 result 字符串
 */
public enum GuessSettleResult {

    FALSE("0"), //输
    TRUE("1"), //赢
    DRAW("2"); //平，退还饰品

    private String code;

    GuessSettleResult(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
