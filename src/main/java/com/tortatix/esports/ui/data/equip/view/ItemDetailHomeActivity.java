/*
 * Shows the detail screen for one item: a header with icon, name and alias, a two-page pager (a
 * web summary page and a hero statistics list), a share button and a bottom comment button. The
 * item comes from the wrapped "equip" extra or, if that is absent, from the data URI's itemId
 * query parameter. initVariable builds the presenter around that item and must run before
 * initView, because the pager adapter reads mItem.id. The presenter answers through fillData and
 * setComment. The ScrollableHeader methods report how far the header has scrolled by reading its
 * visible rectangle.
 */
package com.tortatix.esports.ui.data.equip.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.tools.customview.widget.recycler.loadmore.LoadMoreRecyclerView;
import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.SimpleActivity;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.base.ui.Shareable;
import com.tortatix.esports.ui.base.ui.top.TopBar;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewFragment;
import com.tortatix.esports.ui.data.career.model.BottomTab;
import com.tortatix.esports.ui.data.career.view.team.ScrollableHeader;
import com.tortatix.esports.ui.data.equip.ItemContract;
import com.tortatix.esports.ui.data.equip.model.ItemRankModel;
import com.tortatix.esports.ui.data.equip.presenter.ItemDetailHomePresenter;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.RxSafeOnClickListener;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

import java.util.Locale;

import org.parceler.Parcels;

public class ItemDetailHomeActivity extends SimpleActivity implements ScrollableHeader, ItemContract.DetailView {
    private ItemContract.DetailPresenter mPresenter;

    private BottomTab mBottom;
    private ItemRankModel mItem;
    private String mVersionId;
    private LoadingHelper mLoadingHelper;

    private View mHeader;
    private ImageView mAvatarIcon;
    private TextView mNameTv;
    private TextView mOtherNameTv;

    private SlidingTabLayout mTab;
    private ViewPager mViewPager;
    private Adapter mAdapter;

    /**
     * Stores the model under the same "equip" key that initVariable unwraps.
     */
    public static void start(Context context, ItemRankModel model) {
        Intent intent = new Intent(context, ItemDetailHomeActivity.class);
        intent.putExtra("equip", Parcels.wrap(model));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);

        initVariable(getIntent());
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // mItem and the presenter are replaced, and the pager gets new pages for the new item id.
        initVariable(intent);
        // mItem.id is read directly here, so the new intent must carry either the extra or a data
        // URI. The new adapter's item ids include the new id, so fragments built for the previous
        // item are not reused.
        mAdapter = new Adapter(this, getSupportFragmentManager(), mItem.id);
        mViewPager.setAdapter(mAdapter);
    }

    private void initVariable(Intent intent) {
        if (intent != null) {
            mItem = Parcels.unwrap(intent.getParcelableExtra("equip"));

            // With no item extra, the item is built from the deep-link URI instead.
            if (mItem == null) {
                Uri uri = intent.getData();

                if (uri != null) {
                    // A missing query parameter gives null, so the item id can stay null.
                    String id = uri.getQueryParameter("itemId");
                    String versionId = uri.getQueryParameter("version");

                    // 初始化
                    mItem = new ItemRankModel();
                    mItem.id = id;
                    mVersionId = versionId;
                }
            }
        }

        // A new presenter is built for every intent, replacing any previous one, and is handed
        // whatever mItem ended up as.
        mPresenter = new ItemDetailHomePresenter(this, mItem);
    }

    private void initView() {
        // header
        mHeader = findViewById(R.id.header);
        mAvatarIcon = (ImageView) findViewById(R.id.avatarIcon);
        mNameTv = (TextView) findViewById(R.id.nameTv);
        mOtherNameTv = (TextView) findViewById(R.id.otherNameTv);

        // tab
        mTab = (SlidingTabLayout) findViewById(R.id.tab);

        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        initTop();
        initBottom();

        // A limit of 4 is above the two pages, so both pages stay alive while the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(4);
        mAdapter = new Adapter(this, getSupportFragmentManager(), mItem.id);
        mViewPager.setAdapter(mAdapter);
        // The tab labels come from the adapter in page order, so they line up with the pages.
        mTab.setViewPager(mViewPager, mAdapter.getTitles());

        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry click shows the loading state again and requests the basic info once
                // more.
                loading();

                getPresenter().getItemBasicInfo();
            }
        }, LoadingHelper.THEME_TYPE.DATA_THEME);
        mLoadingHelper.onCreateView(LayoutInflater.from(this), findViewById(R.id.content));
    }

    private void initTop() {
        TopBar topBar = new TopBar(findViewById(R.id.topBar));
        topBar.setDataTheme(this);
        topBar.getRightImg().setVisibility(View.VISIBLE);
        topBar.getRightImg().setImageResource(R.drawable.icon_share);

        topBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is taken from the adapter's own array for the page that is showing
                // now.
                Fragment fragment = mAdapter.getItem(mViewPager.getCurrentItem());

                // Shareable pages build the share image themselves with the shareTop header view;
                // any other page falls back to a screenshot of the activity.
                if (fragment instanceof Shareable) {
                    ((Shareable) fragment).shareWithHeader(findViewById(R.id.shareTop), getShareCallback());
                } else {
                    PwrdUtil.screenshot(ItemDetailHomeActivity.this, getShareCallback());
                }
            }
        });
    }


    private Shareable.shareCallBack getShareCallback() {
        int currentPage = mViewPager.getCurrentItem();

        // The share text is a fixed prefix, the name now shown in the header and the current page
        // title. For example, on page 1 it ends with the statistics tab label.
        String content = "Dota2数据统计--" + mNameTv.getText().toString() + " : " + mAdapter.getTitles()[currentPage];
        return PwrdUtil.getCommonShareCallback(this, content);
    }


    private void initBottom() {
        mBottom = BottomTab.init(findViewById(R.id.bottom));

        // Only the third bottom slot is used, as the comment entry.
        mBottom.hideFirst();
        mBottom.hideSecond();

        mBottom.thirdImg.setImageResource(R.drawable.icon_tab_message);
        mBottom.thirdTv.setText(R.string.comment);

        mBottom.thirdLayout.setOnClickListener(new RxSafeOnClickListener() {
            @Override
            public void doOnClick(View v) {
                getPresenter().comment();
            }
        });
    }

    @Override
    public void setComment(String count) {
        String result;
        // Null or "0" shows the plain comment label; any other value is put in parentheses, so
        // "12" shows as the label with (12).
        if (count == null || "0".equals(count)) {
            result = getString(R.string.comment);
        } else {
            result = String.format(Locale.getDefault(), "评论(%s)", count);
        }

        mBottom.thirdTv.setText(result);
    }

    @Override
    public void fillData(ItemRankModel item) {
        // Keeps the item returned by the presenter, then fills the header from it.
        mItem = item;

        ImageLoader.getInstance(this).loadCenterCropImage(this, item.getRectIcon(), mAvatarIcon, R.drawable.icon_data_placeholder);
        mNameTv.setText(item.name);
        mOtherNameTv.setText(item.alias);
    }

    @Override
    public ItemContract.DetailPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public boolean isHeadExpandAll() {
        Rect rect = new Rect();
        mHeader.getLocalVisibleRect(rect);

        // A top of 0 means no part of the header has been scrolled away, so it counts as fully
        // expanded.
        return rect.top == 0;
    }


    @Override
    public boolean isCollapseAll() {
        Rect rect = new Rect();
        mHeader.getLocalVisibleRect(rect);
        // Collapsed once scrolled by at least header height minus app bar height. For example,
        // 200px and 56px give top >= 144.
        return rect.top >= getResources().getDimensionPixelSize(R.dimen.career_item_header)  - getResources().getDimensionPixelSize(R.dimen.app_bar_height);
    }

    @Override
    public PtrFrameLayout getRefreshLayout() {
        // The screen has no pull-to-refresh layout or load-more list, so both of these getters
        // return null.
        return null;
    }

    @Override
    public LoadingHelper getLoadingHelper() {
        return mLoadingHelper;
    }

    @Override
    public LoadMoreRecyclerView getLoadMoreRecycler() {
        return null;
    }

    static class Adapter extends FragmentPagerAdapter {
        /**
         * SIZE has to agree with the two PAGE_ constants, which index both the fragments array and
         * the titles array.
         */
        private static final int SIZE = 2;

        public static final int PAGE_SUMMARY = 0;
        public static final int PAGE_STATICS = 1;

        private Context context;
        private String itemId;

        private Fragment[] fragments;
        private String[] titles;

        public Adapter(Context context, FragmentManager fm, String itemId) {
            super(fm);
            this.itemId = itemId;
            this.context = context;

            initFragments();
        }

        private void initFragments() {
            fragments = new Fragment[SIZE];
            // The item id is formatted into the summary page's query string; a null id is written
            // as "null".
            fragments[PAGE_SUMMARY] = CommonWebViewFragment.init(context, String.format(Locale.getDefault(), "http://data.example/static/item_detail.html?itemId=%s", itemId), true, LoadingHelper.THEME_TYPE.DATA_THEME);
            fragments[PAGE_STATICS] = ItemStaticsFragment.init(context, itemId);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The base implementation gives no title; the labels for the tab strip come from
            // getTitles instead.
            return super.getPageTitle(position);
        }

        public String[] getTitles() {
            // The titles are built lazily on the first call and then cached for the life of the
            // adapter.
            if (titles == null) {
                titles = new String[SIZE];
                titles[PAGE_SUMMARY] = context.getString(R.string.item_summary);
                titles[PAGE_STATICS] = context.getString(R.string.used_statics);
            }

            return titles;
        }

        @Override
        public int getCount() {
            return SIZE;
        }

        @Override
        public long getItemId(int position) {
            // The high 32 bits hold the item id's hash and the low bits hold the position, so each
            // item gets its own fragment tags. For example, a null id gives ids 0 and 1 for the
            // two pages.
            return ((long) (itemId == null ? 0 : itemId.hashCode()) << 32) | position;
        }
    }
}
