/*
 * A Realm-stored notification keyed by its integer id, carrying time stamp, title, content,
 * ticker, type and url as read from JSON by Gson. The getters and setters delegate to the
 * realmGet$ and realmSet$ accessors. On a plain instance these read and write the fields, and on a
 * Realm-managed instance they let the stored values be used.
 */
package com.tortatix.esports.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.NotificationBeanRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Description: “消息-通知”的实体类
 */
public class NotificationBean extends RealmObject implements NotificationBeanRealmProxyInterface {
    /**
     * The JSON key is the camelCase timeStamp, and the time is kept as text rather than as a
     * number.
     */
    @SerializedName("timeStamp")
    @Expose
    private String timeStamp; //通知发送时间
    /**
     * As the primary key, this id allows only one stored notification per value. If the id key is
     * missing, Gson leaves it at 0, so all such records share key 0.
     */
    @SerializedName("id")
    @Expose
    @PrimaryKey
    private int id; //当前通知的Id号
    @SerializedName("title")
    @Expose
    private String title; //通知标题摘要
    @SerializedName("content")
    @Expose
    private String content; //通知内容
    @SerializedName("ticker")
    @Expose
    private String ticker;
    @SerializedName("type")
    @Expose
    private int type; //通知类型
    @SerializedName("url")
    @Expose
    private String url;

    /**
     * Realm builds instances through this no-argument constructor.
     */
    public NotificationBean() {
    }

    /**
     * Each getter and setter goes through a realmGet$ or realmSet$ accessor, so a managed instance
     * can work with its stored data.
     */
    public String getTimeStamp() {
        return realmGet$timeStamp();
    }

    public void setTimeStamp(String timeStamp) {
        realmSet$timeStamp(timeStamp);
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public String getTicker() {
        return realmGet$ticker();
    }

    public void setTicker(String ticker) {
        realmSet$ticker(ticker);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$ticker() {
        return ticker;
    }

    @Override
    public String realmGet$timeStamp() {
        return timeStamp;
    }

    @Override
    public String realmGet$title() {
        return title;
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
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$ticker(String ticker) {
        this.ticker = ticker;
    }

    @Override
    public void realmSet$timeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }
}
