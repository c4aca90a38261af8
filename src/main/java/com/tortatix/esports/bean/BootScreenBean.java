/*
 * Gson model of the boot-screen ad reply, with getters only, so its values come only from parsing.
 * Every field carries @Expose, so a Gson built with excludeFieldsWithoutExposeAnnotation still
 * reads them.
 */
package com.tortatix.esports.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description: 启动页广告，同一广告给出多种尺寸的图片
 */
public class BootScreenBean {
    @Expose
    @SerializedName("id")
    private String id; //为空表示没有广告
    @Expose
    @SerializedName("url")
    private String url; //点击打开的网页
    @Expose
    @SerializedName("duration")
    private int duration; //展示秒数
    @Expose
    @SerializedName("images")
    private List<ImageBean> images;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    /**
     * One size of the ad image, with its width and height as ints that read as 0 when the JSON
     * leaves them out.
     */
    public static class ImageBean {
        @Expose
        @SerializedName("url")
        private String url;
        @Expose
        @SerializedName("width")
        private int width;
        @Expose
        @SerializedName("height")
        private int height;

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
