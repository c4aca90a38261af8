/*
 * Shows a screen of weekly hero statistics. init titles the screen, adds a share button that
 * shares a screenshot, binds a RecyclerView to a HeroStatisticsAdapter over the fragment's own
 * list, and then calls loadData. loadData shows a loading view only while that list is empty, then
 * subscribes to getHeroStatistics. A success switches to content, hands the adapter the update
 * time, and appends the returned beans before notifying it. A failure switches to a retry view
 * whose click reruns loadData.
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

public class HeroStatisticsFragment extends BaseTitleFragment
{
    private final static String TAG = "HeroStatisticsFragment";

    private RecyclerView mRecyclerView;

    /**
     * The adapter reads this same list object, so it is only ever changed in place, never
     * reassigned.
     */
    private List<HeroStatisticsBean> mHeroStatisticsBeanList = new ArrayList<>();

    private HeroStatisticsAdapter mHeroStatisticsAdapter;

    private LoadingHelper mLoadingHelper;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_lineup_statistics;
    }

    @Override
    protected void init()
    {
        setTitleStr(getString(R.string.week_hero_statistics));
        setRightImageViewRes(R.drawable.icon_share, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                PwrdUtil.shareForScreenshot(getActivity(), getString(R.string.share_hero_statistics));
            }
        });

        // Views must exist before loadData, since the success callback uses mHeroStatisticsAdapter
        // and the loading helper attaches to mRecyclerView.
        initViews();
        initAction();

        loadData();
    }

    private void initViews()
    {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mHeroStatisticsAdapter = new HeroStatisticsAdapter(getActivity(), mHeroStatisticsBeanList);
        mRecyclerView.setAdapter(mHeroStatisticsAdapter);
    }

    private void initAction()
    {

    }

    private void loadData()
    {
        // The loading view covers only a first load with no rows; a reload with rows present runs
        // without it.
        if (mHeroStatisticsBeanList == null || mHeroStatisticsBeanList.size() == 0)
        {
            getLoadingHelper().showLoadingView();
        }

        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getDataAPIService().getHeroStatistics(), "self/week/heroStatis", false
        )
                .subscribe(new SimpleNetSubscriber<HeroStatisticsModel>(this, "self/week/heroComboStatis")
                {
                    @Override
                    protected void success(HeroStatisticsModel model, String msg)
                    {
                        super.success(model, msg);

                        // The helper is non-null only once getLoadingHelper has run, so a load
                        // that began with rows present leaves the view state alone.
                        if (mLoadingHelper != null && mLoadingHelper.isShowLoading())
                        {
                            mLoadingHelper.showContentView();
                        }

                        LogUtils.d(TAG, "success");

                        mHeroStatisticsAdapter.setUpdateTime(model.getUpdateTime());
                        // New beans are appended after any already held, then the adapter is told
                        // the whole set changed.
                        mHeroStatisticsBeanList.addAll(model.getData());
                        mHeroStatisticsAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void fail(int code, String msg)
                    {
                        super.fail(code, msg);

                        // Retry is offered only while the loading view is up; its click calls
                        // loadData again through the listener given in getLoadingHelper.
                        if (mLoadingHelper != null && mLoadingHelper.isShowLoading())
                        {
                            mLoadingHelper.showRetryView();
                        }

                        LogUtils.d(TAG, "fail");
                    }
                });
    }

    /**
     * Creates the helper lazily with a reload listener and inflates its views against
     * mRecyclerView; later calls return that same instance.
     */
    private LoadingHelper getLoadingHelper()
    {
        if (mLoadingHelper == null)
        {
            mLoadingHelper = new LoadingHelper(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    loadData();
                }
            }, LoadingHelper.THEME_TYPE.DATA_THEME);
            mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), mRecyclerView);
        }

        return mLoadingHelper;
    }
}
