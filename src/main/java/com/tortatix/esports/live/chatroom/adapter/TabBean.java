/*
 * Describes one chat room tab: the fragment class to create, the title string resource and the
 * pager slot.
 */
package com.tortatix.esports.live.chatroom.adapter;

import com.tortatix.esports.live.chatroom.fragment.tab.ChatRoomTabFragment;

public class TabBean {
    public Class<? extends ChatRoomTabFragment> clazz;
    public int resId;
    public int tabIndex;
    public int layoutId;
    public int fragmentId;
}
