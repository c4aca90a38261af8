/*
 * Hosts the inventory screen: a pager of inventory pages under a tab strip, with title-bar buttons
 * for history and filtering. The display type from the launching intent decides whether the tabs
 * and the history button appear, and it is handed on to the pager adapter. Filter options are
 * fetched on create and cached; a filter tap made before they arrive fetches them again and opens
 * the dialog on success. Selection mode is kept in step with the current page: setChooseState
 * swaps the title buttons and locks paging, and the cancel button and back key reset both this
 * activity and the current fragment.
 */
package com.tortatix.esports.ui.center.guess.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.tortatix.esports.R;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.ui.base.ui.BaseActivity;
import com.tortatix.esports.ui.center.guess.bean.FilterOptionTypeBean;
import com.tortatix.esports.ui.center.guess.inventoryhistory.InventoryHistoryActivity;
import com.tortatix.esports.ui.widget.NoScrollerViewpager;

import rx.Observable;

public class MyInventoryActivity extends BaseActivity implements View.OnClickListener {

    private NoScrollerViewpager mViewPager;
    private MyInventoryPagerAdapter mInventoryPagerAdapter;
    private SlidingTabLayout tabLayout;
    private TextView rightView;
    private TextView rightSecondView;
    private boolean isChoosing;
    /**
     * Intent extra key for the display type; DISPLAY_ALL and DISPLAY_STEAM are its two named
     * values.
     */
    public static final String DISPLAY_TYPE = "feedback_type";
    public static final int DISPLAY_ALL = 0;
    public static final int DISPLAY_STEAM = 1;
    private int displayType;
    private FilterOptionTypeBean mFilterOptionTypeBean;
    /**
     * Set by setNeedRefreshAnotherPage and consumed by the next page selection.
     */
    private boolean isNeedRefreshAnotherPage;

    public static void start(Context context, int displayType) {
        Intent intent = new Intent();
        intent.putExtra(DISPLAY_TYPE, displayType);
        intent.setClass(context, MyInventoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guess_my_inventory_layout);

        // A missing extra falls back to 0, which is DISPLAY_ALL.
        displayType = getIntent().getIntExtra(DISPLAY_TYPE, 0);
        init();
    }

    private void init() {
        initTabLayout();
        initViewPager();
        // Prefetches and caches the options without opening the dialog.
        getFilterOptions(false);
    }

    private void initTabLayout() {
        initTitle(R.string.my_inventory);
        rightView = findViewById(R.id.right_view);
        rightSecondView = findViewById(R.id.right_second_view);
        if (displayType == DISPLAY_ALL) {
            rightView.setVisibility(View.VISIBLE);
            rightView.setBackgroundResource(R.drawable.inventory_history);
            rightView.setOnClickListener(this);
        } else {
            rightView.setVisibility(View.GONE);
        }
        rightSecondView.setVisibility(View.VISIBLE);
        // Clears any text so the button shows only the filter icon.
        rightSecondView.setText(null);
        rightSecondView.setBackgroundResource(R.drawable.filter);
        rightSecondView.setOnClickListener(this);

    }

    private void initViewPager() {
        tabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.home_view_pager);
        mInventoryPagerAdapter = new MyInventoryPagerAdapter(this,getSupportFragmentManager(), displayType);
        mViewPager.setAdapter(mInventoryPagerAdapter);
        tabLayout.setViewPager(mViewPager);
        if (displayType == DISPLAY_ALL) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //需要刷新另一页面时，切换后刷新选中的页面
                if(isNeedRefreshAnotherPage){
                    // Asks the pager adapter for the fragment at the newly selected position and
                    // reloads it, then clears the flag so only the first switch after the request
                    // triggers a refresh.
                    InventoryFragment fragment = (InventoryFragment) mInventoryPagerAdapter.instantiateItem(mViewPager, position);
                    fragment.loadRefreshData();
                    isNeedRefreshAnotherPage = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 设置ViewPager及其顶部的TabLayout是否可以滑动
     * @param isScrollEnabled 是否可以滑动
     */
    private void setViewPagerScrollEnabled(boolean isScrollEnabled){
        // Both are locked so that neither a swipe nor a tab tap can change pages while items are
        // being chosen.
        mViewPager.setScrollEnabled(isScrollEnabled);
        tabLayout.setScrollEnabled(isScrollEnabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // right_view has two roles: it opens the history screen in browse mode and acts as
            // cancel in selection mode, where both the activity and the current fragment leave
            // selection.
            case R.id.right_view:
                if (!isChoosing) {
                    startActivity(new Intent(this, InventoryHistoryActivity.class));
                } else {
                    setChooseState(false);
                    mInventoryPagerAdapter.getCurrentFragment().setChooseState(false);
                }
                break;
            case R.id.right_second_view:
                // A null cache means the first fetch has not succeeded yet, so it fetches again
                // and opens the dialog when the options arrive.
                if (mFilterOptionTypeBean == null) {
                    getFilterOptions(true);
                } else {
                    mInventoryPagerAdapter.getCurrentFragment().showFilterOptionsDialog(mFilterOptionTypeBean);
                }
                break;
        }
    }

    private void getFilterOptions(final boolean shouldShowDialog) {
        Observable<Result<FilterOptionTypeBean>> netSource =
                RetrofitManager.getInstance(this).getGuessAPIService().getFilterOptions();
        DataProvider.getNormalNetObservable(netSource, "econitem/filterOptions", false)
                .subscribe(new SimpleNetSubscriber<FilterOptionTypeBean>(this, "econitem/filterOptions") {
                    @Override
                    protected void success(FilterOptionTypeBean bean, String msg) {
                        super.success(bean, msg);
                        // Skips storing the options and opening the dialog once the activity is
                        // closing.
                        if (!isFinishing()) {
                            mFilterOptionTypeBean = bean;
                            if (shouldShowDialog) {
                                mInventoryPagerAdapter.getCurrentFragment()
                                        .showFilterOptionsDialog(mFilterOptionTypeBean);
                            }
                        }
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        // On failure the cache stays null, so the next filter tap retries the
                        // request.
                        super.fail(code, msg);
                    }
                });
    }

    public void setChooseState(boolean isChoosing) {
        this.isChoosing = isChoosing;
        // Entering selection removes the history icon, shows cancel text and hides the filter
        // button; leaving restores the icon, clears the text and shows the filter button again.
        if (isChoosing) {
            setViewPagerScrollEnabled(false);
            rightView.setBackgroundResource(0);
            rightView.setText(getString(R.string.cancel));
            rightSecondView.setVisibility(View.GONE);
        } else {
            rightView.setBackgroundResource(R.drawable.inventory_history);
            rightView.setText(null);
            rightSecondView.setVisibility(View.VISIBLE);
            setViewPagerScrollEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode; only a back press outside selection closes the screen.
        if (isChoosing) {
            setChooseState(false);
            mInventoryPagerAdapter.getCurrentFragment().setChooseState(false);
        } else {
            super.onBackPressed();
        }
    }

    public void setCurrentItem(int item){
        mViewPager.setCurrentItem(item);
    }

    /**
     * Set before changing pages so that onPageSelected reloads whichever page becomes selected.
     */
    public void setNeedRefreshAnotherPage(boolean needRefreshAnotherPage){
        this.isNeedRefreshAnotherPage = needRefreshAnotherPage;
    }


}
