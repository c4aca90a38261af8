/*
 * A process-wide, lazily created singleton that maps each room id to a map of account to member.
 * Every method is synchronized on the one instance, so saves, lookups and clears from different
 * threads don't interleave. Saving a member replaces any member already stored under the same room
 * and account.
 */
package com.tortatix.esports.live.chatroom.helper;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.HashMap;
import java.util.Map;

/**
 * Chat room members by room id and account. The live screen keeps its own member here once it
 * has entered a room, and drops the room when it leaves.
 */
public class ChatRoomMemberCache {

    private static ChatRoomMemberCache instance;

    private final Map<String, Map<String, ChatRoomMember>> cache = new HashMap<>();

    public static synchronized ChatRoomMemberCache getInstance() {
        if (instance == null) {
            instance = new ChatRoomMemberCache();
        }
        return instance;
    }

    /**
     * The member must carry its room id.
     */
    public synchronized void saveMyMember(ChatRoomMember member) {
        // Creates the room's inner map on the first save. clearRoomCache removes that map whole,
        // so a later save starts a fresh one.
        Map<String, ChatRoomMember> members = cache.get(member.getRoomId());
        if (members == null) {
            members = new HashMap<>();
            cache.put(member.getRoomId(), members);
        }
        members.put(member.getAccount(), member);
    }

    public synchronized ChatRoomMember getChatRoomMember(String roomId, String account) {
        Map<String, ChatRoomMember> members = cache.get(roomId);
        // Returns null when either the room or the account is unknown.
        return members == null ? null : members.get(account);
    }

    public synchronized void clearRoomCache(String roomId) {
        cache.remove(roomId);
    }
}
