/*
 * Titled screen with a tab strip over a ViewPager of leaderboard lists, one page per entry in the
 * leader_boards string array. The pager adapter maps each position to a region type for
 * LeaderBoardListFragment. The share button maps the current position to a title suffix for a
 * screenshot share. Both mappings go by position, so the array's order must match them.
 */
package com.tortatix.esports.ui.data.leaderboards;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.tortatix.esports.R;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LeaderBoardsFragment extends BaseTitleFragment {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_leader_boards;
    }

    @Override
    protected void init() {
        setTitleStr(R.string.leader_boards);
        setRightImageViewRes(R.drawable.icon_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Positions 0 to 3 each get their own suffix; every later position falls into the
                // final else.
                int index = viewPager.getCurrentItem();
                String content;
                if (index == 0) {
                    content = "(国服)";
                } else if (index == 1) {
                    content = "(东南亚)";
                } else if (index == 2) {
                    content = "(美服)";
                } else if (index == 3) {
                    content = "(欧服)";
                } else {
                    content = "(知名玩家)";
                }
                // Shares a screenshot, titled with the fixed text followed by the suffix of the
                // current tab.
                PwrdUtil.shareForScreenshot(getActivity(), "Dota2职业数据--天梯" + content);
            }
        });
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        final List<String> fragmentList = new ArrayList<>();

        // The number of tabs and their titles come from this array; getCount returns its size.
        fragmentList.addAll(Arrays.asList(getResources().getStringArray(R.array.leader_boards)));
        // The child fragment manager nests the page fragments inside this fragment.
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), getActivity(),fragmentList));
        tabLayout.setViewPager(viewPager);
    }


    /**
     * FragmentStatePagerAdapter may destroy off-screen page fragments and keep only their saved
     * state. getItem then builds a new instance when a page comes back.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter implements SlidingTabLayout.CustomTabProvider {

        private List<String> fragmentList;
        /**
         * Used only by getItem; getCustomTabView uses getActivity() instead.
         */
        Context context ;

        public ViewPagerAdapter(FragmentManager fm, Context context, List<String> fragmentList) {
            super(fm);
            this.context = context;
            this.fragmentList = fragmentList;

        }

        @Override
        public Fragment getItem(int position) {
            // The default "famous" also covers any position above 4, and case 4 sets the same
            // value. For example, position 2 gives "americas".
            String type = "famous";
            switch (position) {
                case 0:
                    type = "chinese";
                    break;
                case 1:
                    type = "seasia";
                    break;
                case 2:
                    type = "americas";
                    break;
                case 3:
                    type = "europe";
                    break;
                case 4:
                    type = "famous";
                    break;
            }
            return LeaderBoardListFragment.init(context, type);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentList.get(position);
        }

        @Override
        public View getCustomTabView(ViewGroup parent, int position) {
            // Every tab uses the same inflated layout. tabSelect and tabUnselect below do nothing,
            // so this adapter does not change a tab when it is selected.
            View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_tab_layout, parent, false);
            return tabView;
        }

        @Override
        public void tabSelect(View tab) {

        }

        @Override
        public void tabUnselect(View tab) {

        }
    }

}
