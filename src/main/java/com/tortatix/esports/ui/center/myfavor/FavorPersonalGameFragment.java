/*
 * Shows the signed-in user's favorited personal games as a paged list backed by
 * FavorPersonalGameAdapter, with a delete mode for removing several at once. A refresh requests
 * category "2" with an empty cursor, and load-more sends the lastId from the previous page. Both
 * go through netSourceCallback into the refresh and more callbacks. The adapter reports its own
 * SparseIntArray of checked positions on each change, and this fragment keeps that same object, so
 * clearing it after a delete also clears the adapter's selection. An RxBus subscription, held
 * until onDestroy, reloads the list on an event of type 1.
 */
package com.tortatix.esports.ui.center.myfavor;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.callback.OnCheckedChangedListener;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.rx.RxUtil;
import com.tortatix.esports.base.rx.rxBus.RxBus;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.bean.EmptyBean;
import com.tortatix.esports.bean.data.FavorPersonalGameResult;
import com.tortatix.esports.ui.base.common.CustomAlertDialog;
import com.tortatix.esports.ui.base.ui.BaseListFragment;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 收藏：个人游戏
 */
public class FavorPersonalGameFragment extends BaseListFragment<FavorPersonalGameResult> {

    /**
     * Keeps the bus subscription so onDestroy can unsubscribe it.
     */
    private CompositeSubscription mSubscriptions;
    private FavorPersonalGameAdapter adapter;
    /**
     * Same list the adapter binds from; delete() edits it in place before notifying.
     */
    private List<FavorPersonalGameResult.FavorPersonalGameBean> listData;
    /**
     * Cursor from the newest page, sent on load-more and checked for more pages after paging and
     * after a delete.
     */
    private String lastId;
    private View deleteParent; // 删除面板
    private TextView deleteBtn;
    /**
     * Becomes the adapter's own selection object once the first check arrives and is null before
     * that; its values are indexes into listData.
     */
    private SparseIntArray deleteArray;

    @Override
    protected int getLayoutId() {
        return R.layout.my_comment_list_fragment;
    }

    @Override
    protected void init() {
        // Views come first because setListener uses deleteBtn, and listData must exist before
        // loadRefreshData checks its size.
        initView();
        listData = new ArrayList<>();
        adapter = new FavorPersonalGameAdapter(getActivity(), listData);
        initRefreshAndLoadMore(adapter, LoadingHelper.THEME_TYPE.INFO_THEME);
        // Adds the shared divider between game rows.
        setItemDecoration(PwrdUtil.getCommonDivider(getActivity()));
        hideTitleBar();
        initRx();
        loadRefreshData();
        setListener();
    }

    private void initView() {
        deleteParent = findViewById(R.id.delete_parent);
        deleteBtn = (TextView) findViewById(R.id.delete_btn);
    }

    /**
     * Bus events are moved to the main thread because a reload updates views; only RxEvent objects
     * are passed on.
     */
    private void initRx() {
        mSubscriptions = new CompositeSubscription();
        if (RxUtil.isSubscriptionValid(mSubscriptions)) {
            mSubscriptions.add(
                    RxBus.getInstance().toObservable()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Object>() {
                                @Override
                                public void call(Object o) {
                                    if (o instanceof RxEvent) {
                                        consumeObservable((RxEvent) o);
                                    }
                                }
                            })
            );
        }
    }


    /**
     * An empty selection disables the button with the plain label; otherwise the count fills
     * delete_count, for example 2 selected rows show that string with 2.
     */
    private void updateDeleteView(SparseIntArray checkedList) {
        if (checkedList.size() == 0) {
            deleteBtn.setEnabled(false);
            deleteBtn.setText(R.string.delete);
        } else {
            deleteBtn.setEnabled(true);
            deleteBtn.setText(String.format(getString(R.string.delete_count), checkedList.size()));
        }
    }

    /**
     * Each checkbox change stores the adapter's selection and relabels the button; the button asks
     * for confirmation, and only OK runs delete().
     */
    private void setListener() {
        adapter.setOnCheckedChangedListener(new OnCheckedChangedListener() {
            @Override
            public void onCheckedChanged(SparseIntArray checkedList) {
                deleteArray = checkedList;
                updateDeleteView(checkedList);
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity());
                customAlertDialog.hideTitleTv()
                        .setMessage(R.string.delete_favor_tip)
                        .setSureBtn(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                delete();
                            }
                        })
                        .setCancelBtn(null)
                        .showDialog();
            }
        });
    }

    @Override
    protected void loadRefreshData() {
        // Logged-out users get the login view and no request; the loading view covers the list
        // only when it has no rows yet.
        if (UserManager.getInstance(getActivity()).isLogin()) {
            if (listData.size() == 0) {
                getLoadingHelper().showLoadingView();
            }

            // An empty cursor requests the first page of category "2"; true marks this call as a
            // refresh and false marks load-more.
            Observable<Result<FavorPersonalGameResult>> dataSource = RetrofitManager.getInstance(getActivity()).getCommonAPIService().myFavorPersonalGame("2", "");
            netSourceCallback(dataSource, "me/favorites2", true);
        } else {
            getLoadingHelper().showLoginView();
        }
    }

    @Override
    protected void loadMoreData() {
        Observable<Result<FavorPersonalGameResult>> dataSource = RetrofitManager.getInstance(getActivity()).getCommonAPIService().myFavorPersonalGame("2", lastId);
        netSourceCallback(dataSource, "me/favorites2", false);
    }

    @Override
    public void refreshResultSuccessCallback(FavorPersonalGameResult result) {
        // The first page's cursor is stored before isHasMore checks it.
        lastId = result.getLastId();
        onRefreshSuccess(result.getList());
        isHasMore(lastId);
    }

    @Override
    public void moreResultSuccessCallback(FavorPersonalGameResult result) {
        // New rows are appended before lastId moves to the next cursor.
        onMoreSuccess(result.getList());
        lastId = result.getLastId();
        isHasMore(lastId);
    }

    /**
     * Delete mode opens with the button disabled; the adapter then shows or hides its checkboxes
     * and clears its selection.
     */
    public void setDeleteMode(boolean isShow) {
        if (isShow) {
            deleteParent.setVisibility(View.VISIBLE);
            deleteBtn.setEnabled(false);
            deleteBtn.setText(R.string.delete);
        } else {
            deleteParent.setVisibility(View.GONE);
        }
        adapter.setDeleteMode(isShow);
    }

    private void delete() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < deleteArray.size(); i++) {
            // Personal games are unfavorited by game id; checked positions 1 and 4 send the game
            // ids of those rows joined by one comma.
            ids.append(listData.get(deleteArray.get(deleteArray.keyAt(i))).getGameId());
            if (i < deleteArray.size() - 1) {
                ids.append(",");
            }
        }

        // The progress indicator is dismissed in both success and fail.
        ProgressUtils.showProgress(getActivity(), getString(R.string.process_common));
        Observable<Result<EmptyBean>> dataSource = RetrofitManager.getInstance(getActivity()).getCommonAPIService().disFavor("2", ids.toString());
        DataProvider.getNormalNetObservable(dataSource, "me/disfavor", false)
            .subscribe(new SimpleNetSubscriber<EmptyBean>(this, "me/disfavor", false) {
                @Override
                protected void success(EmptyBean result, String msg) {
                    super.success(result, msg);
                    // Beans are gathered before anything is removed, since each removal shifts the
                    // indexes of the later rows.
                    List<FavorPersonalGameResult.FavorPersonalGameBean> removedList = new ArrayList<>();
                    for (int i = 0; i < deleteArray.size(); i++) {
                        removedList.add(listData.get(deleteArray.get(deleteArray.keyAt(i))));
                    }
                    // 按对象移除，避免下标错位
                    for (int i = 0; i < removedList.size(); i++) {
                        listData.remove(removedList.get(i));
                    }
                    notifyDataSetChanged();
                    // Clearing this also clears the adapter's array, since it is the same object
                    // the adapter reads when binding, so rebound rows show no checks.
                    deleteArray.clear();
                    updateDeleteView(deleteArray);

                    // The empty view appears only when the list is empty and no further page is
                    // left to load.
                    if (!EsportUtils.isHasMore(lastId) && listData.isEmpty()) {
                        getLoadingHelper().showEmptyView(getActivity());
                    }

                    ProgressUtils.dismissProgress();
                }

                @Override
                protected void fail(int code, String msg) {
                    super.fail(code, msg);
                    ProgressUtils.dismissProgress();
                }
            });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unsubscribing before super stops bus events from reloading this fragment after it is
        // destroyed.
        if (null != mSubscriptions) {
            RxUtil.unSubscribe(mSubscriptions);
        }
        super.onDestroy();
    }

    /**
     * Event type 1 reloads from the first page; any other type is ignored.
     */
    private void consumeObservable(RxEvent rxEvent) {
        int eventType = rxEvent.getEventType();
        switch (eventType) {
            case 1:
                loadRefreshData();
                break;
            default:
                break;
        }
    }
}
