/*
 * Builds one tab fragment per TabBean for a sliding tab pager. Before it creates a new fragment by
 * reflection, it reuses any fragment of the same class that the FragmentManager already holds.
 * Each fragment receives this adapter and its bean, then goes into the inherited fragments array
 * at the bean's tabIndex. Page count, cache count and titles all read the same bean list, so list
 * order decides titles while tabIndex decides the fragment slot.
 */
package com.tortatix.esports.live.chatroom.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.tortatix.esports.live.chatroom.fragment.tab.ChatRoomTabFragment;
import com.tortatix.esports.ui.widget.viewpager.SlidingTabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomTabPagerAdapter extends SlidingTabPagerAdapter {

    private List<TabBean> list = new ArrayList<>();

    public ChatRoomTabPagerAdapter(FragmentManager fm, Context context, ViewPager viewPager,List<TabBean> list) {
        super(fm, list.size(), context.getApplicationContext(), viewPager);
        this.list = list;

        for (TabBean tabBean : list) {
            ChatRoomTabFragment fragment = null;
            try {
                // reuse a fragment of the same class already held by the FragmentManager
                List<Fragment> existingFragments = fm.getFragments();
                if(existingFragments != null){
                    for(Fragment f : existingFragments){
                        // Only an exact class match counts, so a subclass of the bean's class is
                        // not reused.
                        if(f != null && f.getClass() == tabBean.clazz){
                            fragment = (ChatRoomTabFragment) f;
                            break;
                        }
                    }
                }
                if(fragment == null){
                    // newInstance needs an accessible no-argument constructor; if it throws, the
                    // trace is printed and that tabIndex slot stays unfilled.
                    fragment = tabBean.clazz.newInstance();
                }
                fragment.setState(this);
                fragment.attachTabData(tabBean);
                fragments[tabBean.tabIndex] = fragment;
            }catch (InstantiationException e){
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCacheCount() {
        return list.size();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        TabBean tabBean = list.get(position);
        // A null bean or a resId of 0 yields an empty title instead of a resource lookup.
        int resId = tabBean != null ? tabBean.resId : 0;

        return resId != 0 ? context.getText(resId) : "";
    }

}
