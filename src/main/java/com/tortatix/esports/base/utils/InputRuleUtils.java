/*
 * Static checks on user input, plus masking of phone numbers for display.
 */
package com.tortatix.esports.base.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Local checks of what the user types before it is sent to the server.
 */
public class InputRuleUtils {
    /** 11 digits starting with 1 and a second digit 3-9 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 6-16 letters, digits or ASCII punctuation, no spaces */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]{6,16}$");
    /** 2-16 Chinese characters, letters, digits, '_' or '-' */
    private static final Pattern USERNAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_-]{2,16}$");

    public static boolean isMobileNO(String phone) {
        // Phone and username are trimmed before matching, so surrounding spaces pass; a null input
        // is always rejected.
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    public static boolean isPasswordAvailable(String password) {
        // The password is matched untrimmed, so leading or trailing spaces reject it as well.
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isUsernameAvailable(String username) {
        return username != null && USERNAME.matcher(username.trim()).matches();
    }

    /**
     * Masks the middle of a phone number or account name: 13812345678 becomes 138****5678.
     * Short texts keep only their first and last characters.
     */
    public static String getSecretPhone(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        int len = text.length();
        // Eight or more characters keep the first three and the last four, so "12345678" becomes
        // "123****5678".
        if (len >= 8) {
            return text.substring(0, 3) + "****" + text.substring(len - 4);
        }
        if (len >= 3) {
            return text.charAt(0) + "****" + text.charAt(len - 1);
        }
        // A one- or two-character text keeps only its first character: "ab" becomes "a****".
        return text.charAt(0) + "****";
    }
}
