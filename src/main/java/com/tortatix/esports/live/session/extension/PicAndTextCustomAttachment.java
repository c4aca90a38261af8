/*
 * Holds a picture URL with accompanying text, the picture's width, height and size, and a position
 * value pos. parseData and packData map the six fields to JSON keys of the same names, and getters
 * expose url, text, pos, width and height.
 */
package com.tortatix.esports.live.session.extension;

import com.alibaba.fastjson.JSONObject;

public class PicAndTextCustomAttachment extends CustomAttachment {

    private String url;
    private String text;
    private int width;// 图片宽度
    private int height;// 图片高度
    private int size;
    private int pos;

    public PicAndTextCustomAttachment() {
        super(CustomAttachmentType.PicAndText);
    }

    @Override
    protected void parseData(JSONObject data) {
        url = data.getString("url");
        text = data.getString("text");
        // width, height, size and pos are unboxed from getInteger, so each of those keys must be
        // present.
        width = data.getInteger("width");
        height = data.getInteger("height");
        size = data.getInteger("size");
        pos = data.getInteger("pos");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("url", url);
        data.put("text", text);
        data.put("width", width);
        data.put("height", height);
        data.put("size", size);
        data.put("pos", pos);
        return data;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public int getPos() {
        return pos;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
