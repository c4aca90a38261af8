/*
 * Hosts the hero ranking screen: a top bar with back and screenshot-share buttons, and a tab strip
 * over a pager of four HeroSortFragment pages. Pager position p asks for sort fragment p + 1, so
 * the tabs map to types 1 through 4 in the order of their titles. No presenter is used, and
 * getPresenter returns null.
 */
package com.tortatix.esports.ui.data.hero.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.IPresenter;
import com.tortatix.esports.base.frame.MVPActivity;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.base.ui.top.TopBar;
import com.tortatix.esports.ui.data.hero.HeroContract;
import com.tortatix.esports.ui.widget.RxSafeOnClickListener;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class HeroListActivity extends MVPActivity implements HeroContract.HomeView {
    private TopBar mTopBar;
    private SlidingTabLayout mTab;
    private ViewPager mViewPager;
    private HeroListActivity.HeroRankAdapter heroRankAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, HeroListActivity.class));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initVariable();
        this.initViews();
    }

    private void initVariable() {
    }

    private void initViews() {
        // The layout is set here, before initTop and every findViewById that needs it.
        this.setContentView(R.layout.activity_hero_list);
        this.initTop();
        mViewPager = this.findViewById(R.id.viewPager);
        heroRankAdapter = new HeroListActivity.HeroRankAdapter(this, this.getSupportFragmentManager());
        mViewPager.setAdapter(heroRankAdapter);
        // With four pages, a limit of 3 keeps all of them attached once each has been created.
        mViewPager.setOffscreenPageLimit(3);
        mTab = this.findViewById(R.id.tab);
        mTab.setViewPager(mViewPager, heroRankAdapter.getTitles());
    }

    private void initTop() {
        mTopBar = new TopBar(this.findViewById(R.id.topBar));
        mTopBar.setDataTheme(this);
        mTopBar.getRoot().setBackgroundColor(this.getResources().getColor(R.color.black_00));
        mTopBar.setTitle(this.getString(R.string.hero_rank));
        // Taps arriving within 300 ms of an accepted tap are dropped, so a burst of taps triggers
        // a single back press.
        RxView.clicks(mTopBar.getLeftLayout()).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            public void call(Void aVoid) {
                HeroListActivity.this.onBackPressed();
            }
        });
        mTopBar.getRightImg().setVisibility(View.VISIBLE);
        mTopBar.getRightImg().setImageResource(R.drawable.icon_share);
        mTopBar.getRightImg().setOnClickListener(new RxSafeOnClickListener() {
            public void doOnClick(View v) {
                share();
            }
        });
    }

    /**
     * Shares a screenshot of the current screen under a fixed title.
     */
    private void share() {
        PwrdUtil.shareForScreenshot(this, "Dota2数据统计--英雄排行");
    }

    public IPresenter getPresenter() {
        return null;
    }

    /**
     * getItem builds a new HeroSortFragment on every call. FragmentPagerAdapter only calls it when
     * no fragment for that position exists yet in the fragment manager.
     */
    public class HeroRankAdapter extends FragmentPagerAdapter {
        private static final int PAGE_SUMMARY = 0;
        private static final int PAGE_STRENGTH = 1;
        private static final int PAGE_AGILITY = 2;
        private static final int PAGE_WISE = 3;
        private static final int SIZE = 4;
        private String[] titles;
        private Context context;

        public HeroRankAdapter(Context context, FragmentManager fm) {
            super(fm);
            // Keeps the application context, so the adapter holds no reference to the activity
            // just to look up strings.
            this.context = context.getApplicationContext();
        }

        public Fragment getItem(int position) {
            // Position 0 requests type 1, and so on up to position 3, which requests type 4.
            return HeroSortFragment.init(context, position + 1);
        }

        public int getCount() {
            return SIZE;
        }

        /**
         * Built lazily once, with indexes matching the page constants and the pager positions.
         */
        public String[] getTitles() {
            if (titles == null) {
                titles = new String[SIZE];
                titles[PAGE_SUMMARY] = context.getString(R.string.hero_summary);
                titles[PAGE_STRENGTH] = context.getString(R.string.hero_strength);
                titles[PAGE_AGILITY] = context.getString(R.string.hero_agility);
                titles[PAGE_WISE] = context.getString(R.string.hero_wise);
            }

            return titles;
        }
    }
}
