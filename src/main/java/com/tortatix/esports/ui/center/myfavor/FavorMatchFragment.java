/*
 * Shows the signed-in user's favorited matches as a paged list and lets the user delete several at
 * once. A refresh asks the API for category "3" with an empty cursor, and each load-more sends the
 * lastId returned by the previous page. Both results come back through the base list callbacks,
 * which update lastId and the has-more state. The adapter reports the selection as a
 * SparseIntArray whose values are list indexes; that selection drives the delete button label, and
 * delete() turns it into a comma-separated id string. An RxBus subscription, held until onDestroy,
 * reloads the list when an event of type 1 arrives.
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
import com.tortatix.esports.bean.EmptyBean;
import com.tortatix.esports.bean.FavorMatchResult;
import com.tortatix.esports.ui.base.common.CustomAlertDialog;
import com.tortatix.esports.ui.base.ui.BaseListFragment;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class FavorMatchFragment extends BaseListFragment<FavorMatchResult> {

    private final String TAG = "FavorMatchFragment";
    /**
     * Holds the RxBus subscription so onDestroy can release it in one call.
     */
    private CompositeSubscription mSubscriptions;
    private FavorMatchAdapter mMatchAdapter;
    /**
     * Backing list handed to the adapter; delete() removes from it in place and then notifies, so
     * it must stay the same instance.
     */
    private List<FavorMatchResult.FavorMatchBean> listBean;
    /**
     * Paging cursor from the latest response, sent on load-more and checked after each page and
     * after a delete to decide whether more pages exist.
     */
    private String lastId;
    private View deleteParent; // 删除面板
    private TextView deleteBtn;
    /**
     * Last selection reported by the adapter; it is null until the first checkbox change, and its
     * values are indexes into listBean.
     */
    private SparseIntArray deleteArray;

    @Override
    protected int getLayoutId() {
        return R.layout.my_comment_list_fragment;
    }

    @Override
    protected void init() {
        // Views are looked up first because setListener needs deleteBtn, and listBean and the
        // adapter must exist before loadRefreshData reads listBean.size().
        initView();
        listBean = new ArrayList<>();
        mMatchAdapter = new FavorMatchAdapter(getActivity(), listBean);
        initRefreshAndLoadMore(mMatchAdapter, LoadingHelper.THEME_TYPE.INFO_THEME);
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
     * Observes the bus on the main thread because consumeObservable may reload data and touch
     * views; objects that are not RxEvent are ignored.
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
     * Wires two paths: each checkbox change stores the selection and relabels the button, and the
     * button opens a confirm dialog whose OK runs delete(), while cancel does nothing.
     */
    private void setListener() {
        mMatchAdapter.setOnCheckedChangedListener(new OnCheckedChangedListener() {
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

    /**
     * With nothing selected the button is disabled and shows the plain label; otherwise the count
     * is formatted into delete_count, so 3 checked rows give that string with 3.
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

    @Override
    protected void loadRefreshData() {
        super.loadRefreshData();
        // Without login no request is made and the login view replaces the list; the loading view
        // appears only when the list is empty, so a pull-to-refresh keeps existing rows visible.
        if (UserManager.getInstance(getActivity()).isLogin()) {
            if (listBean.size() == 0) {
                getLoadingHelper().showLoadingView();
            }
            // An empty cursor asks for the first page of category "3"; the true flag marks this as
            // a refresh, against the false used by loadMoreData.
            Observable<Result<FavorMatchResult>> dataSource = RetrofitManager.getInstance(getActivity()).getCommonAPIService().myFavorCareerGame("3", "");
            netSourceCallback(dataSource, "me/favorites3", true);
        } else {
            getLoadingHelper().showLoginView();
        }
    }

    @Override
    public void refreshResultSuccessCallback(FavorMatchResult result) {
        lastId = result.getLastId();
        // Fresh rows replace the old ones, so stored indexes would no longer match; the selection
        // is cleared and the button reset before the new rows are shown.
        if (deleteArray != null) {
            deleteArray.clear();
            updateDeleteView(deleteArray);
        }
        onRefreshSuccess(result.getList());
        isHasMore(lastId);
    }

    @Override
    protected void loadMoreData() {
        Observable<Result<FavorMatchResult>> dataSource = RetrofitManager.getInstance(getActivity()).getCommonAPIService().myFavorCareerGame("3", lastId);
        netSourceCallback(dataSource, "me/favorites3", false);
    }

    @Override
    public void moreResultSuccessCallback(FavorMatchResult result) {
        // The page is appended first, then lastId advances to the cursor for the next request.
        onMoreSuccess(result.getList());
        lastId = result.getLastId();
        isHasMore(lastId);
    }

    /**
     * Entering delete mode starts with a disabled button, and the adapter is told in both
     * directions so the checkboxes show or hide.
     */
    public void setDeleteMode(boolean isShow) {
        if (isShow) {
            deleteParent.setVisibility(View.VISIBLE);
            deleteBtn.setEnabled(false);
            deleteBtn.setText(R.string.delete);
        } else {
            deleteParent.setVisibility(View.GONE);
        }
        mMatchAdapter.setDeleteMode(isShow);
    }

    /**
     * Each selected entry's value is an index into listBean; selections at indexes 0 and 2 send
     * the id of item 0, a comma, then the id of item 2.
     */
    private void delete() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < deleteArray.size(); i++) {
            ids.append(listBean.get(deleteArray.get(deleteArray.keyAt(i))).getId());
            if (i < deleteArray.size() - 1) {
                ids.append(",");
            }
        }

        // The progress indicator stays up until success or fail dismisses it.
        ProgressUtils.showProgress(getActivity(), getString(R.string.process_common));
        Observable<Result<EmptyBean>> dataSource = RetrofitManager.getInstance(getActivity()).getCommonAPIService().disFavor("3", ids.toString());
        DataProvider.getNormalNetObservable(dataSource, "me/disfavor", false)
            .subscribe(new SimpleNetSubscriber<EmptyBean>(this, "me/disfavor", false) {
                @Override
                protected void success(EmptyBean result, String msg) {
                    super.success(result, msg);
                    // With indexes 0 and 2, removing by index would delete item 0 and then the
                    // item that was at index 3, because the list shifts after the first removal.
                    List<FavorMatchResult.FavorMatchBean> removedList = new ArrayList<>();
                    for (int i = 0; i < deleteArray.size(); i++) {
                        removedList.add(listBean.get(deleteArray.get(deleteArray.keyAt(i))));
                    }
                    // 按对象移除，避免下标错位
                    for (int i = 0; i < removedList.size(); i++) {
                        listBean.remove(removedList.get(i));
                    }
                    notifyDataSetChanged();
                    // The selection is cleared after removal because its indexes referred to the
                    // old positions.
                    deleteArray.clear();
                    updateDeleteView(deleteArray);

                    // The empty view is shown only when no further page exists; if pages remain,
                    // the emptied list is left as is.
                    if (!EsportUtils.isHasMore(lastId) && listBean.isEmpty()) {
                        getLoadingHelper().showEmptyView(getActivity());
                    }

                    ProgressUtils.dismissProgress();
                }

                @Override
                protected void fail(int code, String errorMsg) {
                    super.fail(code, errorMsg);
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
        // Unsubscribing before super keeps bus events from reloading a destroyed fragment.
        if (null != mSubscriptions) {
            RxUtil.unSubscribe(mSubscriptions);
        }
        super.onDestroy();
    }

    /**
     * Only event type 1 triggers a full refresh; all other types are ignored.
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
