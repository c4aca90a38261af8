// Stand-in for the NetEase IM SDK message service: keeps the app's custom attachment parser.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class MsgService {

    private MsgAttachmentParser customParser;

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        customParser = parser;
    }

    /**
     * What the SDK does with a custom message it receives: its JSON through the registered parser.
     * Null without a parser.
     */
    public MsgAttachment parseCustomAttachment(String json) {
        return customParser == null ? null : customParser.parse(json);
    }
}
