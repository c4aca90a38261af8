/*
 * Top section of a chat room screen: a title, an online-status label, a back arrow that leaves the
 * room, and a tabbed pager. setStatus builds the tabs: it creates three tab descriptions chosen by
 * the status value, creates a pager adapter from them, then binds the tab strip to that pager. It
 * calls findView, so it needs the fragment's view to exist already. This fragment is the pager's
 * page-change listener and forwards every event to the tab strip. It tells the adapter which page
 * is selected only while scrolling is idle.
 */
package com.tortatix.esports.live.chatroom.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.tortatix.esports.R;
import com.tortatix.esports.live.chatroom.activity.ChatRoomActivity;
import com.tortatix.esports.live.chatroom.adapter.ChatRoomTabPagerAdapter;
import com.tortatix.esports.live.chatroom.adapter.TabBean;
import com.tortatix.esports.live.chatroom.fragment.tab.AfterLiveTabFragment;
import com.tortatix.esports.live.chatroom.fragment.tab.BeforeLiveTabFragment;
import com.tortatix.esports.live.chatroom.fragment.tab.ChatRoomTabFragment;
import com.tortatix.esports.live.chatroom.fragment.tab.DataTabFragment;
import com.tortatix.esports.live.chatroom.fragment.tab.ForumTabFragment;
import com.tortatix.esports.ui.widget.viewpager.FadeInOutPageTransformer;
import com.tortatix.esports.ui.widget.viewpager.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室界面
 */
public class TopFragment extends ChatRoomTabFragment implements ViewPager.OnPageChangeListener {

    private static final String TAG = TopFragment.class.getSimpleName();

    // status
    private int status;

    // view
    private TextView statusText;
    private TextView textTitle;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabs;

    // tab bar adapter
    private ChatRoomTabPagerAdapter adapter;

    @Override
    protected void onInit() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.chat_room_fragment, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        findViews();
    }

    /**
     * The status label is hidden while live and shown otherwise.
     */
    public void updateOnlineStatus(boolean live) {
        statusText.setVisibility(live ? View.GONE : View.VISIBLE);
    }

    /**
     * setupTabs uses the tab strip, pager and adapter that setupPager assigns, so the two calls
     * must run in this order. Each call builds a new adapter for the pager.
     */
    public void setStatus(int status) {
        this.status = status;
        setupPager();
        setupTabs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void findViews() {
        textTitle = (TextView) findView(R.id.text_title);
        // Sets a fixed text as the title.
        textTitle.setText("联赛名称－第几轮");

        statusText = (TextView) findView(R.id.online_status);
        ImageView backImage = (ImageView) findView(R.id.back_arrow);
        // Back leaves the chat room through the NIM chat room service, using the room id held by
        // the host activity, then asks the activity to clear its chat room. Both casts require the
        // host to be a ChatRoomActivity.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NIMClient.getService(ChatRoomService.class).exitChatRoom(((ChatRoomActivity) getActivity()).getRoomInfo().getRoomId());
                ((ChatRoomActivity) getActivity()).clearChatRoom();
            }
        });
    }

    private void setupPager() {
        List<TabBean> tabBeanList = new ArrayList<>();
        // Status 0 and any value other than 2 give the same tabs, with BeforeLiveTabFragment
        // first. Status 2 puts AfterLiveTabFragment first. In every case the data tab is at index
        // 1 and the forum tab at index 2.
        if (status == 0) {
            TabBean tabBean = new TabBean();
            tabBean.tabIndex = 0;
            tabBean.clazz = BeforeLiveTabFragment.class;
            tabBean.fragmentId = 0;
            tabBean.layoutId = R.layout.chat_room_before_live_tab;
            tabBean.resId = R.string.chat_room_game;
            tabBeanList.add(tabBean);

            tabBean = new TabBean();
            tabBean.tabIndex = 1;
            tabBean.clazz = DataTabFragment.class;
            tabBean.fragmentId = 1;
            tabBean.layoutId = R.layout.chat_room_data_tab;
            tabBean.resId = R.string.chat_room_data;
            tabBeanList.add(tabBean);

            tabBean = new TabBean();
            tabBean.tabIndex = 2;
            tabBean.clazz = ForumTabFragment.class;
            tabBean.fragmentId = 2;
            tabBean.layoutId = R.layout.chat_room_forum_tab;
            tabBean.resId = R.string.chat_room_forum;
            tabBeanList.add(tabBean);
        } else if (status == 2) {
            TabBean tabBean = new TabBean();
            tabBean.tabIndex = 0;
            tabBean.clazz = AfterLiveTabFragment.class;
            tabBean.fragmentId = 0;
            tabBean.layoutId = R.layout.chat_room_after_live_tab;
            tabBean.resId = R.string.chat_room_game;
            tabBeanList.add(tabBean);

            tabBean = new TabBean();
            tabBean.tabIndex = 1;
            tabBean.clazz = DataTabFragment.class;
            tabBean.fragmentId = 1;
            tabBean.layoutId = R.layout.chat_room_data_tab;
            tabBean.resId = R.string.chat_room_data;
            tabBeanList.add(tabBean);

            tabBean = new TabBean();
            tabBean.tabIndex = 2;
            tabBean.clazz = ForumTabFragment.class;
            tabBean.fragmentId = 2;
            tabBean.layoutId = R.layout.chat_room_forum_tab;
            tabBean.resId = R.string.chat_room_forum;
            tabBeanList.add(tabBean);
        } else {
            TabBean tabBean = new TabBean();
            tabBean.tabIndex = 0;
            tabBean.clazz = BeforeLiveTabFragment.class;
            tabBean.fragmentId = 0;
            tabBean.layoutId = R.layout.chat_room_before_live_tab;
            tabBean.resId = R.string.chat_room_game;
            tabBeanList.add(tabBean);

            tabBean = new TabBean();
            tabBean.tabIndex = 1;
            tabBean.clazz = DataTabFragment.class;
            tabBean.fragmentId = 1;
            tabBean.layoutId = R.layout.chat_room_data_tab;
            tabBean.resId = R.string.chat_room_data;
            tabBeanList.add(tabBean);

            tabBean = new TabBean();
            tabBean.tabIndex = 2;
            tabBean.clazz = ForumTabFragment.class;
            tabBean.fragmentId = 2;
            tabBean.layoutId = R.layout.chat_room_forum_tab;
            tabBean.resId = R.string.chat_room_forum;
            tabBeanList.add(tabBean);
        }

        // tabs
        tabs = (PagerSlidingTabStrip) findView(R.id.chat_room_tabs);

        // pager
        viewPager = (ViewPager) findView(R.id.chat_room_viewpager);
        adapter = new ChatRoomTabPagerAdapter(getFragmentManager(), getActivity(), viewPager, tabBeanList);
        viewPager.setPageTransformer(true, new FadeInOutPageTransformer());
        viewPager.setAdapter(adapter);
        // setOnPageChangeListener keeps a single listener, so this fragment replaces any listener
        // set on the pager earlier.
        viewPager.setOnPageChangeListener(this);
    }

    private void setupTabs() {
        // Every tab uses the same layout resource.
        tabs.setOnCustomTabListener(new PagerSlidingTabStrip.OnCustomTabListener() {
            @Override
            public int getTabLayoutResId(int position) {
                return R.layout.chat_room_tab_layout;
            }

            @Override
            public boolean screenAdaptation() {
                return true;
            }
        });
        tabs.setViewPager(viewPager);
        // The adapter handles both single taps and double taps on tabs.
        tabs.setOnTabClickListener(adapter);
        tabs.setOnTabDoubleTapListener(adapter);
    }

    /**
     * Last state reported by onPageScrollStateChanged. It starts at 0, which equals
     * ViewPager.SCROLL_STATE_IDLE, so a selection made before any scroll is forwarded at once.
     */
    private int scrollState;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabs.onPageScrolled(position, positionOffset, positionOffsetPixels);
        adapter.onPageScrolled(position);
    }

    @Override
    public void onPageSelected(int position) {
        tabs.onPageSelected(position);
        selectPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        tabs.onPageScrollStateChanged(state);
        // Each time the state changes, and in particular on returning to idle, the current item is
        // re-sent to the adapter.
        scrollState = state;
        selectPage(viewPager.getCurrentItem());
    }

    /**
     * The position argument is not used; the pager's current item is sent instead. For a swipe
     * from page 0 to 1, the states go dragging, then settling, with onPageSelected(1) skipped
     * because the pager is not idle. The final idle state then sends page 1 to the adapter. A jump
     * to another page without scrolling stays idle, so it is forwarded directly from
     * onPageSelected.
     */
    private void selectPage(int position) {
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            adapter.onPageSelected(viewPager.getCurrentItem());
        }
    }
}
