// Stand-in for the NetEase IM SDK image attachment: its size.
package com.netease.nimlib.sdk.msg.attachment;

public class ImageAttachment implements MsgAttachment {

    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"w\":" + width + ",\"h\":" + height + "}";
    }
}
