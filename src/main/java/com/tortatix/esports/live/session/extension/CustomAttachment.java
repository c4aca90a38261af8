/*
 * Holds the message type and links the SDK's attachment interface to the subclasses. fromJson
 * passes a non-null data object on to parseData, and toJson wraps the result of packData with the
 * type through CustomAttachParser.
 */
package com.tortatix.esports.live.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Base of the live room's custom messages. Each subclass reads and writes its own "data" object;
 * CustomAttachParser wraps it with the type.
 */
public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * With a null data object, parseData is never called and the subclass keeps its current
     * values.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is ignored, so the same JSON is produced either way.
        return CustomAttachParser.packData(type, packData());
    }

    public int getType() {
        return type;
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
