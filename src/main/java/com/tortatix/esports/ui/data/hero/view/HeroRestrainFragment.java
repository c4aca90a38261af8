/*
 * Shows the heroes that counter or pair with one hero, switchable between a restrain mode and a
 * cooperate mode, with pull-to-refresh, a retry view, a scroll-to-top button and two sort toggles.
 * The hero id comes from the arguments bundle and goes into a HeroRestrainPresenter built in
 * initVariable. initView binds the widgets and forwards each user action (pull, retry, mode
 * switch, sort change) to that presenter. The presenter reaches the list, loading helper and
 * refresh layout again through the getters at the bottom. Switching mode updates both mode buttons
 * and also relabels the two sort toggles.
 */
package com.tortatix.esports.ui.data.hero.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.jakewharton.rxbinding.view.RxView;
import com.tools.customview.widget.recycler.loadmore.LoadMoreRecyclerView;
import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.ScrollableFragment;
import com.tortatix.esports.ui.data.hero.HeroContract;
import com.tortatix.esports.ui.data.hero.presenter.HeroRestrainPresenter;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.PtrRefreshFrameLayout;
import com.tortatix.esports.ui.widget.RxSafeOnClickListener;
import com.tortatix.esports.ui.widget.cradiogroup.CRadioButton;
import com.tortatix.esports.ui.widget.cradiogroup.CRadioGroup;
import com.tortatix.refreshlib.pullToRefresh.PtrDefaultHandler;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class HeroRestrainFragment extends ScrollableFragment implements HeroContract.RestrainView {

    private String mHeroId;
    private LoadingHelper mLoadingHelper;
    private LoadMoreRecyclerView mRecycler;
    private PtrRefreshFrameLayout mPtrLayout;
    private ImageView mFab;
    private View mHeader;
    private RadioButton mRestrainRadio;
    private RadioButton mCooperateRadio;

    private CRadioGroup mRadioGroup;
    private CRadioButton mIndexRadio;
    private CRadioButton mWinRateRadio;

    private HeroContract.RestrainPresenter mPresenter;

    /**
     * Stores the hero id under the key "id", which initVariable reads back, so the two keys must
     * change together. Because the fragment is built through Fragment.instantiate with the bundle
     * as its arguments, the id is kept when the system re-creates the fragment.
     */
    public static Fragment init(Context context, String heroId) {
        Bundle args = new Bundle();
        args.putString("id", heroId);
        return Fragment.instantiate(context, HeroRestrainFragment.class.getCanonicalName(), args);
    }

    /**
     * Only inflates the layout; the widgets are looked up later, in initView.
     */
    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hero_restrain, container, false);

        return rootView;
    }

    @Override
    protected void initVariable(Bundle saveInstanceState) {
        // With no arguments, mHeroId stays null and the presenter is built with a null id.
        if(getArguments() != null)
            mHeroId = getArguments().getString("id");
        mPresenter = new HeroRestrainPresenter(this, mHeroId);
    }

    @Override
    protected void initView(LayoutInflater inflater, View baseView) {
        mHeader = baseView.findViewById(R.id.header);
        mRestrainRadio = (RadioButton) baseView.findViewById(R.id.restrainCb);
        mCooperateRadio = (RadioButton) baseView.findViewById(R.id.cooperateCb);
        mRadioGroup = (CRadioGroup) baseView.findViewById(R.id.radioGroup);
        mIndexRadio = (CRadioButton) baseView.findViewById(R.id.indexRadio);
        mWinRateRadio = (CRadioButton) baseView.findViewById(R.id.winRateRadio);
        mPtrLayout = (PtrRefreshFrameLayout) baseView.findViewById(R.id.ptrLayout);
        // The pull gesture and the retry listener below both end in the same presenter refresh.
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPresenter().refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the collapsible header is fully expanded and the
                // list is at its top, so a downward drag in any other state scrolls instead.
                // mRecycler is assigned below, but this check runs later, during a touch gesture.
                return isHeadExpandAll() && mRecycler.isAtTop();
            }
        });
        mPtrLayout.setDataTheme();

        mRecycler = (LoadMoreRecyclerView) baseView.findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Load-more is disabled, so the list's contents come only from refreshes.
        mRecycler.setLoadingMoreEnabled(false);

        mFab = (ImageView) baseView.findViewById(R.id.fab);

        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().refreshData();
            }
        }, LoadingHelper.THEME_TYPE.DATA_THEME);

        mLoadingHelper.onCreateView(inflater, mPtrLayout);

        // throttleFirst lets through only the first click in each 300 ms window, so a double tap
        // sends one presenter request. The buttons are updated here by hand before the presenter
        // is told about the new mode.
        RxView.clicks(mRestrainRadio).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Sets both mode buttons, so exactly one of them ends up checked, and then
                // relabels the sort toggles.
                checkRestrain();
                getPresenter().selectRestrainHero();
            }
        });
        RxView.clicks(mCooperateRadio).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                checkCooperate();
                getPresenter().selectCooperateHero();
            }
        });

        mFab.setOnClickListener(new RxSafeOnClickListener() {
            @Override
            public void doOnClick(View view) {
                mRecycler.smoothScrollToPosition(0);
            }
        });

        mRadioGroup.setOnCheckedChangeListener(new CRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int checkedRadioButtonId, CRadioButton.CheckState checkState) {
                // ascending order is passed as -1, anything else as 1
                if (checkedRadioButtonId == R.id.indexRadio) {
                    getPresenter().sortIndex(mIndexRadio.getCheckState() != CRadioButton.CheckState.ASC_CHECKED ? 1 : -1);
                } else if (checkedRadioButtonId == R.id.winRateRadio) {
                    getPresenter().sortWinRate(mWinRateRadio.getCheckState() != CRadioButton.CheckState.ASC_CHECKED ? 1 : -1);
                }
            }
        });
    }

    /**
     * Restrain mode checks the restrain button, clears the cooperate button and gives the two sort
     * toggles their restrain-mode labels. checkCooperate does the mirror image.
     */
    private void checkRestrain() {
        mRestrainRadio.setChecked(true);
        mCooperateRadio.setChecked(false);
        mIndexRadio.setText(R.string.index_restrain);
        mWinRateRadio.setText(R.string.use_win_rate);
    }

    private void checkCooperate() {
        mRestrainRadio.setChecked(false);
        mCooperateRadio.setChecked(true);
        mIndexRadio.setText(R.string.index_cooperate);
        mWinRateRadio.setText(R.string.team_win_rate);
    }
    /**
     * getRecycler and getLoadMoreRecycler return the same widget under two different types.
     */
    @Override
    public RecyclerView getRecycler() {
        return mRecycler;
    }

    @Override
    public LoadingHelper getLoadingHelper() {
        return mLoadingHelper;
    }

    @Override
    public PtrFrameLayout getRefreshLayout() {
        return mPtrLayout;
    }

    @Override
    public LoadMoreRecyclerView getLoadMoreRecycler() {
        return mRecycler;
    }

    @Override
    public HeroContract.RestrainPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected View getHeader() {
        return mHeader;
    }
}
