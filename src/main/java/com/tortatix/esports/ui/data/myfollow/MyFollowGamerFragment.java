/*
 * Shows one list of followed gamers, chosen by the type passed to init(), and lets the user select
 * rows and unfollow them. init() wires the views and the adapter over listBeans, then
 * loadRefreshData() fetches the list. Each refresh result is followed by a second request,
 * getStatus(), which writes a status onto each row by index and moves rows with status "1" to the
 * top. In delete mode the adapter reports the checked positions through the listener; delete()
 * maps those positions back to rows, unfollows them on the server, then removes them locally and
 * fetches statuses again.
 */
package com.tortatix.esports.ui.data.myfollow;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.tortatix.esports.R;
import com.tortatix.esports.base.callback.OnCheckedChangedListener;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.NetWorkHelper;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.bean.data.FriendStatusResult;
import com.tortatix.esports.bean.data.MyFollowGamerResult;
import com.tortatix.esports.ui.base.common.CustomAlertDialog;
import com.tortatix.esports.ui.base.ui.BaseListFragment;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;

public class MyFollowGamerFragment extends BaseListFragment<MyFollowGamerResult> {
    private static final String TAG = "MyFollowPlayerFragment";
    /**
     * Read from the "type" argument in init() and sent with both the list request and the cache
     * keys, so each type keeps its own cached list.
     */
    private int type;
    private MyFollowGamerAdapter adapter;
    /**
     * Selection handed over by the adapter's listener; stays null until the first checkbox change,
     * and delete() and the status callback use its values as row positions.
     */
    private SparseIntArray deleteArray;
    private View deleteParent;
    private TextView allSelectBtn;
    private TextView deleteBtn;
    /**
     * True only while every row is selected, as worked out in updateDeleteView(); it decides what
     * the select-all button asks the adapter to do.
     */
    private boolean isSelectAll;
    private View upToFirstView;
    /**
     * The same list object is given to the adapter, so the in-place removals and reordering below
     * change what is shown once notifyDataSetChanged() runs.
     */
    private List<MyFollowGamerResult.MyFollowGamerBean> listBeans;
    /**
     * Called after a delete empties the list.
     */
    private MyFollowFragment.DeleteFinishCallback callback;

    /**
     * Puts the type into the arguments bundle, where init() reads it back after the fragment is
     * created.
     */
    public static Fragment init(Context context, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        return Fragment.instantiate(context, MyFollowGamerFragment.class.getName(), bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_follow_gamer_layout;
    }

    private void initView() {
        deleteParent = findViewById(R.id.delete_parent);
        deleteBtn = (TextView) findViewById(R.id.delete_btn);
        allSelectBtn = (TextView) findViewById(R.id.all_select);
        upToFirstView = findViewById(R.id.fab);
    }

    @Override
    protected void init() {
        hideTitleBar();
        type = getArguments().getInt("type");
        // Views must be found before setListener() attaches handlers to them, and listBeans must
        // exist before loadRefreshData() checks its size.
        initView();
        listBeans = new ArrayList<>();
        adapter = new MyFollowGamerAdapter(getActivity(), listBeans);
        initRefreshAndLoadMore(adapter, LoadingHelper.THEME_TYPE.DATA_THEME);
        setDataTheme();
        setListener();
        loadRefreshData();
    }

    private void setListener() {
        adapter.setOnCheckedChangedListener(new OnCheckedChangedListener() {
            @Override
            public void onCheckedChanged(SparseIntArray sparseIntArray) {
                // Keeps the adapter's selection so delete() and the status callback can tell which
                // rows are chosen.
                deleteArray = sparseIntArray;
                updateDeleteView(sparseIntArray);
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unfollowing only starts once the user confirms the dialog.
                new CustomAlertDialog(getActivity()).hideTitleTv()
                        .setMessage(R.string.cancel_follow_tip)
                        .setSureBtn(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                delete();
                            }
                        }).showDialog();
            }
        });
        allSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whether every row is selected now, so the same button serves for both
                // select-all and clear-all.
                adapter.selectAll(isSelectAll);
            }
        });

        upToFirstView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        });
    }

    private void updateDeleteView(SparseIntArray sparseIntArray) {
        // With 3 rows checked the button is enabled and its label shows the count 3 through the
        // delete_count format; with none it is disabled.
        if (sparseIntArray.size() == 0) {
            deleteBtn.setEnabled(false);
            deleteBtn.setText(R.string.delete);
        } else {
            deleteBtn.setEnabled(true);
            deleteBtn.setText(String.format(getString(R.string.delete_count), sparseIntArray.size()));
        }

        // The size check stops an empty list with an empty selection from counting as all
        // selected; 5 checked out of 5 rows switches the label to cancel-all-select.
        if(sparseIntArray.size() == listBeans.size() && listBeans.size() != 0) {
            allSelectBtn.setText(R.string.cancel_all_select);
            isSelectAll = true;
        } else {
            allSelectBtn.setText(R.string.all_select);
            isSelectAll = false;
        }
    }

    @Override
    protected void loadRefreshData() {
        // The full-screen loading view appears only when there are no rows yet, so refreshing an
        // existing list does not blank it.
        if (listBeans.size() == 0) {
            getLoadingHelper(LoadingHelper.THEME_TYPE.DATA_THEME).showLoadingView();
        }
        Observable<Result<MyFollowGamerResult>> netSource = RetrofitManager.getInstance(getActivity()).getCommonAPIService().getMyFollowGamer(type);
        netSourceCallback(netSource, "me/follows" + type, true);
    }

    @Override
    public void refreshResultSuccessCallback(MyFollowGamerResult resultBean) {
        // Statuses are requested only after the base class has handled the new rows.
        onRefreshSuccess(resultBean.getList());
        getStatus(resultBean.getList());
    }

    @Override
    public void moreResultSuccessCallback(MyFollowGamerResult resultBean) {

    }

    /**
     * Asks the server for a status per gamer and copies them onto listBeans by position, so the
     * answer must list statuses in the same order as the rows.
     */
    private void getStatus(List<MyFollowGamerResult.MyFollowGamerBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Joins the ids with commas and no trailing comma, e.g. ids 7, 9, 12 become "7,9,12".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            stringBuilder.append(list.get(i).getId());
            if (i < list.size() -1) {
                stringBuilder.append(",");
            }
        }
        Observable<Result<FriendStatusResult>> observable = RetrofitManager.getInstance(getActivity()).getDataAPIService().getFriendStatus(stringBuilder.toString());
        String cacheKey = "self/friendStatus" + type;
        DataProvider.getNormalNetObservable(observable, cacheKey, false).subscribe(new SimpleNetSubscriber<FriendStatusResult>(this, cacheKey, false) {
            @Override
            protected void success(FriendStatusResult bean, String netCacheString) {
                super.success(bean, netCacheString);
                // Skips the update when there are more statuses than rows, since the loop below
                // indexes listBeans by each status position.
                if (bean.getStatus() == null || bean.getStatus().isEmpty() || listBeans.size() < bean.getStatus().size()) {
                    return;
                }
                for (int i = 0; i < bean.getStatus().size(); i++) {
                    listBeans.get(i).setStatus(bean.getStatus().get(i).getStatus());
                }

                // A pending selection stores row positions, so the rows keep their order while it exists.
                if (deleteArray != null && deleteArray.size() > 0) {
                    notifyDataSetChanged();
                    return;
                }

                // move online gamers to the top of the list
                List<MyFollowGamerResult.MyFollowGamerBean> onlineList = new ArrayList<>();
                // Removing through the iterator avoids a concurrent modification error; with
                // statuses 0,1,0,1 on rows A,B,C,D the result is B,D,A,C, each group keeping its
                // order.
                for (Iterator<MyFollowGamerResult.MyFollowGamerBean> iter = listBeans.iterator(); iter.hasNext(); ) {
                    MyFollowGamerResult.MyFollowGamerBean gamerBean = iter.next();
                    if ("1".equals(gamerBean.getStatus())) {
                        iter.remove();
                        onlineList.add(gamerBean);
                    }
                }
                if (!onlineList.isEmpty()) {
                    listBeans.addAll(0, onlineList);
                }
                notifyDataSetChanged();
            }

            @Override
            protected void fail(int noticeCode, String message) {
            }
        });
    }

    /**
     * Entering delete mode starts with the delete button disabled and the select-all flag cleared;
     * the adapter is told in both cases.
     */
    public void setDeleteMode(boolean isDelete) {
        if (isDelete) {
            isSelectAll = false;
            deleteParent.setVisibility(View.VISIBLE);
            deleteBtn.setEnabled(false);
            deleteBtn.setText(R.string.delete);
        } else {
            deleteParent.setVisibility(View.GONE);
        }
        adapter.setDeleteMode(isDelete);
    }

    /**
     * Only reachable from the enabled delete button, which updateDeleteView() enables only when at
     * least one row is checked, so deleteArray is set here.
     */
    private void delete() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < deleteArray.size(); i ++) {
            stringBuilder.append(listBeans.get(deleteArray.get(deleteArray.keyAt(i))).getId());
            if (i < deleteArray.size() -1) {
                stringBuilder.append(",");
            }
        }
        ProgressUtils.showProgress(getActivity(), getString(R.string.process_common));
        // The progress dialog shown above is dismissed in both success and fail.
        NetWorkHelper.getInstance().commitFollow(stringBuilder.toString(), 3, true)
                .subscribe(new SimpleNetSubscriber<Object>(this, "me/follow", false) {
                    @Override
                    protected void success(Object bean, String netCacheString) {
                        super.success(bean, netCacheString);

                        // Rows are gathered first and then removed by object, because removing by
                        // index would shift later positions and remove the wrong rows.
                        List<MyFollowGamerResult.MyFollowGamerBean> listObj = new ArrayList<>();
                        for (int i = 0; i < deleteArray.size(); i++) {
                            listObj.add(listBeans.get(deleteArray.get(deleteArray.keyAt(i))));
                        }

                        for (int i = 0; i < listObj.size(); i++) {
                            listBeans.remove(listObj.get(i));
                        }
                        notifyDataSetChanged();
                        // Clearing the selection and running updateDeleteView() disables the
                        // delete button and resets the select-all label.
                        deleteArray.clear();
                        updateDeleteView(deleteArray);

                        // When nothing is left the empty view is shown, delete mode is left and
                        // the callback is told.
                        if (listBeans.isEmpty()) {
                            getLoadingHelper(LoadingHelper.THEME_TYPE.DATA_THEME).showEmptyView(getActivity());
                            setDeleteMode(false);
                            if (callback != null) {
                                callback.deleteFinish();
                            }
                        }
                        // Statuses are fetched again for the remaining rows; an empty list returns
                        // at once in getStatus().
                        getStatus(listBeans);
                        ProgressUtils.dismissProgress();
                    }

                    @Override
                    protected void fail(int noticeCode, String message) {
                        super.fail(noticeCode, message);
                        ProgressUtils.dismissProgress();
                    }
                });
    }

    public void setDeleteFinishCallback(MyFollowFragment.DeleteFinishCallback callback) {
        this.callback = callback;
    }
}
