/*
 * A plain holder for one boot-screen ad as kept on the device: its id, how long it shows, the page
 * to open, the chosen image's remote URL and size, and the path of the downloaded copy. Unlike
 * BootScreenBean it has setters and no Gson annotations. It also carries a single image with its
 * own width and height instead of a list of sizes.
 */
package com.tortatix.esports.bean;

/**
 * 本地保存的启动页广告，由 AdManager 从 SharedPreferences 读写
 */
public class BootAdBean {
    private String id;
    private int duration; //展示秒数
    private String webUrl;
    private String imageUrl;
    /**
     * Width and height of the one chosen image; both stay 0 until they are set.
     */
    private int width;
    private int height;
    /**
     * Local file path of the image; it stays null until one is set.
     */
    private String imageLocalPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getImageLocalPath() {
        return imageLocalPath;
    }

    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }
}
