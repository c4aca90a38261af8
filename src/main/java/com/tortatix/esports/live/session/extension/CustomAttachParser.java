/*
 * Converts a custom message's JSON to a CustomAttachment and back again. parse reads the type,
 * create picks the subclass for it, and that subclass's fromJson fills it from the data object.
 * packData does the reverse: CustomAttachment.toJson calls it to wrap a subclass's data with its
 * type. Any exception during parsing is logged and becomes a null attachment, so it never reaches
 * the SDK.
 */
package com.tortatix.esports.live.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.tools.utils.LogUtils;

/**
 * Reads a custom message's JSON, {"type": CustomAttachmentType, "data": {...}}, into the attachment of
 * its type. A type without a class keeps its data in a plain CustomAttachment, shown by
 * MsgViewHolderDefCustom.
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String TAG = "CustomAttachParser";
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    /**
     * Null when the JSON is malformed or misses a key its type requires.
     */
    @Override
    public MsgAttachment parse(String json) {
        try {
            JSONObject object = JSON.parseObject(json);
            int type = object.getIntValue(KEY_TYPE);
            // create never returns null, so every type, known or not, gets an attachment object.
            CustomAttachment attachment = create(type);
            // fromJson skips a null data object, so a message that carries only a type still
            // parses and keeps the subclass's default field values.
            attachment.fromJson(object.getJSONObject(KEY_DATA));
            return attachment;
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return null;
        }
    }

    private static CustomAttachment create(int type) {
        switch (type) {
            case CustomAttachmentType.Text:
                return new TextCustomAttachment();
            case CustomAttachmentType.Picture:
                return new PicCustomAttachment();
            case CustomAttachmentType.PicAndText:
                return new PicAndTextCustomAttachment();
            case CustomAttachmentType.PlayerAction:
                return new PlayerActionCustomAttachment();
            case CustomAttachmentType.Census:
                return new CensusCustomAttachment();
            case CustomAttachmentType.KDA:
                return new KDACustomAttachment();
            case CustomAttachmentType.Middle:
                return new MiddleCustomAttachment();
            default:
                // Fallback for unknown types: it stores the data object as received and returns
                // that same object when packing, so the payload survives re-serialisation
                // unchanged.
                return new CustomAttachment(type) {
                    private JSONObject data;

                    @Override
                    protected void parseData(JSONObject data) {
                        this.data = data;
                    }

                    @Override
                    protected JSONObject packData() {
                        return data;
                    }
                };
        }
    }

    /**
     * Writes {"type": type, "data": data}; with null data the data key is left out, which fromJson
     * tolerates when reading it back.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
