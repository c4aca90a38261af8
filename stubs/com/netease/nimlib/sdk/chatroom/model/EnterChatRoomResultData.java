// Stand-in for the NetEase IM SDK answer to entering a chat room.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class EnterChatRoomResultData implements Serializable {

    private final ChatRoomInfo roomInfo;
    private final ChatRoomMember member;

    public EnterChatRoomResultData(ChatRoomInfo roomInfo, ChatRoomMember member) {
        this.roomInfo = roomInfo;
        this.member = member;
    }

    public ChatRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public ChatRoomMember getMember() {
        return member;
    }
}
