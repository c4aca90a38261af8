/*
 * Shows the career data screen as three swipeable tabs with a sliding tab strip above them, hosted
 * inside TopBarTemplateActivity. The start methods put the wanted tab index into the arguments
 * under "type", onCreateView reads it into page, and onActivityCreated selects it once the pager
 * has its adapter. CareerAdapter builds one page per position (CareerTeamFragment,
 * CareerPlayerFragment, StarFragment) and supplies the tab titles. The top bar's right image is a
 * share button whose caption depends on the tab showing when it is tapped.
 */
package com.tortatix.esports.ui.data.career.view.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.IPresenter;
import com.tortatix.esports.base.network.DataNetHelper;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.base.ui.top.TopBarFragment;
import com.tortatix.esports.ui.base.ui.top.TopBarTemplateActivity;
import com.tortatix.esports.ui.data.career.CareerContract;
import com.tortatix.esports.ui.widget.RxSafeOnClickListener;

public class CareerHomeFragment extends TopBarFragment implements
        CareerContract.HomeView {

    private SlidingTabLayout tagLayout;

    private ViewPager viewPager;

    /**
     * Tab index to open with, copied from the "type" argument; it stays 0 when no arguments are
     * present.
     */
    private int page = 0;

    /**
     * Opens the screen on the first tab, index 0, which CareerAdapter maps to CareerTeamFragment.
     */
    public static void start(Context context) {
        start(context, 0);
    }

    /**
     * The index is stored under "type", the same key onCreateView reads back, and it is not
     * range-checked here.
     */
    public static void start(Context context, int page) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", page);
        context.startActivity(TopBarTemplateActivity.getStartIntent(context, CareerHomeFragment.class, bundle));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DataNetHelper.init(getActivity());
        // Reset on each view creation so a view rebuilt without arguments falls back to tab 0
        // rather than keeping an old value.
        page = 0;
        if (getArguments() != null) {
            page = getArguments().getInt("type");
        }

        View view = inflater.inflate(R.layout.fragment_career_home, container, false);
        tagLayout = (SlidingTabLayout) view.findViewById(R.id.tab);
        viewPager = (ViewPager) view.findViewById(R.id.careerViewPager);
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs never destroys a visited list.
        viewPager.setOffscreenPageLimit(2);
        // The application context is used only to resolve the three title strings inside the
        // adapter's constructor.
        CareerAdapter adapter = new CareerAdapter(getContext().getApplicationContext(),
                getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Titles are passed in explicitly because CareerAdapter does not override getPageTitle;
        // the array order must match the page positions.
        tagLayout.setViewPager(viewPager, adapter.titles);
        initTop();
        return view;
    }

    private void initTop() {
        getTopBar().setTitle(getString(R.string.career_data));
        getTopBar().getRightImg().setVisibility(View.VISIBLE);
        getTopBar().getRightImg().setImageResource(R.drawable.icon_share);
        getTopBar().getRightImg().setOnClickListener(new RxSafeOnClickListener() {
            @Override
            public void doOnClick(View v) {
                // The caption follows the visible tab: 0 gives the team caption, 1 the player
                // caption, and any other index (in practice 2) the third caption.
                int index = viewPager.getCurrentItem();
                String content;
                if (index == 0) {
                    content = "Dota2数据统计--职业战队(截取部分，更多内容请访问766电竞APP)";
                } else if (index == 1) {
                    content = "Dota2数据统计--职业选手(截取部分，更多内容请访问766电竞APP)";
                } else {
                    content = "Dota2数据统计--知名玩家(截取部分，更多内容请访问766电竞APP)";
                }
                PwrdUtil.shareForScreenshot(getActivity(), content);
            }
        });
    }

    /**
     * Fixed three-page adapter whose TEAM_POS, PLAYER_POS and STAR_POS constants serve both as
     * page positions and as indexes into titles.
     */
    private class CareerAdapter extends FragmentPagerAdapter {
        public String[] titles;

        private static final int SIZE = 3;

        private static final int TEAM_POS = 0;
        private static final int PLAYER_POS = 1;
        private static final int STAR_POS = 2;

        public CareerAdapter(Context context, FragmentManager fm) {
            super(fm);
            titles = new String[SIZE];
            titles[TEAM_POS] = context.getResources().getString(R.string.career_team);
            titles[PLAYER_POS] = context.getResources().getString(R.string.career_player);
            titles[STAR_POS] = context.getResources().getString(R.string.famous_player);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case STAR_POS:
                    fragment = StarFragment.instantiate(getActivity(),
                            StarFragment.class.getCanonicalName());
                    break;
                case PLAYER_POS:
                    fragment = CareerPlayerFragment.instantiate(getActivity(),
                            CareerPlayerFragment.class.getCanonicalName());
                    break;
                case TEAM_POS:
                default:
                    fragment = CareerTeamFragment.instantiate(getActivity(),
                        CareerTeamFragment.class.getCanonicalName());
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return SIZE;
        }
    }

    @Nullable
    @Override
    public IPresenter getPresenter() {
        return null;
    }

    @Override
    public void setFocus(boolean isFocus) {
    }

    @Override
    public void setComment(String num) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applied here rather than in onCreateView, after the adapter has been set, so the pager
        // opens on the requested tab; for example, start(context, 2) shows the StarFragment page.
        viewPager.setCurrentItem(page);
    }
}
