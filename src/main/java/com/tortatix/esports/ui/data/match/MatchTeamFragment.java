/*
 * Shows the team ranking for one tournament in a pull-to-refresh list and lets the user re-sort it
 * on the device. The tournament comes from the fragment arguments. Each refresh requests the
 * ranking for that tournament's id with orderKey, orderType and the fixed values 50 and 1, and
 * passes the result to a RecyclerRefreshAndLoadMoreHelper. The helper, the TeamListAdapter and the
 * radio-group sort handlers all share one listBeans instance, so sorting it in place and notifying
 * the adapter reorders the rows without a new request. Pull-to-refresh is only allowed while the
 * hosting activity's scrollable header is fully expanded and the list sits at its top.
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
import com.tortatix.esports.bean.data.MatchTeamBean;
import com.tortatix.esports.bean.data.MatchTeamResult;
import com.tortatix.esports.ui.base.ui.BaseFragment;
import com.tortatix.esports.ui.data.career.view.team.ScrollableHeader;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.cradiogroup.CRadioButton;
import com.tortatix.esports.ui.widget.cradiogroup.CRadioGroup;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;
import com.tortatix.refreshlib.pullToRefresh.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatchTeamFragment extends BaseFragment {
    private static final String TAG = "MatchTeamFragment";

    private PtrFrameLayout mPtrFrameLayout;
    private RecyclerView mRecyclerView;
    /**
     * Set only when the hosting activity implements ScrollableHeader. The pull-to-refresh check
     * reads it.
     */
    private ScrollableHeader mHeader;
    private CRadioGroup radioGroup;

    /**
     * Read from the fragment arguments. Its id selects the tournament in every request.
     */
    private MatchDetailBean matchDetailBean;
    /**
     * The single list instance given to the helper and to the adapter. It is sorted in place, so
     * it must never be replaced by a new list.
     */
    private List<MatchTeamBean> listBeans;
    private TeamListAdapter adapter;
    private RecyclerRefreshAndLoadMoreHelper refreshAndLoadMoreHelper;
    private LoadingHelper mLoadingHelper;

    /**
     * Sent with each request as the server-side ordering. Nothing in this class reassigns these
     * two fields, so sorting with the radio group does not change what is requested.
     */
    private String orderKey="gameCount";
    private int orderType=1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.match_team_list_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof ScrollableHeader) {
            mHeader = (ScrollableHeader) getActivity();
        }
        init();
        loadRefreshData();
    }

    /**
     * Requires arguments holding a serialized MatchDetailBean under the key below. listBeans is
     * created before initLoadingHelper because the helper and the adapter are built around that
     * instance. initView runs first because setListeners and initLoadingHelper use the views it
     * finds.
     */
    private void init() {
        matchDetailBean = (MatchDetailBean) getArguments().getSerializable("MatchDetailBean");
        listBeans = new ArrayList<>();
        initView();
        setListeners();
        initLoadingHelper();
    }

    private void initView() {
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
        mRecyclerView= (RecyclerView) findViewById(R.id.recycler_view);
        radioGroup = (CRadioGroup) findViewById(R.id.cradio_group);
    }

    private void initLoadingHelper() {
        // Calling getLoadingHelper() here builds the lazily created LoadingHelper on first use,
        // attached to mRecyclerView.
        refreshAndLoadMoreHelper = new RecyclerRefreshAndLoadMoreHelper<MatchTeamBean>(getActivity(), mPtrFrameLayout, mRecyclerView, getLoadingHelper(), listBeans);
        refreshAndLoadMoreHelper.defaultRecyclerInit();
        refreshAndLoadMoreHelper.setItemDecoration(PwrdUtil.getCommonDataDivider(getActivity()));
        refreshAndLoadMoreHelper.defaultPtrRefreshViewInit();
        adapter = new TeamListAdapter(getActivity(), listBeans);
        refreshAndLoadMoreHelper.setAdapter(adapter);
        refreshAndLoadMoreHelper.setDataTheme();
        // The helper's refresh request and the PtrHandler below both end in loadRefreshData.
        refreshAndLoadMoreHelper.setRefreshCallback(new RecyclerRefreshAndLoadMoreHelper.RefreshAndLoadMoreCallback() {
            @Override
            public void refresh() {
                loadRefreshData();
            }

            @Override
            public void loadMore() {

            }
        });
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the header is fully expanded and the first visible
                // position is 0, or -1 for an empty layout. Even then, the first child's top must
                // not have scrolled above the pixel value of 0 dip. With no child laid out, the
                // method falls through and returns false.
                if (mHeader.isHeadExpandAll() && ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() < 1) {
                    View firstVisibleChild = mRecyclerView.getChildAt(0);
                    if (firstVisibleChild != null) {
                        return firstVisibleChild.getTop() >= LayoutUtil.GetPixelByDIP(getActivity(), 0);
                    }
                }
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadRefreshData();
            }
        });

    }

    private void setListeners() {
        // Each branch sorts listBeans in place and then rebinds every row. Collections.sort is
        // stable, so teams whose keys compare equal keep their current relative order. A check
        // state other than ascending or descending leaves the list unchanged, but the rows are
        // still rebound.
        radioGroup.setOnCheckedChangeListener(new CRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int viewId, CRadioButton.CheckState checkState) {
                if (viewId == R.id.teamRadio) {
                    if (checkState==CRadioButton.CheckState.ASC_CHECKED) {
                        Collections.sort(listBeans,new Comparator<MatchTeamBean>() {
                            @Override
                            public int compare(MatchTeamBean arg0, MatchTeamBean arg1) {
                                // Case-insensitive, so "alpha" sorts before "Beta".
                                return arg0.name.compareToIgnoreCase(arg1.name);
                            }
                        });
                    }
                    else if (checkState==CRadioButton.CheckState.DESC_CHECKED) {
                        Collections.sort(listBeans,new Comparator<MatchTeamBean>() {
                            @Override
                            public int compare(MatchTeamBean arg0, MatchTeamBean arg1) {
                                // Negating the comparison reverses the order, so "Beta" now comes
                                // before "alpha".
                                return -arg0.name.compareToIgnoreCase(arg1.name);
                            }
                        });
                    }
                    adapter.notifyDataSetChanged();
                }
                else if (viewId == R.id.winRadio) {
                    if (checkState==CRadioButton.CheckState.ASC_CHECKED) {
                        Collections.sort(listBeans,new Comparator<MatchTeamBean>() {
                            @Override
                            public int compare(MatchTeamBean arg0, MatchTeamBean arg1) {
                                // Explicit three-way comparison. For win rates 0.6 and 0.4 it
                                // returns 1, so the 0.4 team comes first.
                                return arg0.winRate > arg1.winRate ? 1 : (arg0.winRate < arg1.winRate ? -1 : 0);
                            }
                        });
                    }
                    else if (checkState==CRadioButton.CheckState.DESC_CHECKED) {
                        Collections.sort(listBeans,new Comparator<MatchTeamBean>() {
                            @Override
                            public int compare(MatchTeamBean arg0, MatchTeamBean arg1) {
                                // With the signs swapped, the 0.6 team now comes before the 0.4
                                // team.
                                return arg0.winRate > arg1.winRate ? -1 : (arg0.winRate < arg1.winRate ? 1 : 0);
                            }
                        });
                    }
                    adapter.notifyDataSetChanged();
                }
                else if (viewId == R.id.gameRadio) {
                    if (checkState==CRadioButton.CheckState.ASC_CHECKED) {
                        Collections.sort(listBeans,new Comparator<MatchTeamBean>() {
                            @Override
                            public int compare(MatchTeamBean arg0, MatchTeamBean arg1) {
                                // Same ascending pattern, applied to the game count.
                                return arg0.gameCount > arg1.gameCount ? 1 : (arg0.gameCount < arg1.gameCount ? -1 : 0);
                            }
                        });
                    }
                    else if (checkState==CRadioButton.CheckState.DESC_CHECKED) {
                        Collections.sort(listBeans,new Comparator<MatchTeamBean>() {
                            @Override
                            public int compare(MatchTeamBean arg0, MatchTeamBean arg1) {
                                return arg0.gameCount > arg1.gameCount ? -1 : (arg0.gameCount < arg1.gameCount ? 1 : 0);
                            }
                        });
                    }
                    adapter.notifyDataSetChanged();
                }
                else if (viewId == R.id.kdaRadio) {
                    if (checkState==CRadioButton.CheckState.ASC_CHECKED) {
                        Collections.sort(listBeans,new Comparator<MatchTeamBean>() {
                            @Override
                            public int compare(MatchTeamBean arg0, MatchTeamBean arg1) {
                                // Same ascending pattern, applied to kda.
                                return arg0.kda > arg1.kda ? 1 : (arg0.kda < arg1.kda ? -1 : 0);
                            }
                        });
                    }
                    else if (checkState==CRadioButton.CheckState.DESC_CHECKED) {
                        Collections.sort(listBeans,new Comparator<MatchTeamBean>() {
                            @Override
                            public int compare(MatchTeamBean arg0, MatchTeamBean arg1) {
                                return arg0.kda > arg1.kda ? -1 : (arg0.kda < arg1.kda ? 1 : 0);
                            }
                        });

                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void loadRefreshData() {
        // The full loading view appears only when the list is empty. A pull-refresh over existing
        // rows keeps them visible.
        if (listBeans.size() == 0) {
            getLoadingHelper().showLoadingView();
        }
        String net="comp/tour/teamRank/{id}";
        // The same net string is passed both to the observable and to the subscriber.
        DataProvider.
                getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getDataAPIService().getMatchTeamList(matchDetailBean.id,orderKey,orderType,50,1), net, false)
                .subscribe(new SimpleNetSubscriber<MatchTeamResult>(this, net) {
                    @Override
                    protected void success(MatchTeamResult bean, String msg) {
                        super.success(bean, msg);
                        LogUtils.d(TAG, "success");
                        // The response can arrive after the fragment has been detached. In that
                        // case the helper is left untouched.
                        if (getActivity()!=null){
                            // The returned list goes to the helper's refresh callback, which owns
                            // updating the shared list and the views.
                            refreshAndLoadMoreHelper.refreshCallback.onSuccess(bean.list);
                        }
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        if (getActivity()!=null) {
                            LogUtils.d(TAG, "fail");
                            refreshAndLoadMoreHelper.refreshCallback.onFail(code, msg);
                        }
                    }
                });
    }

    /**
     * Builds the loading view once, on first use, with mRecyclerView as its parent. Later calls
     * return the same instance.
     */
    private LoadingHelper getLoadingHelper() {
        if(mLoadingHelper == null) {
            mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), mRecyclerView);
        }
        return mLoadingHelper;
    }

}
