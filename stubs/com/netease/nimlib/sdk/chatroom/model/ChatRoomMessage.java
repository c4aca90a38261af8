// Stand-in for the NetEase IM SDK chat room message.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;
import java.util.UUID;

/**
 * The uuid and time are fixed when the object is built. A remote extension can be set but, unlike
 * the SDK message, never read back, since no getter exists here.
 */
public class ChatRoomMessage implements IMMessage {

    private final String uuid = UUID.randomUUID().toString();
    private final long time = System.currentTimeMillis();
    private final String roomId;
    private final String fromAccount;
    private final MsgTypeEnum msgType;
    private final String content;
    private final MsgAttachment attachment;
    private Map<String, Object> remoteExtension;

    public ChatRoomMessage(String roomId, String fromAccount, MsgTypeEnum msgType, String content, MsgAttachment attachment) {
        this.roomId = roomId;
        this.fromAccount = fromAccount;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return roomId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return SessionTypeEnum.ChatRoom;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }
}
