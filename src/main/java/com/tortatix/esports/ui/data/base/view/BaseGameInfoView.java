/*
 * Base fragment for a match-information list that pages both toward later items and toward earlier
 * ones, with the loading driven by a presenter that subclasses supply. initView finds the host
 * header, builds the recycler, loading helper and floating buttons, and calls doAfterInitRecycler
 * and then doAfterInitView. The presenter reports back through the Contract.InfoView callbacks,
 * which are forwarded to the recycler's "previous page" state. The adapter is built lazily from
 * mPresenter.getSeriesList(), so mPresenter must already be assigned when initRecycler first calls
 * getAdapter.
 */
package com.tortatix.esports.ui.data.base.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tools.customview.widget.recycler.loadmore.LoadMoreListener;
import com.tools.customview.widget.recycler.loadmore.LoadMoreRecyclerView;
import com.tools.customview.widget.recycler.loadmore.LoadPreAndMoreRecyclerView;
import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.SimpleFragment;
import com.tortatix.esports.base.utils.RecyclerUtils;
import com.tortatix.esports.ui.data.base.Contract;
import com.tortatix.esports.ui.data.base.presenter.BaseGameInfoPresenter;
import com.tortatix.esports.ui.data.career.view.team.GameInfoAdapter;
import com.tortatix.esports.ui.data.career.view.team.ScrollableHeader;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.RxSafeOnClickListener;
import com.tortatix.esports.ui.widget.recyclerview.stickyheader.StickyHeaderDecoration;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

/**
 * 赛事信息基类
 */
public abstract class BaseGameInfoView<T extends BaseGameInfoPresenter> extends SimpleFragment implements Contract
        .InfoView {
    protected LoadPreAndMoreRecyclerView mRecycler;
    protected GameInfoAdapter mAdapter;
    /**
     * Set only when the hosting activity implements ScrollableHeader; otherwise it stays null.
     */
    protected ScrollableHeader mHeader;
    protected ImageView mFab;
    protected LoadingHelper mLoadingHelper;
    /**
     * Both floating views, this one and mUpToadyFloating, run scroll2Today when clicked.
     */
    protected View mDownTodayFloating;
    protected View mUpToadyFloating;
    protected T mPresenter;

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        return inflater.inflate(R.layout.fragment_game_info, container, false);
    }

    @Override
    protected void initVariable(Bundle saveInstanceState) {
        initVariable();
    }

    @Override
    protected void initView(LayoutInflater inflater, View view) {
        // The instanceof check keeps a host activity without a header from causing a cast failure.
        if (getActivity() instanceof ScrollableHeader) {
            mHeader = (ScrollableHeader) getActivity();
        }
        initRecycler(view);
        mFab = (ImageView) view.findViewById(R.id.fab);
        mDownTodayFloating = view.findViewById(R.id.downTodayLayout);
        mUpToadyFloating = view.findViewById(R.id.upTodayLayout);
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the error or empty state restarts the presenter's whole load.
                mPresenter.start();
            }
        }, LoadingHelper.THEME_TYPE.DATA_THEME);
        // The loading helper is attached to the content view, so its loading and error states take
        // that area's place.
        mLoadingHelper.onCreateView(inflater, view.findViewById(R.id.content));
        mDownTodayFloating.setOnClickListener(new RxSafeOnClickListener() {
            @Override
            public void doOnClick(View v) {
                scroll2Today();
            }
        });
        mUpToadyFloating.setOnClickListener(new RxSafeOnClickListener() {
            @Override
            public void doOnClick(View v) {
                scroll2Today();
            }
        });

        mFab.setOnClickListener(new RxSafeOnClickListener() {
            @Override
            public void doOnClick(View v) {
                scrollToTop();
            }
        });
        doAfterInitView();
    }

    /**
     * 初始化变量
     */
    protected abstract void initVariable();

    /**
     * 初始化view之后的回调
     */
    protected abstract void doAfterInitView();

    /**
     * 初始化RecyclerView
     */
    private void initRecycler(View view) {
        mRecycler = (LoadPreAndMoreRecyclerView) view.findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // getAdapter reuses an existing adapter, so a subclass override or an earlier call decides
        // which instance is shown.
        mAdapter = getAdapter();
        mRecycler.setAdapter(mAdapter);
        // Enables paging at both ends: load-more at the bottom and load-pre at the top.
        RecyclerUtils.setDataRecyclerLoadMore(mRecycler);
        RecyclerUtils.setDataRecyclerLoadPre(mRecycler);
        // The sticky header decoration reads its header rows from the same adapter.
        mRecycler.addItemDecoration(new StickyHeaderDecoration(mAdapter));
        // Reaching the bottom asks the presenter for the next page; the other callbacks do nothing
        // here.
        mRecycler.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void loadMore() {
                mPresenter.loadNextData();
            }

            @Override
            public void loadMoreError() {

            }

            @Override
            public void loadComplete() {

            }

            @Override
            public void setNoMore(boolean noMore) {

            }
        });
        // Reaching the top reuses the LoadMoreListener type, but loadMore here requests the
        // earlier page.
        mRecycler.setLoadPreListener(new LoadMoreListener() {
            @Override
            public void loadMore() {
                mPresenter.loadPreData();
            }

            @Override
            public void loadMoreError() {

            }

            @Override
            public void loadComplete() {

            }

            @Override
            public void setNoMore(boolean noMore) {

            }
        });
        doAfterInitRecycler();
    }

    /**
     * 初始化RecyclerView后的回调
     */
    protected abstract void doAfterInitRecycler();

    protected boolean isPast() {
        // Passes the last visible position to the adapter. The cast relies on the
        // LinearLayoutManager that initRecycler sets.
        return mAdapter.isPast(((LinearLayoutManager) mRecycler.getLayoutManager()).findLastVisibleItemPosition());
    }

    protected boolean isFuture() {
        // Mirrors isPast, but checks the first visible position.
        return mAdapter.isFuture(((LinearLayoutManager) mRecycler.getLayoutManager())
                .findFirstVisibleItemPosition());
    }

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
        // This screen has no pull-to-refresh layout, so it returns null.
        return null;
    }

    @Override
    public LoadMoreRecyclerView getLoadMoreRecycler() {
        return mRecycler;
    }

    @Override
    public void loadPreError() {
        // getLoadMoreRecycler returns mRecycler, so this is the same null guard that the other
        // callbacks use.
        if (getLoadMoreRecycler() != null) {
            mRecycler.loadPreError();
        }
    }

    @Override
    public void loadSuc() {
        // After the base success handling, clears the no-pre flag so that scrolling to the top can
        // load earlier items again.
        super.loadSuc();
        if (mRecycler != null) {
            mRecycler.setNoPre(false);
        }
    }

    @Override
    public void loadPreComplete() {
        if (mRecycler != null) {
            mRecycler.loadPreComplete();
        }
    }

    @Override
    public void loadNoPre() {
        if (mRecycler != null) {
            mRecycler.setNoPre(true);
        }
    }

    @Override
    public void loadPre() {
        if (mRecycler != null) {
            mRecycler.loadPre();
        }
    }

    @Override
    public void scroll2Today() {
        // Posting the work defers it until pending layout is done, so the visible positions and
        // child views are current.
        mRecycler.post(new Runnable() {
            @Override
            public void run() {
                int target = getTodayPos();
                if (canShowToday()) {
                    int topPos = ((LinearLayoutManager) mRecycler.getLayoutManager())
                            .findFirstVisibleItemPosition();

                    Rect rect = new Rect();
                    mRecycler.getLocalVisibleRect(rect);
                    // Aims to put today near the middle. Example: the visible rect is 0 to 1000,
                    // so centerY is 500; with a 120 px top row, the offset is 380 px from the top.
                    int fix = rect.centerY() - mRecycler.getLayoutManager().findViewByPosition(topPos).getHeight();
                    // If today is already the top row, it is aligned flush to the top instead.
                    if (target == topPos) {
                        fix = 0;
                    }
                    ((LinearLayoutManager) mRecycler.getLayoutManager()).scrollToPositionWithOffset(target,
                            fix);
                }
            }
        });

    }

    protected int getTodayPos() {
        return mAdapter.getTodayPos();
    }

    /**
     * 当前所有时间都是过去时间无法显示
     */
    protected boolean canShowToday() {
        // The adapter returns -1 when it has no today position; scroll2Today then does nothing.
        return getTodayPos() != -1;
    }

    protected void scrollToTop() {
        if (mRecycler != null) {
            mRecycler.smoothScrollToPosition(0);
        }
    }

    @Override
    public void scroll2Position(int pos) {
        if (mRecycler != null) {
            mRecycler.scrollToPosition(pos);
        }
    }

    @Override
    public GameInfoAdapter getAdapter() {
        if (mAdapter == null) {
            // Reads mPresenter, so calling this before the presenter is assigned would fail.
            mAdapter = new GameInfoAdapter(getActivity(), mPresenter.getSeriesList());
        }
        return mAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is notified on each resume, so rows that depend on the current time are
        // redrawn.
        refreshFragment();
    }

    @Override
    public void refreshFragment() {
        if (mAdapter != null) {
            mAdapter.notifyDataChanged();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdapter != null) {
            // Releasing the adapter and setting it to null makes refreshFragment skip it after
            // destroy; a later getAdapter call would build a new one.
            mAdapter.release();
            mAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    public abstract T getPresenter();
}
