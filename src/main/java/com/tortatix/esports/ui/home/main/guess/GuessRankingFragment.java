/*
 * Hosts a titled screen with two swipeable tabs, each a ranking list page. init first binds the
 * tab layout and pager, because initTabList uses both. initTabList sets the title, builds the two
 * tab labels, attaches the pager adapter and then links the tab strip to the pager, so tab titles
 * come from the adapter. The adapter creates each page on demand from its position.
 */
package com.tortatix.esports.ui.home.main.guess;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.tortatix.esports.R;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;

import java.util.ArrayList;
import java.util.List;

public class GuessRankingFragment extends BaseTitleFragment {
    private static final String TITLE = "排行榜";
    private static final String TAB1 = "本周收益榜";
    private static final String TAB2 = "本周波霸榜";
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guess_ranking;
    }

    @Override
    protected void init() {
        initView();
        initTabList();
    }

    private void initTabList() {
        setTitleStr(TITLE);
        List<String> tagList = new ArrayList<>();
        tagList.add(TAB1);
        tagList.add(TAB2);
        // The child fragment manager nests the pages inside this fragment, and the activity is the
        // context used to instantiate them.
        mViewPager.setAdapter(new ViewPagerAdapter(getActivity(), getChildFragmentManager(), tagList));
        mTabLayout.setViewPager(mViewPager);
    }

    private void initView() {
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private Context context;
        FragmentManager fragmentManager;
        List<String> list;

        public ViewPagerAdapter(Context context, FragmentManager fm,List<String> list) {
            super(fm);
            this.context = context;
            this.fragmentManager = fm;
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Position 0 passes prefix "$" with an empty suffix, and position 1 passes an empty
            // prefix with suffix "%"; the list fragment picks its endpoint by whether the prefix
            // is empty. Any other position returns null, but getCount allows only the two labels.
            switch (position) {
                case 0:
                    fragment = Fragment.instantiate(context, GuessRankingListFragment.class.getName(), GuessRankingListFragment.getStartBundle("$", ""));
                    break;
                case 1:
                    fragment = Fragment.instantiate(context, GuessRankingListFragment.class.getName(), GuessRankingListFragment.getStartBundle("", "" + "%"));
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // The tab count equals the label count, two here, and it must match the cases handled
            // in getItem.
            return list == null ? 0 : list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position);
        }
    }
}
