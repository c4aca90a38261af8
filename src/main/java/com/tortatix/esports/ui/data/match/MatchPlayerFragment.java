/*
 * Shows a paged ranking of players for one tournament from the "comp/tour/playerRank/{id}"
 * endpoint, always sorted by "kda". onActivityCreated builds the views and list helper, then
 * starts the first load. Pull-to-refresh, the helper's refresh and load-more callbacks, and the
 * order radio group update the shared page and orderType fields before calling one of the two load
 * methods. Responses go to the helper's refresh or load-more callback. The helper and the adapter
 * share one listBeans instance.
 */
package com.tortatix.esports.ui.data.match;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tools.utils.LayoutUtil;
import com.tools.utils.LogUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.RecyclerRefreshAndLoadMoreHelper;
import com.tortatix.esports.bean.data.MatchDetailBean;
import com.tortatix.esports.bean.data.MatchPlayerBean;
import com.tortatix.esports.bean.data.MatchPlayerResult;
import com.tortatix.esports.ui.base.ui.BaseFragment;
import com.tortatix.esports.ui.data.career.view.team.ScrollableHeader;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.cradiogroup.CRadioButton;
import com.tortatix.esports.ui.widget.cradiogroup.CRadioGroup;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;
import com.tortatix.refreshlib.pullToRefresh.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class MatchPlayerFragment extends BaseFragment {
    private static final String TAG = "MatchPlayerFragment";
    private ScrollableHeader mHeader;
    private PtrFrameLayout mPtrFrameLayout;
    private RecyclerView mRecyclerView;
    private PlayerListAdapter adapter;
    private List<MatchPlayerBean> listBeans;
    private RecyclerRefreshAndLoadMoreHelper refreshAndLoadMoreHelper;
    private LoadingHelper mLoadingHelper;
    private CRadioGroup radioGroup;

    /**
     * One-based page number sent with each request. Refresh paths reset it to 1, load-more raises
     * it, and a failed load-more steps it back.
     */
    private int page = 1;
    /**
     * Page size sent with every request.
     */
    private int pageCount = 20;
    // 1 sorts descending, -1 ascending
    private int orderType = 1;
    /**
     * Comes from the fragment arguments. Its id is used unchecked in every request, so the
     * arguments must hold this entry.
     */
    private MatchDetailBean matchDetailBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.match_player_list_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The header is taken only from an activity that implements ScrollableHeader. init runs
        // before the first load because the load needs the list, the bean and the helper.
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof ScrollableHeader) {
            mHeader = (ScrollableHeader) getActivity();
        }
        init();
        loadRefreshData();
    }

    private void init() {
        matchDetailBean = (MatchDetailBean)getArguments().getSerializable("MatchDetailBean");
        // The list is created before initLoadingHelper so that the helper and adapter wrap the
        // same instance. The views are found before the listener and helper use them.
        listBeans = new ArrayList<>();
        initView();
        setListeners();
        initLoadingHelper();
    }

    private void initView() {
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        radioGroup = (CRadioGroup) findViewById(R.id.cradio_group);
    }

    private void initLoadingHelper() {
        refreshAndLoadMoreHelper = new RecyclerRefreshAndLoadMoreHelper(getActivity(), mPtrFrameLayout, mRecyclerView, getLoadingHelper(), listBeans);
        refreshAndLoadMoreHelper.defaultRecyclerInit();
        refreshAndLoadMoreHelper.setItemDecoration(PwrdUtil.getCommonDataDivider(getActivity()));
        refreshAndLoadMoreHelper.defaultPtrRefreshViewInit();
        adapter = new PlayerListAdapter(getActivity(), listBeans);
        refreshAndLoadMoreHelper.setAdapter(adapter);
        refreshAndLoadMoreHelper.setDataTheme();
        // A refresh starts again at page 1. A load-more raises page before fetching, so after page
        // 2 the request asks for page 3.
        refreshAndLoadMoreHelper.setRefreshCallback(new RecyclerRefreshAndLoadMoreHelper.RefreshAndLoadMoreCallback() {
            @Override
            public void refresh() {
                page = 1;
                loadRefreshData();
            }

            @Override
            public void loadMore() {
                ++page;
                loadMoreData();
            }
        });

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            // Refresh is allowed only when the header is fully expanded and the list is at its
            // top. That means the first visible position is below 1 and the first child's top is
            // at or below the pixel value of 0 dip. An empty list has no child, so refresh is
            // refused.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                boolean isTop = false;
                if (mHeader.isHeadExpandAll() && ((LinearLayoutManager)mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() < 1) {
                    View firstVisibleChild = mRecyclerView.getChildAt(0);
                    if (firstVisibleChild != null) {
                        isTop = (firstVisibleChild.getTop() >= LayoutUtil.GetPixelByDIP(getActivity(), 0));
                    }
                }

                return isTop;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                loadRefreshData();
            }
        });
    }

    private void setListeners() {
        radioGroup.setOnCheckedChangeListener(new CRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int viewId, CRadioButton.CheckState checked) {
                if(checked == CRadioButton.CheckState.ASC_CHECKED){
                    page = 1;
                    orderType = -1;
                    loadRefreshData();
                } else if(checked == CRadioButton.CheckState.DESC_CHECKED){
                    page = 1;
                    orderType = 1;
                    loadRefreshData();
                }
            }
        });
    }

    /**
     * The loading view appears only when nothing is listed yet, so existing rows remain visible
     * while they reload.
     */
    private void loadRefreshData() {
        if (listBeans.size() == 0) {
            getLoadingHelper().showLoadingView();
        }

        String net = "comp/tour/playerRank/{id}";
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getDataAPIService().getMatchPlayerList(matchDetailBean.id, "kda", orderType, pageCount, page), net, false)
                .subscribe(new SimpleNetSubscriber<MatchPlayerResult>(this, net) {
                    @Override
                    protected void success(MatchPlayerResult bean, String msg) {
                        super.success(bean, msg);
                        LogUtils.d(TAG, "success");
                        // The helper is updated only while the fragment has an activity. Late
                        // responses after detaching are ignored.
                        if (getActivity() != null) {
                            refreshAndLoadMoreHelper.refreshCallback.onSuccess(bean.list);
                        }
                    }

                    @Override
                    protected void fail(int status, String msg) {
                        super.fail(status, msg);
                        if (getActivity() != null) {
                            LogUtils.d(TAG, "fail");
                            refreshAndLoadMoreHelper.refreshCallback.onFail(status, msg);
                        }
                    }
                });
    }

    private void loadMoreData() {
        String net = "comp/tour/playerRank/{id}";
        // The page this request asks for is kept so the failure handler can check whether page has
        // changed since.
        final int requestedPage = page;
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getDataAPIService().getMatchPlayerList(matchDetailBean.id, "kda", orderType, pageCount, page),net, false)
                .subscribe(new SimpleNetSubscriber<MatchPlayerResult>(this, net) {
                    @Override
                    protected void success(MatchPlayerResult bean, String msg) {
                        super.success(bean, msg);
                        LogUtils.d(TAG, "success");
                        if (getActivity() != null) {
                            refreshAndLoadMoreHelper.loadMoreCallback.onSuccess(bean.list);
                        }
                    }

                    @Override
                    protected void fail(int status, String msg) {
                        super.fail(status, msg);
                        // The rollback applies only if page is unchanged. For example, a failed
                        // page 4 sets page to 3 so the next load-more retries page 4. A refresh in
                        // between leaves page at 1.
                        if (page == requestedPage) {
                            page = requestedPage - 1;
                        }
                        if (getActivity() != null) {
                            LogUtils.d(TAG, "fail");
                            refreshAndLoadMoreHelper.loadMoreCallback.onFail(status, msg);
                        }
                    }
                });
    }

    /**
     * The loading helper is built lazily and attached to the recycler view. The first call comes
     * from initLoadingHelper, after initView has found mRecyclerView.
     */
    private LoadingHelper getLoadingHelper() {
        if (mLoadingHelper == null) {
            mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, LoadingHelper.THEME_TYPE.DATA_THEME);
            mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), mRecyclerView);
        }
        return mLoadingHelper;
    }
}
