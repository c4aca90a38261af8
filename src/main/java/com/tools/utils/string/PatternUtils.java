/*
 * Finds http and https links in text, writes the text with each link swapped for a fixed
 * replacement, and records each link and where its replacement sits in the output.
 */
package com.tools.utils.string;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则相关的文本处理
 */
public class PatternUtils {
    /**
     * A match runs over the listed URL characters and stops at whitespace or any other character,
     * such as a CJK character.
     */
    private static final Pattern URL_PATTERN = Pattern.compile(
            "https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+", Pattern.CASE_INSENSITIVE);

    /**
     * 把 content 中的每个网址换成 replacement，结果写入 sb。每个网址在 linkList 中记一项，
     * 在 indexList 中记两项：替换文字在 sb 中的起止位置。content 为 null 时按空串处理。
     */
    public static void patternReplaceUrl(String content, String replacement, StringBuffer sb,
                                         List<Integer> indexList, List<String> linkList) {
        Matcher matcher = URL_PATTERN.matcher(content == null ? "" : content);
        while (matcher.find()) {
            linkList.add(matcher.group());
            matcher.appendReplacement(sb, "");
            indexList.add(sb.length());
            sb.append(replacement);
            indexList.add(sb.length());
        }
        matcher.appendTail(sb);
    }
}
