/*
 * Holds a notice's content, id and url in public fields that Gson fills directly; there are no
 * accessors.
 */
package com.tortatix.esports.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NoticeBean implements Serializable{
    @SerializedName("content")
    @Expose
    public String content;
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("url")
    @Expose
    public String url;
}
