/*
 * Holds a text line and a numeric style type for a middle-row message, read from and written to
 * the JSON keys content and type.
 */
package com.tortatix.esports.live.session.extension;

import com.alibaba.fastjson.JSONObject;

public class MiddleCustomAttachment extends CustomAttachment {

    public String content;
    public int type;

    public MiddleCustomAttachment(){
        super(CustomAttachmentType.Middle);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.getString("content");
        // A missing type key fails on unboxing, while a missing content key only leaves content
        // null.
        type = data.getInteger("type");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("content", content);
        data.put("type", type);
        return data;
    }
}
