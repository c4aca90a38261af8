// Stand-in for the NetEase IM SDK message kinds.
package com.netease.nimlib.sdk.msg.constant;

/**
 * The SDK also has audio, location and file kinds.
 */
public enum MsgTypeEnum {
    text,
    image,
    video,
    tip,
    custom
}
