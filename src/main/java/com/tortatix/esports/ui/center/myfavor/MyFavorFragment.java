/*
 * Hosts the favorites screen as three swipeable pages (match, personal game and info) under a
 * sliding tab bar, with a title-bar button that toggles a delete mode. tabSelect records the
 * selected page in curIndex, resets delete mode and decides whether the button is shown. The
 * button's click flips isDeleteMode, restyles the button through updateDeleteView and forwards the
 * new mode to the fragment at curIndex. Only the first two pages take a delete mode; on the info
 * page the button is hidden.
 */
package com.tortatix.esports.ui.center.myfavor;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 我的收藏
 */

public class MyFavorFragment extends BaseTitleFragment {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;

    /**
     * Shared by the button listener and tabSelect. It is false until the first click and is reset
     * to false on every tab switch.
     */
    private boolean isDeleteMode;

    /**
     * Index of the selected tab. It starts at 0, so before any tab is selected the button drives
     * the match page.
     */
    private int curIndex;
    @Override
    protected int getLayoutId() {
        return R.layout.viewpager_layout;
    }

    @Override
    protected void init() {
        setTitleStr(R.string.favor);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // A limit of 3 covers the whole page count, so all three pages stay attached at once.
        viewPager.setOffscreenPageLimit(3);
        fragmentList = new ArrayList<>();
        fragmentList.add(Fragment.instantiate(getActivity(), FavorMatchFragment.class.getName()));
        fragmentList.add(Fragment.instantiate(getActivity(), FavorPersonalGameFragment.class.getName()));
        fragmentList.add(Fragment.instantiate(getActivity(), FavorInfoFragment.class.getName()));

        // The pages come from the list above, so getItem returns those same instances and the tab
        // order follows list order.
        viewPager.setAdapter(new FavorViewPagerAdapter(getChildFragmentManager(), getActivity(), fragmentList));
        tabLayout.setViewPager(viewPager);

        // Shows the button in its non-delete look, since isDeleteMode starts false.
        showDeleteBtn();

        setListener();
    }

    private void setListener() {
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isDeleteMode) {
                    isDeleteMode = false;
                } else {
                    isDeleteMode = true;
                }
                updateDeleteView(isDeleteMode);

                // Delete mode is forwarded only to the match and personal game pages. At index 2
                // the button is hidden, so the toggle never targets the info page.
                if(curIndex == 0) {
                    FavorMatchFragment fragment = (FavorMatchFragment) fragmentList.get(curIndex);
                    fragment.setDeleteMode(isDeleteMode);
                } else if(curIndex == 1) {
                    FavorPersonalGameFragment fragment = (FavorPersonalGameFragment) fragmentList.get(curIndex);
                    fragment.setDeleteMode(isDeleteMode);
                }

                LogUtils.d("favor_dev", "isDeleteMode=" + isDeleteMode);
            }
        });
    }

    private void showDeleteBtn() {
        rightView.setVisibility(View.VISIBLE);
        updateDeleteView(isDeleteMode);
    }

    private void updateDeleteView(boolean isDeleteMode) {
        // Normal mode shows a square icon sized from delete_btn_size with no text. Delete mode
        // shows a wrap-content button reading cancel on a transparent background.
        if(!isDeleteMode) {
            ViewGroup.LayoutParams params = rightView.getLayoutParams();
            params.width = (int) getResources().getDimension(R.dimen.delete_btn_size);
            params.height = params.width;
            rightView.setLayoutParams(params);

            rightView.setText("");
            rightView.setBackgroundResource(R.drawable.delete_selector);
        } else {
            ViewGroup.LayoutParams params = rightView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Copies WRAP_CONTENT into the height as well, so both dimensions wrap the cancel
            // text.
            params.height = params.width;
            rightView.setLayoutParams(params);

            rightView.setText(R.string.cancel);
            rightView.setBackgroundResource(R.color.transparent);
        }
    }

    class FavorViewPagerAdapter extends FragmentStatePagerAdapter implements SlidingTabLayout.CustomTabProvider {

        private Context context;
        private List<Fragment> fragmentList;

        public FavorViewPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList) {
            super(fm);
            this.context = context;
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes 0 and 1 get their own titles, and every other index falls through to the
            // info title.
            return position == 0 ? getString(R.string.career_competition) : position == 1 ? getString(R.string.personal_competition) : getString(R.string.info);
        }

        @Override
        public View getCustomTabView(ViewGroup parent, int position) {
            View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_tab_layout, parent, false);

            return tabView;
        }

        @Override
        public void tabSelect(View tab) {
            ViewGroup parent = (ViewGroup) tab.getParent();
            // Assumes the tab views are direct children of one parent in tab order, so the child
            // index equals the page index.
            curIndex = parent.indexOfChild(tab);
            // Switching tabs always leaves delete mode. The button is restyled, and the new page,
            // if it supports deletion, is told false.
            isDeleteMode = false;
            if(curIndex != 2) {
                showDeleteBtn();
                if(curIndex == 0) {
                    FavorMatchFragment fragment = (FavorMatchFragment) fragmentList.get(curIndex);
                    fragment.setDeleteMode(isDeleteMode);
                } else if(curIndex == 1) {
                    FavorPersonalGameFragment fragment = (FavorPersonalGameFragment) fragmentList.get(curIndex);
                    fragment.setDeleteMode(isDeleteMode);
                }
            } else {
                rightView.setVisibility(View.GONE);
            }
        }

        @Override
        public void tabUnselect(View tab) {

        }
    }
}
