/*
 * Holds one video of an information item: its link, ext, source, cover image link and the cover's
 * width and height. Gson maps it from JSON, Realm stores it, and Parceler moves it through a
 * Parcel. The getters and setters delegate to the realmGet$ and realmSet$ accessors, which on a
 * plain instance use the fields directly. Parceler's BEAN mode relies on those getters and
 * setters. It also lists the Realm proxy class, so managed instances are handled as this type.
 */
package com.tortatix.esports.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.InfoVideoBeanRealmProxy;
import io.realm.InfoVideoBeanRealmProxyInterface;
import io.realm.RealmObject;

import org.parceler.Parcel;

@Parcel(analyze = InfoVideoBean.class, implementations = InfoVideoBeanRealmProxy.class, value = Parcel.Serialization.BEAN)
public class InfoVideoBean extends RealmObject implements InfoVideoBeanRealmProxyInterface {
    @SerializedName("url")
    @Expose
    private String url; //视频的链接地址
    @SerializedName("ext")
    @Expose
    private String ext;
    @SerializedName("image")
    @Expose
    private String image; //视频封面图片链接地址
    @Expose
    private String source; //视频来源
    /**
     * Filled from the JSON key image_width, not width. Height comes likewise from image_height.
     */
    @SerializedName("image_width")
    @Expose
    private int width; //视频封面图片宽
    @SerializedName("image_height")
    @Expose
    private int height; //视频封面图片高


    /**
     * Realm and the parcel reader need this no-argument constructor; the reader then sets each
     * field through its setter.
     */
    public InfoVideoBean() {
    }

    public InfoVideoBean(String url, String ext, String image, String source, int width, int height) {
        this.url = url;
        this.ext = ext;
        this.image = image;
        this.source = source;
        this.width = width;
        this.height = height;
    }

    /**
     * Going through the accessor rather than the field lets a Realm-managed instance return its
     * stored value.
     */
    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public String getExt() {
        return realmGet$ext();
    }

    public void setExt(String ext) {
        realmSet$ext(ext);
    }

    public String getImage() {
        return realmGet$image();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public String getSource() {
        return realmGet$source();
    }

    public void setSource(String source) {
        realmSet$source(source);
    }

    public int getWidth() {
        return realmGet$width();
    }

    public void setWidth(int width) {
        realmSet$width(width);
    }

    public int getHeight() {
        return realmGet$height();
    }

    public void setHeight(int height) {
        realmSet$height(height);
    }

    @Override
    protected InfoVideoBean clone() {
        // Builds a new, unmanaged copy by reading every value through the accessors. The arguments
        // follow the constructor order: url, ext, image, source, width, height.
        return new InfoVideoBean(realmGet$url(), realmGet$ext(), realmGet$image(), realmGet$source(), realmGet$width(),
                realmGet$height());
    }

    @Override
    public String realmGet$ext() {
        return ext;
    }

    @Override
    public int realmGet$height() {
        return height;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public String realmGet$source() {
        return source;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public int realmGet$width() {
        return width;
    }

    @Override
    public void realmSet$ext(String ext) {
        this.ext = ext;
    }

    @Override
    public void realmSet$height(int height) {
        this.height = height;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$source(String source) {
        this.source = source;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public void realmSet$width(int width) {
        this.width = width;
    }
}
