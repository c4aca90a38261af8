/*
 * Holds picture metadata (a URL, an ext string, width, height and size), which parseData and
 * packData map one to one onto JSON keys of the same names. Getters expose url, width and height.
 */
package com.tortatix.esports.live.session.extension;

import com.alibaba.fastjson.JSONObject;

public class PicCustomAttachment extends CustomAttachment {

    private String url;
    private String ext;
    private int width;// 图片宽度
    private int height;// 图片高度
    private int size;

    public PicCustomAttachment() {
        super(CustomAttachmentType.Picture);
    }

    @Override
    protected void parseData(JSONObject data) {
        url = data.getString("url");
        ext = data.getString("ext");
        // The three integer keys must be present, since their boxed values are unboxed into int
        // fields.
        width = data.getInteger("width");
        height = data.getInteger("height");
        size = data.getInteger("size");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("url", url);
        data.put("ext", ext);
        data.put("width", width);
        data.put("height", height);
        data.put("size", size);
        return data;
    }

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
