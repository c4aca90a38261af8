/*
 * A plain Serializable holder for what a share panel shows (title, text, link and image) plus the
 * id and type of the shared object. It has no Gson annotations, so app code fills it through the
 * setters before sending it. Every field is a String, so the whole object serializes.
 */
package com.tortatix.esports.bean;

import java.io.Serializable;

/**
 * Description: 分享面板的内容，经 Intent 的"bean"传给 ESportShareActivity
 */
public class ShareBean implements Serializable {
    private String id; //被分享对象的Id，为空时不显示举报
    private String type; //分享/举报的对象类型，"0"为资讯，"h5_ad"为网页活动
    private String title;
    private String text;
    private String url;
    /**
     * Nothing in this class marks whether the value is a web URL or a local path, so callers must
     * tell them apart themselves.
     */
    private String img; //网络图片地址或本地图片路径

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
