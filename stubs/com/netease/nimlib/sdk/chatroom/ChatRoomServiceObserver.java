// Stand-in for the NetEase IM SDK chat room observers: keeps the registered ones and notifies them.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Observers are kept in one list per event, and registering the same one twice leaves a single
 * copy. Kick-out observers are stored but never called here, unlike the SDK, which reports removal
 * from a room.
 */
public class ChatRoomServiceObserver {

    private final List<Observer<ChatRoomStatusChangeData>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<ChatRoomKickOutEvent>> kickOutObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<ChatRoomMessage>>> messageObservers = new CopyOnWriteArrayList<>();

    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        update(statusObservers, observer, register);
    }

    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        update(kickOutObservers, observer, register);
    }

    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        update(messageObservers, observer, register);
    }

    private static <T> void update(List<Observer<T>> list, Observer<T> observer, boolean register) {
        list.remove(observer);
        if (register) {
            list.add(observer);
        }
    }

    void notifyOnlineStatus(ChatRoomStatusChangeData data) {
        for (Observer<ChatRoomStatusChangeData> observer : statusObservers) {
            observer.onEvent(data);
        }
    }

    void notifyReceiveMessage(List<ChatRoomMessage> messages) {
        for (Observer<List<ChatRoomMessage>> observer : messageObservers) {
            observer.onEvent(messages);
        }
    }
}
