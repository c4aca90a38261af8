/*
 * Gson model that pairs the tag written in text with the image file that shows it. It is
 * read-only, so its values come only from parsing.
 */
package com.tortatix.esports.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Description: 表情，列表来自 assets/smiley/smiley.txt
 */
public class EmoticonBean {
    @Expose
    @SerializedName("tag")
    private String tag; //文本中的写法，带方括号，如"[微笑]"
    @Expose
    @SerializedName("image")
    private String image; //assets/smiley 下的图片文件名

    public String getTag() {
        return tag;
    }

    public String getImage() {
        return image;
    }
}
