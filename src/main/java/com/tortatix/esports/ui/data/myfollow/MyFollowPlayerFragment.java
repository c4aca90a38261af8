/*
 * Shows the signed-in user's followed players for one type and lets them unfollow several at once.
 * A refresh fetches the list, then a second request fetches a status per player by Steam id; rows
 * with status "1" are moved to the top unless some rows are checked. In delete mode the adapter
 * reports checked positions through a callback; that array drives the delete and select-all
 * buttons and the unfollow request. When a delete empties the list, the fragment leaves delete
 * mode and notifies the parent through the finish callback.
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
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.bean.data.FriendStatusResult;
import com.tortatix.esports.bean.data.MyFollowPlayerResult;
import com.tortatix.esports.ui.base.common.CustomAlertDialog;
import com.tortatix.esports.ui.base.ui.BaseListFragment;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;

public class MyFollowPlayerFragment extends BaseListFragment<MyFollowPlayerResult> implements View.OnClickListener {

    private static final String TAG = "MyFollowPlayerFragment";

    /**
     * Rows handed to the adapter; getStatus and delete edit this list in place and then call
     * notifyDataSetChanged, so any index into it is only valid until the next such edit.
     */
    private List<MyFollowPlayerResult.MyFollowPlayerBean> listBeans;

    private MyFollowPlayerAdapter adapter;
    /**
     * Last array reported by the adapter's checked-change callback; null until the first report,
     * and its values are used as indexes into listBeans.
     */
    private SparseIntArray deleteArray;
    private TextView allSelectBtn;
    private TextView deleteBtn;
    private View deleteParent;

    private View upToFirstView;
    /**
     * True only while every row is checked; it is passed to adapter.selectAll so one button both
     * selects all and clears the selection.
     */
    private boolean isSelectAll;
    private MyFollowFragment.DeleteFinishCallback callback;

    /**
     * Read from the arguments in init and used in the request and in both cache keys, so each type
     * keeps its own cached result.
     */
    private int type;

    /**
     * Creates the fragment with the type in its arguments; init reads it back with getArguments,
     * so instances built without this method have no type.
     */
    public static Fragment init(Context context, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        return Fragment.instantiate(context, MyFollowPlayerFragment.class.getName(),
                bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_follow_player_layout;
    }

    @Override
    protected void init() {
        // Views must be found before setListener attaches click handlers, and the adapter must
        // exist before setListener registers on it, so this order matters.
        initView();
        hideTitleBar();

        type = getArguments().getInt("type");

        listBeans = new ArrayList<>();
        adapter = new MyFollowPlayerAdapter(getActivity(), listBeans);
        initRefreshAndLoadMore(adapter, LoadingHelper.THEME_TYPE.DATA_THEME);
        setDataTheme();
        setItemDecoration(PwrdUtil.getCommonDataDivider(getActivity()));

        setListener();

        loadRefreshData();
    }

    private void initView() {
        deleteParent = findViewById(R.id.delete_parent);
        deleteBtn = (TextView) findViewById(R.id.delete_btn);
        allSelectBtn = (TextView) findViewById(R.id.all_select);
        upToFirstView = findViewById(R.id.fab);
    }

    private void setListener() {
        adapter.setOnCheckedChangedListener(new OnCheckedChangedListener() {
            @Override
            public void onCheckedChanged(SparseIntArray checkedArray) {
                deleteArray = checkedArray;
                updateDeleteView(checkedArray);
            }
        });
        deleteBtn.setOnClickListener(this);
        allSelectBtn.setOnClickListener(this);
        upToFirstView.setOnClickListener(this);
    }

    /**
     * With 3 rows checked the delete button is enabled and shows the delete_count text formatted
     * with 3; with none it is disabled and shows the plain label.
     */
    private void updateDeleteView(SparseIntArray checkedArray) {
        if (checkedArray.size() == 0) {
            deleteBtn.setEnabled(false);
            deleteBtn.setText(R.string.delete);
        } else {
            deleteBtn.setEnabled(true);
            deleteBtn.setText(String.format(getString(R.string.delete_count), checkedArray.size()));
        }
        // The size check stops an empty list with an empty selection from counting as everything
        // selected.
        if (checkedArray.size() == listBeans.size() && listBeans.size() != 0) {
            allSelectBtn.setText(R.string.cancel_all_select);
            isSelectAll = true;
        } else {
            allSelectBtn.setText(R.string.all_select);
            isSelectAll = false;
        }
    }

    @Override
    protected void loadRefreshData() {
        // The full loading view appears only on the first load, so a refresh with rows already
        // shown keeps them visible.
        if (listBeans.size() == 0) {
            getLoadingHelper(LoadingHelper.THEME_TYPE.DATA_THEME).showLoadingView();
        }
        Observable<Result<MyFollowPlayerResult>> netSource = RetrofitManager
                .getInstance(getActivity())
                .getCommonAPIService()
                .getMyFollowPlayer(type);
        // With type 1 the cache key is "me/follows1".
        netSourceCallback(netSource, "me/follows" + type, true);
    }

    @Override
    public void refreshResultSuccessCallback(MyFollowPlayerResult resultBean) {
        onRefreshSuccess(resultBean.getList());
        // Statuses are requested for the list that was just received, and written into listBeans
        // by position.
        getStatus(resultBean.getList());
    }

    @Override
    public void moreResultSuccessCallback(MyFollowPlayerResult resultBean) {

    }

    /**
     * Nothing is requested for a null or empty list, which is the case after a delete removes
     * every row.
     */
    private void getStatus(List<MyFollowPlayerResult.MyFollowPlayerBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Joins the Steam ids with commas and no trailing comma, for example ids a, b and c give
        // "a,b,c".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i).getSteamId());
            if (i < list.size() - 1) {
                builder.append(",");
            }
        }

        Observable<Result<FriendStatusResult>> observable = RetrofitManager
                .getInstance(getActivity())
                .getDataAPIService()
                .getFriendStatus(builder.toString());
        String key = "self/friendStatus" + type;
        DataProvider.getNormalNetObservable(observable, key, false)
                .subscribe(new SimpleNetSubscriber<FriendStatusResult>(this, key, false) {
                    @Override
                    protected void success(FriendStatusResult friendStatusResult, String requestMsgKey) {
                        super.success(friendStatusResult, requestMsgKey);
                        if (friendStatusResult.getStatus() == null || friendStatusResult.getStatus().isEmpty()) {
                            return;
                        }
                        // A status list longer than listBeans cannot be matched by index and is
                        // dropped; a shorter one updates only the first rows.
                        if (listBeans.size() < friendStatusResult.getStatus().size()) {
                            return;
                        }
                        // Statuses are matched to rows purely by index, so the response order must
                        // follow the order of the ids that were sent.
                        for (int i = 0; i < friendStatusResult.getStatus().size(); i++) {
                            listBeans.get(i).setStatus(friendStatusResult.getStatus().get(i).getStatus());
                        }

                        // Checked rows are tracked by list position, so the order is kept while
                        // any row is checked.
                        if (deleteArray != null && deleteArray.size() > 0) {
                            notifyDataSetChanged();
                            return;
                        }

                        // 将线上的人移到顶部
                        List<MyFollowPlayerResult.MyFollowPlayerBean> temList = new ArrayList<>();
                        // Keeps relative order in both groups: rows A, B, C, D with statuses 0, 1,
                        // 0, 1 become B, D, A, C.
                        for (Iterator<MyFollowPlayerResult.MyFollowPlayerBean> iterator = listBeans.iterator(); iterator.hasNext(); ) {
                            MyFollowPlayerResult.MyFollowPlayerBean bean = iterator.next();
                            if ("1".equals(bean.getStatus())) {
                                iterator.remove();
                                temList.add(bean);
                            }
                        }
                        if (!temList.isEmpty()) {
                            listBeans.addAll(0, temList);
                        }
                        notifyDataSetChanged();
                    }

                    @Override
                    protected void fail(int code, String message) {

                    }
                });
    }

    /**
     * Entering delete mode resets the button state to match a fresh, empty selection; the adapter
     * is told in both directions.
     */
    public void setDeleteMode(boolean isDeleteMode) {
        if (isDeleteMode) {
            isSelectAll = false;
            deleteParent.setVisibility(View.VISIBLE);
            deleteBtn.setEnabled(false);
            deleteBtn.setText(R.string.delete);
        } else {
            deleteParent.setVisibility(View.GONE);
        }

        adapter.setDeleteMode(isDeleteMode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                mRecyclerView.smoothScrollToPosition(0);
                break;
            case R.id.all_select:
                // Passing the current flag lets the adapter decide whether to clear all checks or
                // check every row.
                adapter.selectAll(isSelectAll);
                break;
            case R.id.delete_btn:
                // The unfollow request only starts from the dialog's confirm button.
                new CustomAlertDialog(getActivity())
                        .hideTitleTv()
                        .setMessage(R.string.cancel_follow_tip)
                        .setSureBtn(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                delete();
                            }
                        })
                        .showDialog();

                break;
        }
    }

    /**
     * Requires deleteArray to be set, which happens before updateDeleteView can enable the delete
     * button.
     */
    private void delete() {
        StringBuilder builder = new StringBuilder();
        // Each id comes from the row at the stored position, for example positions 0 and 2 give
        // the ids of those two rows joined by a comma.
        for (int i = 0; i < deleteArray.size(); i++) {
            builder.append(listBeans.get(deleteArray.get(deleteArray.keyAt(i))).getId());
            if (i < deleteArray.size() - 1) {
                builder.append(",");
            }
        }
        ProgressUtils.showProgress(getActivity(), getString(R.string.process_common));
        // The same comma-joined id string is sent in one request, so all checked players are
        // unfollowed together.
        NetWorkHelper.getInstance().commitFollow(builder.toString(), 2, true).subscribe(new SimpleNetSubscriber<Object>(this, "me/follow", false) {
            @Override
            protected void success(Object emptyBean, String requestMsgKey) {
                super.success(emptyBean, requestMsgKey);
                // Rows are collected before any removal because removing by index shifts later
                // rows: deleting positions 1 and 3 from A, B, C, D by index would leave A, C, D
                // and then fail on index 3.
                List<MyFollowPlayerResult.MyFollowPlayerBean> listObj = new ArrayList<>();
                for (int i = 0; i < deleteArray.size(); i++) {
                    listObj.add(listBeans.get(deleteArray.get(deleteArray.keyAt(i))));
                }
                for (int i = 0; i < listObj.size(); i++) {
                    listBeans.remove(listObj.get(i));
                }
                notifyDataSetChanged();
                // The selection is cleared and the buttons refreshed because the old positions no
                // longer match the shortened list.
                deleteArray.clear();
                updateDeleteView(deleteArray);
                // An empty list ends delete mode and notifies the parent; otherwise delete mode
                // stays on for further removals.
                if (listBeans.isEmpty()) {
                    getLoadingHelper(LoadingHelper.THEME_TYPE.DATA_THEME).showEmptyView(getActivity());
                    setDeleteMode(false);
                    if (callback != null) {
                        callback.deleteFinish();
                    }
                }
                // Statuses are requested again for the remaining rows; getStatus returns at once
                // when none remain.
                getStatus(listBeans);

                ProgressUtils.dismissProgress();
            }

            @Override
            protected void fail(int code, String message) {
                super.fail(code, message);
                // The progress dialog is dismissed on failure too, and the list and selection are
                // left unchanged.
                ProgressUtils.dismissProgress();
            }
        });
    }

    /**
     * The callback is called only when a delete leaves no rows.
     */
    public void setDeleteFinishCallback(MyFollowFragment.DeleteFinishCallback deleteFinishCallback) {
        this.callback = deleteFinishCallback;
    }
}
