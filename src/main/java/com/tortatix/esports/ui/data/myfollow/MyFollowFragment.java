/*
 * Hosts the follow lists for teams, players and gamers as three pages of a ViewPager with sliding
 * tabs, plus a title-bar button that toggles delete mode on the page being viewed. curIndex and
 * isDeleteMode are shared by the button listener, the adapter's tabSelect and
 * deleteFinishCallback. curIndex starts from the "index" argument and then follows tab selection.
 * Delete mode is reset on every tab switch and whenever the child reports a finished delete. The
 * listeners cast fragmentList entries by index, so the list order must stay team, player, gamer.
 */
package com.tortatix.esports.ui.data.myfollow;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.tools.utils.LogUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;
import com.tortatix.esports.ui.base.ui.webview.CommonFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class MyFollowFragment extends BaseTitleFragment{

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    private boolean isDeleteMode;
    private int curIndex;
    private String steamId;

    public static void start(Context context ,String steamId){
        start(context,steamId,0);
    }

    /**
     * The tab index and the id travel in the argument bundle under "index" and "id", and
     * CommonFragmentActivity hosts this fragment by its class name.
     */
    public static void start(Context context ,String steamId,int index){

        Bundle bundle = new Bundle();
        bundle.putInt("index",index);
        bundle.putString("id",steamId);
        CommonFragmentActivity.start(context, MyFollowFragment.class.getName(), bundle);

    }

    @Override
    protected int getLayoutId() {
        return  R.layout.data_viewpager_layout;
    }

    @Override
    protected void init() {

        // A missing "index" reads as 0, the team tab.
        curIndex = getArguments().getInt("index");
        steamId = getArguments().getString("id");

        setTitleStr(R.string.my_follow);
        fragmentList = new ArrayList<>();
        // The int passed to each init call differs per page, and the order of this list is the
        // order of the tabs.
        fragmentList.add(MyFollowTeamFragment.init(getActivity(),1));
        fragmentList.add(MyFollowPlayerFragment.init(getActivity(),2));
        fragmentList.add(MyFollowGamerFragment.init(getActivity(),3));

        initView();
        setListener();

    }

    private void initView() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // With three pages, a limit of 3 keeps every page's fragment alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(),getActivity(),fragmentList));
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(curIndex);
        if(curIndex != 3){
            showDeleteBtn();
        }
    }

    private void setListener() {
        // rightView 删除的监听
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换删除模式
                if(isDeleteMode){
                    isDeleteMode = false;
                } else {
                    isDeleteMode = true;
                }
                // After the mode flips, the button is redrawn, and then the current tab's fragment
                // gets the new mode and the callback it uses to end delete mode.
                updateDeleteView(isDeleteMode);

                // Each page has its own fragment type, so the index picks the cast; the callback
                // is handed over again on every toggle.
                if(curIndex == 0){
                    MyFollowTeamFragment fragment = (MyFollowTeamFragment) fragmentList.get(curIndex);
                    fragment.setDeleteMode(isDeleteMode);
                    fragment.setDeleteFinishCallback(deleteFinishCallback);
                } else if( curIndex == 1){
                    MyFollowPlayerFragment fragment = (MyFollowPlayerFragment) fragmentList.get(curIndex);
                    fragment.setDeleteMode(isDeleteMode);
                    fragment.setDeleteFinishCallback(deleteFinishCallback);
                } else if( curIndex == 2){
                    MyFollowGamerFragment fragment = (MyFollowGamerFragment) fragmentList.get(curIndex);
                    fragment.setDeleteMode(isDeleteMode);
                    fragment.setDeleteFinishCallback(deleteFinishCallback);
                }
                LogUtils.d("devuser","isDeleteMode="+isDeleteMode);

            }
        });

    }

    // 显示删除按钮
    private void showDeleteBtn() {
        rightView.setVisibility(View.VISIBLE);
        // 更新删除按钮的view显示
        updateDeleteView(isDeleteMode);
    }

    // 更新删除按钮的view显示
    private void updateDeleteView(boolean isDeleteMode){
        // 删除模式下文案显示为“取消”，非删除模式下显示删除icon
        if(isDeleteMode){
            // In delete mode the button becomes a text label reading cancel, with both sides
            // WRAP_CONTENT because the height copies the width.
            ViewGroup.LayoutParams layoutParams = rightView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = layoutParams.width;
            rightView.setLayoutParams(layoutParams);
            rightView.setText(R.string.cancel);
            rightView.setBackgroundResource(R.color.transparent);
        } else {
            ViewGroup.LayoutParams layoutParams = rightView.getLayoutParams();
            // Outside delete mode the button is a square icon whose side is delete_btn_size
            // converted to pixels and truncated to int.
            layoutParams.width = (int) getResources().getDimension(R.dimen.delete_btn_size);
            layoutParams.height = layoutParams.width;
            rightView.setLayoutParams(layoutParams);

            // The text is cleared so that only the delete_selector drawable shows.
            rightView.setText("");
            rightView.setBackgroundResource(R.drawable.delete_selector);
        }
    }

    class ViewPagerAdapter extends FragmentStatePagerAdapter implements SlidingTabLayout.CustomTabProvider {
        private Context context;
        private List<Fragment> list;
        private String[] tabs;
        public Fragment currentFragment;

        public ViewPagerAdapter(FragmentManager fm, Context context, List<Fragment> list) {
            super(fm);
            this.context = context;
            this.list = list;
            // Titles come from myfollow_tabs and getPageTitle indexes them by page position, so
            // the array needs at least one entry per fragment in the list.
            tabs = context.getResources().getStringArray(R.array.myfollow_tabs);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // currentFragment keeps the last non-null primary page.
            if (object != null) {
                currentFragment = (Fragment) object;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }

        @Override
        public View getCustomTabView(ViewGroup parent, int position) {
            View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_tab_layout, parent, false);
            return tabView;
        }

        @Override
        public void tabSelect(View tab) {
            ViewGroup viewGroup = (ViewGroup) tab.getParent();
            // The tab's position among its parent's children becomes curIndex, which assumes the
            // tab strip holds only tab views, in page order.
            curIndex = viewGroup.indexOfChild(tab);
            // Switching tabs always leaves delete mode and pushes the non-delete state to the
            // newly selected page's fragment.
            isDeleteMode = false;
            if(curIndex != 3){
                showDeleteBtn();
                if(curIndex == 0){
                    ((MyFollowTeamFragment)fragmentList.get(curIndex)).setDeleteMode(isDeleteMode);
                } else if(curIndex == 1){
                    ((MyFollowPlayerFragment)fragmentList.get(curIndex)).setDeleteMode(isDeleteMode);
                } else if(curIndex == 2){
                    ((MyFollowGamerFragment)fragmentList.get(curIndex)).setDeleteMode(isDeleteMode);
                }
            } else {
                rightView.setVisibility(View.GONE);
            }
        }

        @Override
        public void tabUnselect(View tab) {

        }
    }

    /**
     * This callback is handed to the current page's fragment with each delete-mode toggle; when
     * called, it leaves delete mode and shows the button as an icon again.
     */
    DeleteFinishCallback deleteFinishCallback = new DeleteFinishCallback() {
        @Override
        public void deleteFinish() {
            isDeleteMode = false;
            showDeleteBtn();
        }
    };

    public interface DeleteFinishCallback{
        void deleteFinish();
    }
}
