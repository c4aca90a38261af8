/*
 * Holds one image of an information detail: its url, thumbnail url, type, width and height. Gson
 * maps it from JSON, Realm stores it, and Parceler passes it around. The public getters and
 * setters delegate to the realmGet$ and realmSet$ accessors, which on a plain instance read and
 * write the fields. Parceler's BEAN mode goes through those getters and setters. The @Parcel
 * annotation names the Realm proxy class as an implementation, so proxies are wrapped as this
 * type.
 */
package com.tortatix.esports.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.InfoImageBeanRealmProxy;
import io.realm.InfoImageBeanRealmProxyInterface;
import io.realm.RealmObject;

import org.parceler.Parcel;

/**
 * Description: 资讯详情图片类型
 */
@Parcel(analyze = InfoImageBean.class, implementations = InfoImageBeanRealmProxy.class, value = Parcel.Serialization.BEAN)
public class InfoImageBean extends RealmObject implements InfoImageBeanRealmProxyInterface {
    @SerializedName("thumb_url")
    @Expose
    private String thumbUrl; //缩略图的地址
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("width")
    @Expose
    private int width; //图片的宽度
    @SerializedName("height")
    @Expose
    private int height; //图片的高度

    /**
     * Realm and the parcel reader both need this no-argument constructor; the reader then fills
     * the fields through the setters.
     */
    public InfoImageBean() {
    }

    public InfoImageBean(String thumbUrl, String url, int type, int width, int height) {
        this.thumbUrl = thumbUrl;
        this.url = url;
        this.type = type;
        this.width = width;
        this.height = height;
    }

    /**
     * Reading through the accessor rather than the field lets a Realm-managed instance answer from
     * its stored data.
     */
    public String getThumbUrl() {
        return realmGet$thumbUrl();
    }

    public void setThumbUrl(String thumbUrl) {
        realmSet$thumbUrl(thumbUrl);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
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
    protected InfoImageBean clone() {
        // Copies the values through the accessors into a new, unmanaged instance. The arguments
        // follow the constructor order: thumbUrl, url, type, width, height.
        return new InfoImageBean(realmGet$thumbUrl(), realmGet$url(), realmGet$type(), realmGet$width(),
                realmGet$height());
    }

    @Override
    public int realmGet$height() {
        return height;
    }

    @Override
    public String realmGet$thumbUrl() {
        return thumbUrl;
    }

    @Override
    public int realmGet$type() {
        return type;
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
    public void realmSet$height(int height) {
        this.height = height;
    }

    @Override
    public void realmSet$thumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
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
