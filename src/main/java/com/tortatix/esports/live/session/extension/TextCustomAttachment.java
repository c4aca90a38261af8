/*
 * Keeps the single text of a Text message, reading and writing it under the same key, so a parsed
 * attachment serialises back unchanged.
 */
package com.tortatix.esports.live.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * Plain text pushed by the live room, under the key "text" like the history records.
 */
public class TextCustomAttachment extends CustomAttachment {

    private String value;

    public TextCustomAttachment() {
        super(CustomAttachmentType.Text);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing key leaves value null.
        value = data.getString("text");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("text", value);
        return data;
    }

    public String getValue() {
        return value;
    }
}
