/*
 * Shows one hero's detail screen: a header with avatar and names, five tabbed pages in a pager, a
 * share button in the top bar and a comment entry in the bottom bar. The hero comes from a
 * Parceler-wrapped "hero" extra. When that extra is missing, it comes from the intent's URI
 * instead: the path picks the start page and the "heroId" query parameter fills a bare HeroModel.
 * initVariable must run before initView, because the presenter takes mHero and the adapter is
 * keyed by its id. The presenter calls back into fillData and setComment, and the nested Adapter
 * builds the five fragments, two of them web pages whose URLs embed the hero id.
 */
package com.tortatix.esports.ui.data.hero.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.tools.customview.widget.recycler.loadmore.LoadMoreRecyclerView;
import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.SimpleActivity;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.base.ui.Shareable;
import com.tortatix.esports.ui.base.ui.top.TopBar;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewFragment;
import com.tortatix.esports.ui.data.career.model.BottomTab;
import com.tortatix.esports.ui.data.hero.HeroContract;
import com.tortatix.esports.ui.data.hero.model.HeroModel;
import com.tortatix.esports.ui.data.hero.presenter.HeroDetailHomePresenter;
import com.tortatix.esports.ui.widget.HeroDetailViewPager;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.RxSafeOnClickListener;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

import java.util.Locale;

import org.parceler.Parcels;

public class HeroDetailActivity extends SimpleActivity implements HeroContract.DetailView {
    private HeroModel mHero;
    private HeroDetailViewPager mViewPager;
    private SlidingTabLayout mTab;
    private HeroDetailActivity.Adapter mAdapter;
    private BottomTab mBottom;
    private TextView mNameTv;
    private TextView mOtherNameTv;
    private ImageView mAvatarIcon;
    private HeroContract.DetailPresenter mPresenter;
    /**
     * Pager index chosen by gotoStartPage; only a URI with path "/skill" sets it, to 1.
     */
    private int mStartPage;
    private LoadingHelper mLoadingHelper;
    private String mVersionId;

    /** 头部的高度 */
    private int HEAD_HEIGHT;
    /**
     * Margin of 20dp in pixels, widened onto both edges of the no-swipe band tested in canScroll.
     */
    private int DEVIATION;

    /**
     * Height (30dp) of a horizontal band inside the summary web page where pager swipes are
     * refused; WEB_SCROLL_TOP (380dp) is that band's top in unscrolled page coordinates.
     */
    private int WEB_SCROLL_HEIGHT;
    private int WEB_SCROLL_TOP;

    public HeroDetailActivity() {
    }

    /**
     * Wraps the hero under the "hero" key, which initVariable unwraps again.
     */
    public static void start(Context context, HeroModel hero) {
        Intent intent = new Intent(context, HeroDetailActivity.class);
        intent.putExtra("hero", Parcels.wrap(hero));
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_hero_detail);
        this.initVariable(this.getIntent());
        this.initView();
        this.gotoStartPage();
    }

    /**
     * Re-reads the hero and start page from the new intent, rebuilds the adapter and its
     * fragments for the new hero id, and moves the pager.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.initVariable(intent);
        // A fresh adapter is needed because Adapter fixes its fragments and URLs at construction.
        // Its getItemId mixes in the new hero id, so FragmentPagerAdapter looks up different
        // fragment tags and does not reuse the previous hero's fragments.
        mAdapter = new HeroDetailActivity.Adapter(this, this.getSupportFragmentManager(), mHero.id);
        mViewPager.setAdapter(mAdapter);
        this.gotoStartPage();
    }

    @SuppressWarnings("unchecked")
    private void initVariable(Intent intent) {
        // These pixel sizes depend only on display density and resources, so recomputing them for
        // each intent gives the same values.
        WEB_SCROLL_HEIGHT = LayoutUtil.GetPixelByDIP(this, 30);
        WEB_SCROLL_TOP = LayoutUtil.GetPixelByDIP(this, 380);
        DEVIATION = LayoutUtil.GetPixelByDIP(this, 20);
        HEAD_HEIGHT = getResources().getDimensionPixelOffset(R.dimen.career_hero_header);
        if (intent != null) {
            // A null result falls through to the URI branch below.
            mHero = Parcels.unwrap(intent.getParcelableExtra("hero"));
            if (mHero == null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String path = uri.getPath();
                    String heroId = uri.getQueryParameter("heroId");
                    String versionId = uri.getQueryParameter("version");
                    // Path "/skill" opens the skill page (index 1); any other path opens the
                    // summary page.
                    mStartPage = "/skill".equals(path) ? 1 : 0;
                    mHero = new HeroModel();
                    mHero.id = heroId;
                    mVersionId = versionId;
                }
            }
        }

        // The presenter is built from whatever mHero holds at this point, after either branch
        // above has run.
        mPresenter = new HeroDetailHomePresenter(this, mHero);
    }

    private void initView() {
        mAvatarIcon = this.findViewById(R.id.avatarIcon);
        mNameTv = this.findViewById(R.id.nameTv);
        mOtherNameTv = this.findViewById(R.id.otherNameTv);
        mTab = this.findViewById(R.id.tab);
        mViewPager = this.findViewById(R.id.viewPager);
        this.initTop();
        this.initBottom();
        // With five pages, a limit of 4 on each side keeps every page attached from any position.
        // This lets the fragments array keep pointing at live instances.
        mViewPager.setOffscreenPageLimit(4);
        mAdapter = new HeroDetailActivity.Adapter(this, this.getSupportFragmentManager(), mHero.id);
        mViewPager.setAdapter(mAdapter);
        // Lets the pager take a swipe unless it shows the summary page and the touch falls inside
        // the band. With density 3, WEB_SCROLL_TOP is 1140, WEB_SCROLL_HEIGHT 90 and DEVIATION 60.
        // After the page has scrolled 200px, the band runs from 880 to 1090, so a touch at y=1000
        // returns false and the web page keeps the gesture.
        mViewPager.setCanScrollListener(new HeroDetailViewPager.CanScrollListener() {
            public boolean canScroll(MotionEvent ev) {
                if (mViewPager.getCurrentItem() != 0) {
                    return true;
                }
                // Slot 0 holds the CommonWebViewFragment from initFragments, or the instance
                // instantiateItem stored in its place; the cast below relies on that.
                Fragment firstItem = mAdapter.getItem(0);
                if (firstItem == null) {
                    return true;
                }
                int y = (int) ev.getY();
                int scrollY = ((CommonWebViewFragment) firstItem).getScrollY();
                return y < WEB_SCROLL_TOP - scrollY - DEVIATION || y > WEB_SCROLL_HEIGHT + WEB_SCROLL_TOP - scrollY + DEVIATION;
            }
        });
        // Titles are indexed by the same page constants as the fragments, so tab order matches
        // pager order.
        mTab.setViewPager(mViewPager, mAdapter.getTitles());
        // Retry tapped on the error overlay shows loading again and asks the presenter for the
        // hero's basic info.
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            public void onClick(View v) {
                loading();
                getPresenter().getHeroBasicInfo();
            }
        }, LoadingHelper.THEME_TYPE.DATA_THEME);
        mLoadingHelper.onCreateView(LayoutInflater.from(this), this.findViewById(R.id.content));
    }

    private void initTop() {
        TopBar topLayout = new TopBar(this.findViewById(R.id.topBar));
        topLayout.setDataTheme(this);
        topLayout.getRightImg().setVisibility(View.VISIBLE);
        topLayout.getRightImg().setImageResource(R.drawable.icon_share);
        topLayout.setOnBackClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HeroDetailActivity.this.onBackPressed();
            }
        });
        topLayout.setOnRightClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                share();
            }
        });
    }

    /**
     * Shareable pages share together with the header view; other pages share a screenshot.
     */
    private void share() {
        // Reads the adapter's array, which instantiateItem has updated to the attached instance.
        Fragment fragment = (Fragment) mAdapter.getItem(mViewPager.getCurrentItem());

        if (fragment == null || !(fragment instanceof Shareable)) {
            PwrdUtil.screenshot(this, getShareCallback());
        } else {
            ((Shareable) fragment).shareWithHeader(findViewById(R.id.shareTop), getShareCallback());
        }
    }

    /**
     * Builds the share title from the displayed hero name plus a label chosen by page index.
     * Indexes 0 to 3 get their own label, and any other index, here only 4 (player stats), gets
     * the last one.
     */
    private Shareable.shareCallBack getShareCallback() {
        int currentPage = mViewPager.getCurrentItem();
        String tag;
        if (currentPage == 0) {
            tag = "英雄综述";
        } else if (currentPage == 1) {
            tag = "技能加点";
        } else if (currentPage == 2) {
            tag = "物品出装";
        } else if (currentPage == 3) {
            tag = "克制关系";
        } else {
            tag = "玩家统计";
        }
        return PwrdUtil.getCommonShareCallback(this, "Dota2数据统计--" + mNameTv.getText().toString() + " : " + tag);
    }

    /**
     * The first two bottom tabs are hidden and the third becomes the comment entry, whose click
     * goes to the presenter.
     */
    private void initBottom() {
        mBottom = BottomTab.init(this.findViewById(R.id.bottom));
        mBottom.hideFirst();
        mBottom.hideSecond();
        mBottom.thirdImg.setImageResource(R.drawable.icon_tab_message);
        mBottom.thirdTv.setText(R.string.comment);
        mBottom.thirdLayout.setOnClickListener(new RxSafeOnClickListener() {
            public void doOnClick(View v) {
                mPresenter.comment();
            }
        });
    }

    /**
     * Posting defers setCurrentItem until the pager's message queue runs it, after the adapter set
     * just before has been applied.
     */
    private void gotoStartPage() {
        mViewPager.post(new Runnable() {
            public void run() {
                mViewPager.setCurrentItem(mStartPage);
            }
        });
    }

    /**
     * A null comment shows the plain comment label; otherwise the value is put in brackets, so
     * "12" shows the label with (12).
     */
    public void setComment(String comment) {
        mBottom.thirdTv.setText(comment == null ? this.getString(R.string.comment) : String.format(Locale.getDefault(), "评论(%s)", comment));
    }

    /**
     * Called by the presenter with the loaded hero; the rectangular icon is center-cropped into
     * the avatar, with a placeholder shown until it loads.
     */
    public void fillData(HeroModel data) {
        ImageLoader.getInstance(this).loadCenterCropImage(this, data.getRectIcon(), mAvatarIcon, R.drawable.icon_data_placeholder);
        mNameTv.setText(data.name);
        mOtherNameTv.setText(data.alias);
    }

    public HeroContract.DetailPresenter getPresenter() {
        return mPresenter;
    }

    public LoadingHelper getLoadingHelper() {
        return mLoadingHelper;
    }

    /**
     * This screen has no pull-to-refresh frame or load-more list, so the contract getters return
     * null.
     */
    public PtrFrameLayout getRefreshLayout() {
        return null;
    }

    public LoadMoreRecyclerView getLoadMoreRecycler() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // Dropping the listener leaves the pager holding no anonymous callback that references the
        // activity and adapter.
        if (mViewPager != null) {
            mViewPager.setCanScrollListener(null);
        }
        super.onDestroy();
    }

    /**
     * Keeps its own array of five fragments, created eagerly in the constructor and indexed by the
     * PAGE constants.
     */
    static class Adapter extends FragmentPagerAdapter {
        public static final int PAGE_SUMMARY = 0;
        public static final int PAGE_SKILL = 1;
        public static final int PAGE_ITEM = 2;
        public static final int PAGE_RELATIONS = 3;
        public static final int PAGE_STATICS = 4;
        private static final int SIZE = 5;
        private Fragment[] fragments;
        private String[] titles;
        private String heroId;
        private Context context;

        public Adapter(Context context, FragmentManager fm, String heroId) {
            super(fm);
            this.heroId = heroId;
            this.context = context;
            this.initFragments();
        }

        private void initFragments() {
            fragments = new Fragment[5];
            fragments[PAGE_RELATIONS] = HeroRestrainFragment.init(context, heroId);
            fragments[PAGE_ITEM] = HeroItemFragment.init(context, heroId);
            // The player stats page gets an empty version string here.
            fragments[PAGE_STATICS] = HeroPlayerStaticsFragment.init(context, heroId, "");
            fragments[PAGE_SUMMARY] = CommonWebViewFragment.init(context, this.getUrl(PAGE_SUMMARY), true, LoadingHelper.THEME_TYPE.DATA_THEME);
            fragments[PAGE_SKILL] = CommonWebViewFragment.init(context, this.getUrl(PAGE_SKILL), true, LoadingHelper.THEME_TYPE.DATA_THEME);
        }

        /**
         * Returns the prebuilt instance. FragmentPagerAdapter only uses it when the fragment
         * manager has no fragment under this position's tag.
         */
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager may hand back an existing fragment, for example one restored
            // after recreation. Storing it keeps getItem, share and canScroll working on the
            // attached instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            return fragment;
        }

        @Override
        public long getItemId(int position) {
            // The hero id hash fills the high 32 bits and the position the low bits. A hash of 1
            // at position 2 gives 0x100000002, and a null id gives just the position.
            return ((long) (heroId == null ? 0 : heroId.hashCode()) << 32) | position;
        }

        /**
         * Only the summary and skill pages have web URLs, with the hero id filled in; any other
         * index yields an empty string, and only those two indexes are passed in.
         */
        private String getUrl(int index) {
            String url;
            switch (index) {
                case PAGE_SUMMARY:
                    url = String.format(Locale.getDefault(), "http://data.example/static/hero_detail.html?heroId=%s", heroId);
                    break;
                case PAGE_SKILL:
                    url = String.format(Locale.getDefault(), "http://data.example/static/hero_skill.html?heroId=%s", heroId);
                    break;
                default:
                    url = "";
            }
            return url;
        }

        /**
         * Built lazily once from string resources, with indexes matching the page constants.
         */
        public String[] getTitles() {
            if (titles == null) {
                titles = new String[5];
                titles[PAGE_SUMMARY] = context.getString(R.string.hero_summary);
                titles[PAGE_SKILL] = context.getString(R.string.upgrade_skill);
                titles[PAGE_ITEM] = context.getString(R.string.item_equip);
                titles[PAGE_RELATIONS] = context.getString(R.string.restrain_relations);
                titles[PAGE_STATICS] = context.getString(R.string.player_statics);
            }
            return titles;
        }

        public int getCount() {
            return 5;
        }
    }
}
