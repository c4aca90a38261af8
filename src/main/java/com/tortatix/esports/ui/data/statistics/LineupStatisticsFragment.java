/*
 * Shows the weekly lineup statistics screen with a title, a screenshot share button and a
 * RecyclerView backed by the fragment's own list. init runs its steps in order: the views and
 * adapter are created before loadData, because the network callbacks use the adapter. On success
 * the response's update time is passed to the adapter, the rows are appended to the shared list
 * and the adapter is notified. On failure a retry view appears, and tapping it calls loadData
 * again.
 */
package com.tortatix.esports.ui.data.statistics;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.tools.utils.LogUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.ArrayList;
import java.util.List;

public class LineupStatisticsFragment extends BaseTitleFragment{
    private static final String TAG = "LineupStatisticsFragment";
    private RecyclerView mRecyclerView;
    /**
     * The adapter holds this same list object, so appending here and calling notifyDataSetChanged
     * is enough to show new rows.
     */
    private List<LineupStatisticsBean> mLineupStatisticsBeanList = new ArrayList<>();
    private LoadingHelper mLoadingHelper;
    private LineupStatisticsAdapter mLineupStatisticsAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lineup_statistics;
    }

    @Override
    protected void init() {
        setTitleStr(R.string.week_lineup_statistics);
        setRightImageViewRes(R.drawable.icon_share, new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Shares a screenshot of the current screen with the lineup share text attached.
                PwrdUtil.shareForScreenshot(getActivity(), getString(R.string.share_lineup_statistics));
            }
        });
        initViews();
        initAction();
        loadData();
    }

    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLineupStatisticsAdapter = new LineupStatisticsAdapter(getActivity(), mLineupStatisticsBeanList);
        mRecyclerView.setAdapter(mLineupStatisticsAdapter);
    }

    private void initAction() {

    }

    private void loadData() {
        // The full loading view appears only when no rows are shown yet; this also creates the
        // loading helper, which the callbacks below check for null.
        if(mLineupStatisticsBeanList == null || mLineupStatisticsBeanList.size() == 0) {
            getLoadingHelper().showLoadingView();
        }

        // The same endpoint path is given to both the observable and the subscriber; the third
        // argument is false.
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getDataAPIService().getLineupStatistics(), "self/week/heroComboStatis", false)
                .subscribe(new SimpleNetSubscriber<LineupStatisticsModel>(this, "self/week/heroComboStatis") {
            @Override
            protected void success(LineupStatisticsModel model, String msg) {
                super.success(model, msg);
                // showContentView runs only while the loading view is up, so a load that started
                // with rows already on screen leaves the view as it is.
                if (mLoadingHelper != null && mLoadingHelper.isShowLoading()) {
                    mLoadingHelper.showContentView();
                }
                LogUtils.d(TAG, "success");
                // The update time is set before the notify call so that even-numbered rows format
                // the new value when they rebind.
                mLineupStatisticsAdapter.setUpdateTime(model.getUpdateTime());
                // Response rows are appended to the list rather than replacing it.
                mLineupStatisticsBeanList.addAll(model.getData());
                mLineupStatisticsAdapter.notifyDataSetChanged();
            }

            @Override
            protected void fail(int code, String msg) {
                super.fail(code, msg);
                // The retry view replaces the loading view only while loading is showing; its
                // click listener, set in getLoadingHelper, calls loadData again.
                if (mLoadingHelper != null && mLoadingHelper.isShowLoading()) {
                    mLoadingHelper.showRetryView();
                }
                LogUtils.d(TAG, "fail");
            }
        });
    }

    /**
     * Created lazily on first use around the recycler view, with the data theme; its retry click
     * calls loadData again.
     */
    private LoadingHelper getLoadingHelper() {
        if (mLoadingHelper == null) {
            mLoadingHelper = new LoadingHelper(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadData();
                }
            }, LoadingHelper.THEME_TYPE.DATA_THEME);
            mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), mRecyclerView);
        }
        return mLoadingHelper;
    }
}
