/*
 * Shows a player's relation cards, fetched by the steam id passed to init(Context, String). init()
 * reads that id from the arguments, gives it to both the adapter and the request, and starts the
 * first load. loadRefreshData shows the full loading view only while the list is empty. Each
 * refresh result's data list is handed to onRefreshSuccess, and further pages are ignored.
 */
package com.tortatix.esports.ui.data.player;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tortatix.esports.R;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.bean.data.EnemyAndFriendResult;
import com.tortatix.esports.ui.base.ui.BaseListFragment;
import com.tortatix.esports.ui.data.career.view.team.ScrollableHeader;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class EnemyAndFriendFragment extends BaseListFragment<EnemyAndFriendResult> {
    private static final String TAG = "SteamFriendsFragment";
    private EnemyAndFriendAdapter adapter;
    private List<EnemyAndFriendResult.EnemyAndFriendListBean> listBeans;
    private ScrollableHeader mHeader;
    private String steamId;

    public EnemyAndFriendFragment() {
    }

    /**
     * Stores the id under "id", the key init() reads back.
     */
    public static Fragment init(Context context, String steamId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", steamId);
        return Fragment.instantiate(context, EnemyAndFriendFragment.class.getName(), bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_layout;
    }

    @Override
    protected void init() {
        hideTitleBar();
        steamId = getArguments().getString("id");

        listBeans = new ArrayList<>();
        adapter = new EnemyAndFriendAdapter(getActivity(), listBeans, steamId);
        initRefreshAndLoadMore(adapter, LoadingHelper.THEME_TYPE.DATA_THEME);
        setDataTheme();
        initPtr();
        loadRefreshData();
    }

    private void initPtr() {
        // The host activity is kept as the scrollable header only if it implements
        // ScrollableHeader; otherwise mHeader stays null.
        if (getActivity() instanceof ScrollableHeader) {
            mHeader = (ScrollableHeader) getActivity();
        }
        mPtrFrameLayout.setBackgroundColor(getResources().getColor(R.color.data_main_bg_color));
    }

    @Override
    protected void loadRefreshData() {
        if (listBeans.size() == 0) {
            getLoadingHelper(LoadingHelper.THEME_TYPE.DATA_THEME).showLoadingView();
        }
        Observable<Result<EnemyAndFriendResult>> netSource = RetrofitManager.getInstance(getActivity()).getDataAPIService()
                .getEnemyAndFriends(steamId);
        netSourceCallback(netSource, "self/player/relations", true);
    }

    @Override
    public void refreshResultSuccessCallback(EnemyAndFriendResult resultBean) {
        onRefreshSuccess(resultBean.getData());
    }

    @Override
    public void moreResultSuccessCallback(EnemyAndFriendResult resultBean) {

    }

    private void test() {

    }
}
