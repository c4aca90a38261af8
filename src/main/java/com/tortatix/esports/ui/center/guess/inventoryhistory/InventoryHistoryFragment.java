/*
 * Shows the inventory history list using BaseListFragment's refresh and load-more support. init
 * builds the list and adapter, installs a custom pull-to-refresh handler and starts the first
 * load. Paging follows a cursor: a refresh clears lastId and asks for the first page. Each success
 * stores the returned lastId, which the next loadMoreData sends and isHasMore uses to decide
 * whether more pages remain. netSourceCallback receives true for a refresh and false for a
 * load-more.
 */
package com.tortatix.esports.ui.center.guess.inventoryhistory;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.ui.base.ui.BaseListFragment;
import com.tortatix.esports.ui.center.guess.bean.InventoryHistory;
import com.tortatix.esports.ui.center.guess.bean.InventoryHistoryBean;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;
import com.tortatix.refreshlib.pullToRefresh.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 背包内展示的物品历史信息
 */
public class InventoryHistoryFragment extends BaseListFragment<InventoryHistoryBean>
{
    private List<InventoryHistory> mInventoryHistoryList;
    private InventoryHistoryAdapter mInventoryHistoryAdapter;
    private String lastId;
    @Override
    protected int getLayoutId()
    {
        return R.layout.recycleview_layout;
    }

    @Override
    protected void init()
    {
        // The same list instance goes to the adapter; loadRefreshData reads its size to decide
        // whether to cover the screen with the loading view.
        mInventoryHistoryList = new ArrayList<>();
        mInventoryHistoryAdapter = new InventoryHistoryAdapter(getActivity(), mInventoryHistoryList);
        initRefreshAndLoadMore(mInventoryHistoryAdapter, LoadingHelper.THEME_TYPE.GUESS_THEME);
        setTitleStr(R.string.guess_history_detail);
        mPtrFrameLayout.setPtrHandler(new PtrHandler()
        {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
            {
                // Allows a pull only when the list is at its very top. If the first visible
                // position is 0 and the first child's top is at or below 0 px, the pull proceeds.
                // A child at top -12 px (partly scrolled) blocks it. An empty list reports
                // position -1, finds no child and also returns false.
                if (((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() < 1)
                {
                    View view = mRecyclerView.getChildAt(0);
                    if (view != null)
                    {
                        return view.getTop() >= LayoutUtil.GetPixelByDIP(getActivity(), 0.0F);
                    }
                }
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                loadRefreshData();
            }
        });
        loadRefreshData();
    }

    @Override
    protected void loadRefreshData()
    {
        super.loadRefreshData();
        // The full-screen loading view appears only when nothing is shown yet, so refreshing over
        // existing rows does not hide them.
        if (mInventoryHistoryList.size() == 0)
        {
            getLoadingHelper().showLoadingView();
        }
        // Must be cleared before the request is built, because the argument is read at that
        // moment; null asks for the first page.
        lastId = null;
        Observable<Result<InventoryHistoryBean>> netSource = RetrofitManager
                .getInstance(getActivity())
                .getGuessAPIService()
                .getInventoryHistory(lastId);
        netSourceCallback(netSource, true);
    }

    @Override
    protected void loadMoreData()
    {
        // Sends the cursor stored by the previous success; before any success it is still null,
        // the same as a refresh.
        Observable<Result<InventoryHistoryBean>> netSource = RetrofitManager.getInstance(getActivity())
                .getGuessAPIService()
                .getInventoryHistory(lastId);
        netSourceCallback(netSource, false);
    }

    @Override
    public void refreshResultSuccessCallback(final InventoryHistoryBean resultBean)
    {
        onRefreshSuccess(resultBean.list);
        // The cursor is replaced only after the page is handed over, and only on success, so a
        // failed load-more retries the same cursor.
        lastId = resultBean.lastId;
        isHasMore(lastId);
    }

    @Override
    public void moreResultSuccessCallback(final InventoryHistoryBean resultBean)
    {
        onMoreSuccess(resultBean.list);
        lastId = resultBean.lastId;
        isHasMore(lastId);
    }
}
