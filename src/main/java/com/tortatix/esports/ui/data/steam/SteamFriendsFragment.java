/*
 * Shows a paged list of one Steam id's friends, sorted by orderKey and orderType. A refresh always
 * requests page 1. Load-more requests page + 1, and page changes only in the success callbacks,
 * which also pass totalPage to isHasMore. Changing the sort through the radio group updates the
 * keys and refreshes from the first page.
 */
package com.tortatix.esports.ui.data.steam;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tortatix.esports.R;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.bean.data.SteamFriendsResult;
import com.tortatix.esports.ui.base.ui.BaseListFragment;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.cradiogroup.CRadioButton;
import com.tortatix.esports.ui.widget.cradiogroup.CRadioGroup;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SteamFriendsFragment extends BaseListFragment<SteamFriendsResult> {

    private static final String TAG = "SteamFriendsFragment";
    private List<SteamFriendsResult.SteamFriendBean> listBeans;
    private SteamFriendsAdapter adapter;
    private View upToFirstView;
    /**
     * The last page loaded successfully; it drives the next load-more request.
     */
    private int page;
    private int totalPage;
    private String steamId;
    private String orderKey;
    private String orderType;
    private CRadioGroup radioGroup;

    public static Fragment init(Context context, String steamId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", steamId);
        return Fragment.instantiate(context, SteamFriendsFragment.class.getName(), bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.steam_friend_layout;
    }

    @Override
    protected void init() {
        setTitleStr(R.string.my_steam_friend);
        steamId = getArguments().getString("id");
        page = 1;
        orderKey = "pickNumber";
        // The default sort is pickNumber with orderType "1"; the radio group switches to "-1" only
        // for an ascending check.
        orderType = "1";
        listBeans = new ArrayList<>();
        // The adapter is handed listBeans, and loadRefreshData reads its size to choose between
        // the full loading view and the refresh indicator.
        adapter = new SteamFriendsAdapter(getActivity(), listBeans);
        initRefreshAndLoadMore(adapter, LoadingHelper.THEME_TYPE.DATA_THEME);
        setDataTheme();
        setItemDecoration(PwrdUtil.getCommonDataDivider(getActivity()));
        initView();
        setListeners();

        loadRefreshData();

    }

    private void initView(){
        upToFirstView = findViewById(R.id.fab);
        radioGroup = (CRadioGroup) findViewById(R.id.cradio_group);
    }

    private void setListeners(){
        radioGroup.setOnCheckedChangeListener(new CRadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(int viewId, CRadioButton.CheckState checkState) {
                switch (viewId){
                    // Any other view id leaves orderKey unchanged but still updates orderType and
                    // reloads.
                    case R.id.win_rate_sort:
                        orderKey = "winRate";
                        break;
                    case R.id.team_count_sort:
                        orderKey = "games";
                        break;
                }
                // ASC_CHECKED maps to "-1", and every other check state maps to "1".
                orderType = checkState == CRadioButton.CheckState.ASC_CHECKED ? "-1" : "1";
                loadRefreshData();
            }
        });

        upToFirstView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        });
    }

    @Override protected void loadRefreshData() {
        // An empty list shows the full-screen loading view; otherwise the current rows stay
        // visible under the refresh indicator.
        if (listBeans.size() == 0) {
            getLoadingHelper(LoadingHelper.THEME_TYPE.DATA_THEME).showLoadingView();
        } else {
            autoRefresh();
        }

        // Always asks for page "1", whatever page currently holds.
        Observable<Result<SteamFriendsResult>> netSource = RetrofitManager.getInstance(getActivity()).getDataAPIService().
                getSteamFriends(steamId, orderKey, orderType, "1");

        netSourceCallback(netSource, "me/follows", true);

    }

    @Override public void refreshResultSuccessCallback(SteamFriendsResult resultBean){

        // Reset to 1 so the next load-more asks for page 2. For example, with totalPage 3,
        // isHasMore(1, 3) leaves load-more enabled.
        page = 1;
        totalPage = resultBean.getTotalPage();
        onRefreshSuccess(resultBean.getList());
        isHasMore(page, totalPage);

    }

    @Override protected void loadMoreData() {
        // Requests page + 1 without changing page; with page 2 the request is for "3". A failed
        // request therefore retries the same page next time.
        Observable<Result<SteamFriendsResult>> netSource = RetrofitManager.getInstance(getActivity()).getDataAPIService().
                getSteamFriends(steamId, orderKey, orderType, "" + (page + 1));

        netSourceCallback(netSource, "me/follows", false);

    }

    @Override public void moreResultSuccessCallback(SteamFriendsResult resultBean){
        // Advanced only after the page arrives, keeping page equal to the last page actually
        // shown.
        page++;
        totalPage = resultBean.getTotalPage();
        onMoreSuccess(resultBean.getList());
        isHasMore(page, totalPage);

    }

    private void test() {

        List<SteamFriendsResult.SteamFriendBean> list = new ArrayList<>();

        for (int i = 0; i < 20; i ++) {
            SteamFriendsResult.SteamFriendBean bean = new SteamFriendsResult.SteamFriendBean();
            bean.setPersonName("选手名称");
            bean.setStatus("离线");
            bean.setPickNumber(1234);
            bean.setWinRate(0.625D);


            list.add(bean);
        }

        onRefreshSuccess(list);
    }


}
