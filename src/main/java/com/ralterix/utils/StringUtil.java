/*
 * Null-safe emptiness test; a string of only whitespace counts as non-empty.
 */
package com.ralterix.utils;

public class StringUtil {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
