/*
 * Plain holder that pairs a tab position and title with its fragment.
 */
package com.tortatix.esports.live.chatroom.adapter;

import android.support.v4.app.Fragment;

public class LiveTabBean {
    public int tabIndex;
    public String title;
    public Fragment fragment;
}
