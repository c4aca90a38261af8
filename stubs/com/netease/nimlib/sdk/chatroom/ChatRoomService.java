// Stand-in for the NetEase IM SDK chat room service: rooms live in this process; a message sent into
// a room, or delivered by deliver(), reaches the room's incoming-message observers on the main looper.
package com.netease.nimlib.sdk.chatroom;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ChatRoomService {

    public static final int CODE_NOT_LOGGED_IN = 1000;
    public static final int CODE_NOT_IN_ROOM = 13002;

    private final Set<String> rooms = new HashSet<>();

    public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        final String roomId = data.getRoomId();
        String account = NIMClient.getService(AuthService.class).getAccount();
        if (account == null || TextUtils.isEmpty(roomId)) {
            return new LocalFuture<>(CODE_NOT_LOGGED_IN, null, null);
        }
        // Everyone entering is a guest: the stand-in keeps no fixed members.
        EnterChatRoomResultData result = new EnterChatRoomResultData(new ChatRoomInfo(roomId),
                new ChatRoomMember(roomId, account, MemberType.GUEST));
        return new LocalFuture<>(LocalFuture.CODE_SUCCESS, result, new Runnable() {
            @Override
            public void run() {
                rooms.add(roomId);
                observer().notifyOnlineStatus(new ChatRoomStatusChangeData(roomId, StatusCode.LOGINED));
            }
        });
    }

    public void exitChatRoom(String roomId) {
        rooms.remove(roomId);
    }

    public InvocationFuture<Void> sendMessage(final ChatRoomMessage message, boolean resend) {
        if (!rooms.contains(message.getSessionId())) {
            return new LocalFuture<>(CODE_NOT_IN_ROOM, null, null);
        }
        return new LocalFuture<>(LocalFuture.CODE_SUCCESS, null, new Runnable() {
            @Override
            public void run() {
                observer().notifyReceiveMessage(Collections.singletonList(message));
            }
        });
    }

    /**
     * Stand-in only: what the server pushes into a room this client is in. A custom message's content
     * is its attachment JSON, read by the parser the app registered with MsgService.
     * Returns null when the client is not in the room.
     */
    public ChatRoomMessage deliver(String roomId, String fromAccount, MsgTypeEnum type, String content) {
        if (!rooms.contains(roomId)) {
            return null;
        }
        MsgAttachment attachment = type == MsgTypeEnum.custom
                ? NIMClient.getService(MsgService.class).parseCustomAttachment(content) : null;
        final ChatRoomMessage message = new ChatRoomMessage(roomId, fromAccount, type, content, attachment);
        NIMClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                observer().notifyReceiveMessage(Collections.singletonList(message));
            }
        });
        return message;
    }

    private static ChatRoomServiceObserver observer() {
        return NIMClient.getService(ChatRoomServiceObserver.class);
    }
}
