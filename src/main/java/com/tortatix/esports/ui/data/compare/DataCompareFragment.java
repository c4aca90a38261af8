/*
 * Holds two comparison editing pages, player then team, in a ViewPager linked to a
 * SlidingTabLayout with custom image tabs. Tab taps and page swipes each move the other control
 * and update the title text. The start page and entry source are read from the "bundle" extra of
 * the host Activity's Intent, so that extra must be present before init runs. The title bar's edit
 * button calls onEditClick on whichever page is showing.
 */
package com.tortatix.esports.ui.data.compare;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tortatix.esports.R;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;

import java.util.ArrayList;
import java.util.List;

public class DataCompareFragment extends BaseTitleFragment implements View.OnClickListener {
    public static final String PAGE_INDEX = "page_index"; //传指定展示页下标
    public static final String COMPARE_FROM = "compare_from"; //从封面或者页面进入
    public static final String LIST_DATA = "list_data";
    public static final int COMPETITION_TYPE = 1; //从赛事页进入编辑页
    public static final int COVER_TYPE = 0; //从封面进入编辑页
    /**
     * Index of the selected tab. It is set from the Intent, changed by tabSelect, and read by
     * getCustomTabView to choose each tab's icon.
     */
    private int mIndex = 0;
    public static final int INDEX_PLAYER = 0; //选手Tab
    public static final int INDEX_TEAM = 1; //战队Tab
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mFragmentList;
    private TextView mTitleText;
    private TextView mTitleRightView, mTitleRightSecondView;

    @Override
    protected int getLayoutId() {
        return R.layout.fagment_compare_edit;
    }

    @Override
    protected void init() {
        // Bundle.getInt returns 0 when PAGE_INDEX is absent, so the player page opens by default.
        mIndex = getActivity().getIntent().getBundleExtra("bundle").getInt(PAGE_INDEX);
        initView();
        initActions();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        mTitleText = (TextView) findViewById(R.id.title_textview);
        mTitleRightView = (TextView) findViewById(R.id.right_view);
        mTitleRightSecondView = (TextView) findViewById(R.id.right_second_view);
        mTitleRightView.setOnClickListener(this);
        mTitleRightSecondView.setOnClickListener(this);
        mTitleText.setText(getString(R.string.person_data_compare));
        mTitleRightView.setText(getString(R.string.edit));

        mFragmentList = new ArrayList<>();
        // The list order must match INDEX_PLAYER and INDEX_TEAM, because onClick, getPageTitle and
        // getCustomTabView all pick behavior by position.
        mFragmentList.add(PlayerEditFragment.init(getActivity(), getActivity().getIntent().getBundleExtra("bundle").getInt(COMPARE_FROM)));
        mFragmentList.add(TeamEditFragment.init(getActivity(), getActivity().getIntent().getBundleExtra("bundle").getInt(COMPARE_FROM)));
        ViewPagerAdapter adapter = new ViewPagerAdapter(getFragmentManager(), getActivity(), mFragmentList);
        mViewPager.setAdapter(adapter);
        // This comes after setAdapter so the tab layout can read the pages and custom tab views
        // from the adapter.
        mTabLayout.setViewPager(mViewPager);

        mViewPager.setCurrentItem(mIndex);
    }

    /**
     * 切换标签或页面时同步页面、标签与标题
     */
    private void initActions() {
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting a tab moves the pager, and swiping the pager moves the tab below. The
                // title is therefore set in both listeners so it follows whichever control
                // changed.
                mViewPager.setCurrentItem(position);
                if (position == INDEX_PLAYER) {
                    mTitleText.setText(getString(R.string.person_data_compare));
                } else if (position == INDEX_TEAM) {
                    mTitleText.setText(getString(R.string.team_data_compare));
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
                if (position == INDEX_PLAYER) {
                    mTitleText.setText(getString(R.string.person_data_compare));
                } else if (position == INDEX_TEAM) {
                    mTitleText.setText(getString(R.string.team_data_compare));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_view:
                // The cast depends on the list order: position 0 is PlayerEditFragment and any
                // other position is TeamEditFragment.
                Fragment fragment = mFragmentList.get(mViewPager.getCurrentItem());
                if (mViewPager.getCurrentItem() == INDEX_PLAYER) {
                    ((PlayerEditFragment) fragment).onEditClick();
                } else {
                    ((TeamEditFragment) fragment).onEditClick();
                }
                break;
        }
    }

    /**
     * Serves the fragment list to the pager. Through CustomTabProvider it also supplies each tab's
     * image view and swaps icons when a tab is selected.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter implements SlidingTabLayout.CustomTabProvider {

        private Context context;
        private List<Fragment> fragmentList;

        public ViewPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList) {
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
            // Every position other than INDEX_PLAYER gets the team label.
            return position == INDEX_PLAYER ? getString(R.string.person_data) : getString(R.string.team_data);
        }

        @Override
        public View getCustomTabView(ViewGroup parent, int position) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.compare_tab_layout, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_tab_title);
            if (position == INDEX_PLAYER) {
                // The icon is chosen from mIndex when the tab is built, so the first highlight
                // matches the start page.
                imageView.setImageResource(mIndex == 0 ? R.drawable.personaldata_tab_ico_select : R.drawable.personaldata_tab_ico);
            } else {
                imageView.setImageResource(mIndex == 1 ? R.drawable.groupdata_tab_ico_select : R.drawable.groupdata_tab_ico);
            }
            return view;
        }

        @Override
        public void tabSelect(View view) {
            // The tapped tab's position is found among its siblings. Both icons are then reset,
            // which assumes the two tabs are children 0 and 1 of the same parent.
            final ViewGroup viewGroup = (ViewGroup) view.getParent();
            mIndex = viewGroup.indexOfChild(view);
            ImageView imageView1 = (ImageView) viewGroup.getChildAt(0).findViewById(R.id.image_tab_title);
            ImageView imageView2 = (ImageView) viewGroup.getChildAt(1).findViewById(R.id.image_tab_title);
            if (mIndex == INDEX_PLAYER) {
                imageView1.setImageResource(R.drawable.personaldata_tab_ico_select);
                imageView2.setImageResource(R.drawable.groupdata_tab_ico);
            } else {
                imageView1.setImageResource(R.drawable.personaldata_tab_ico);
                imageView2.setImageResource(R.drawable.groupdata_tab_ico_select);
            }
        }

        @Override
        public void tabUnselect(View view) {

        }

    }
}
