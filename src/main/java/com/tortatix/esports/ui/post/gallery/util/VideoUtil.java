/*
 * Maps a video page URL to a display label for its host by plain prefix matching.
 */
package com.tortatix.esports.ui.post.gallery.util;

public class VideoUtil {
    /**
     * 从url中获取视频来源
     * @param url
     * @return bilibili，acfun之类
     */
    public static String getTitle(String url) {
        // Fallback label when none of the five prefixes match. Matching is case-sensitive and
        // covers http only, so an https link also gets this label. url must not be null.
        String title = "其他视频";
        if (url.startsWith("http://www.bilibili.com")) {
            title = "Bilibili视频";
        } else if (url.startsWith("http://www.acfun.tv")) {
            title = "Acfun视频";
        } else if (url.startsWith("http://www.miaopai.com")) {
            title = "秒拍视频";
        } else if (url.startsWith("http://v.youku.com")) {
            title = "优酷视频";
        } else if (url.startsWith("http://www.tudou.com")) {
            title = "土豆视频";
        }

        return title;
    }
}
