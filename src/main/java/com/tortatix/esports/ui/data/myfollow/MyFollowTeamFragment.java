/*
 * Lists the teams the user follows for one follow type and lets the user unfollow several at once.
 * The type comes from the fragment arguments set by init(Context, int). init() reads it, builds
 * the adapter, wires the listeners and starts the first load. In delete mode the adapter reports
 * the checked rows as a SparseIntArray whose values are positions in listBeans. The fragment keeps
 * that array in deleteArray and updates the delete and select-all buttons from it. After a
 * confirmed unfollow request succeeds, it removes those rows; if the list is then empty, it leaves
 * delete mode and notifies the parent callback.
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
import com.tortatix.esports.base.network.NetWorkHelper;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.bean.MyFollowTeamResult;
import com.tortatix.esports.ui.base.common.CustomAlertDialog;
import com.tortatix.esports.ui.base.ui.BaseListFragment;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * @名称 @我关注的战队Fragment
 */
public class MyFollowTeamFragment extends BaseListFragment<MyFollowTeamResult> {

    private static final String TAG = "MyFollowTeamFragment";
    private MyFollowTeamAdapter adapter;
    private List<MyFollowTeamResult.MyFollowTeamBean> listBeans;
    private int type;
    private TextView deleteBtn;
    private TextView allSelectBtn;
    /**
     * Whether every row is currently checked. Only updateDeleteView and setDeleteMode change it,
     * and its current value is passed to the adapter when select-all is tapped.
     */
    private boolean isSelectAll;
    /**
     * Latest selection reported by the adapter; each value is a position in listBeans. It stays
     * null until the adapter first reports a change.
     */
    private SparseIntArray deleteArray;
    private View deleteParent;
    /**
     * Told when a delete leaves the list empty; it may be null, so it is checked before use.
     */
    private MyFollowFragment.DeleteFinishCallback callback;
    private View upToFirstView;

    public MyFollowTeamFragment() {
    }

    /**
     * Packs the follow type into the arguments under "type", the same key init() reads back.
     */
    public static Fragment init(Context context, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        return Fragment.instantiate(context, MyFollowTeamFragment.class.getName(), bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_follow_team_layout;
    }

    @Override
    protected void init() {
        initView();
        hideTitleBar();
        type = getArguments().getInt("type");
        listBeans = new ArrayList<>();
        adapter = new MyFollowTeamAdapter(getActivity(), listBeans);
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
        // Each selection change replaces deleteArray and refreshes the button labels and the
        // select-all flag.
        adapter.setOnCheckedChangedListener(new OnCheckedChangedListener() {
            @Override
            public void onCheckedChanged(SparseIntArray array) {
                deleteArray = array;
                updateDeleteView(array);
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unfollow request is sent only after the user confirms in the dialog.
                new CustomAlertDialog(getActivity()).hideTitleTv()
                        .setMessage(R.string.cancel_follow_tip)
                        .setSureBtn(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                delete();
                            }
                        })
                        .showDialog();
            }
        });

        allSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Sets the delete button from the checked count: disabled with the plain label at zero,
     * otherwise enabled and showing the count, so 3 checked rows fill delete_count with 3.
     */
    private void updateDeleteView(SparseIntArray array) {
        if (array.size() == 0) {
            deleteBtn.setEnabled(false);
            deleteBtn.setText(R.string.delete);
        } else {
            deleteBtn.setEnabled(true);
            deleteBtn.setText(String.format(getString(R.string.delete_count), array.size()));
        }

        // The non-empty check stops an empty list from counting as fully selected, since 0 would
        // equal 0.
        if (array.size() == listBeans.size() && listBeans.size() != 0) {
            allSelectBtn.setText(R.string.cancel_all_select);
            isSelectAll = true;
        } else {
            allSelectBtn.setText(R.string.all_select);
            isSelectAll = false;
        }

    }

    @Override
    protected void loadRefreshData() {
        // The full-page loading view appears only when no rows are shown yet, so a refresh over
        // existing rows keeps them visible.
        if (listBeans.size() == 0) {
            getLoadingHelper(LoadingHelper.THEME_TYPE.DATA_THEME).showLoadingView();
        }
        Observable<Result<MyFollowTeamResult>> netSource = RetrofitManager.getInstance(getActivity()).getCommonAPIService()
                .getMyFollowTeam(type);
        netSourceCallback(netSource, "me/follows"+type, true);
    }

    @Override
    public void refreshResultSuccessCallback(MyFollowTeamResult resultBean) {
        onRefreshSuccess(resultBean.getList());
    }

    /**
     * Further pages are ignored; only the refresh result fills the list.
     */
    @Override
    public void moreResultSuccessCallback(MyFollowTeamResult resultBean) {

    }

    /**
     * Entering delete mode resets the bar to the zero-selection state, with delete disabled and
     * the select-all label shown. Leaving it only hides the bar; in both cases the adapter is then
     * switched.
     */
    public void setDeleteMode(boolean isDelete) {
        if (isDelete) {
            isSelectAll = false;
            deleteParent.setVisibility(View.VISIBLE);
            deleteBtn.setEnabled(false);
            deleteBtn.setText(R.string.delete);
            allSelectBtn.setText(R.string.all_select);
        } else {
            deleteParent.setVisibility(View.GONE);
        }
        adapter.setDeleteMode(isDelete);
    }

    private void delete() {
        // Joins the ids of the checked rows with commas. With deleteArray values {2, 4}, the ids
        // of listBeans[2] and listBeans[4] give "id2,id4", with no trailing comma.
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < deleteArray.size(); i++) {
            sb.append(listBeans.get(deleteArray.get(deleteArray.keyAt(i))).getId());
            if (i < deleteArray.size() - 1) {
                sb.append(",");
            }
        }

        ProgressUtils.showProgress(getActivity(), getString(R.string.process_common));
        NetWorkHelper.getInstance().commitFollow(sb.toString(), 1, true)
                .subscribe(new SimpleNetSubscriber<Object>(this, "me/follow", false) {
                    @Override
                    protected void success(Object emptyBean, String msg) {
                        super.success(emptyBean, msg);

                        // The beans are collected before any removal and then removed by object.
                        // Removing by position would shift the later positions that deleteArray
                        // still points to.
                        List<MyFollowTeamResult.MyFollowTeamBean> listObj = new ArrayList<>();
                        for (int i = 0; i < deleteArray.size(); i++) {
                            listObj.add(listBeans.get(deleteArray.get(deleteArray.keyAt(i))));
                        }
                        for (int i = 0; i < listObj.size(); i++) {
                            listBeans.remove(listObj.get(i));
                        }
                        notifyDataSetChanged();
                        // The selection is cleared and the buttons refreshed so they match the
                        // shortened list.
                        deleteArray.clear();
                        updateDeleteView(deleteArray);
                        // An emptied list shows the empty view, leaves delete mode and tells the
                        // parent through the callback.
                        if (listBeans.isEmpty()) {
                            getLoadingHelper(LoadingHelper.THEME_TYPE.DATA_THEME).showEmptyView(getActivity());
                            setDeleteMode(false);
                            if (callback != null) {
                                callback.deleteFinish();
                            }
                        }
                        ProgressUtils.dismissProgress();
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        // On failure the list and selection stay unchanged; only the progress
                        // dialog is closed.
                        ProgressUtils.dismissProgress();
                    }
                });
    }

    public void setDeleteFinishCallback(MyFollowFragment.DeleteFinishCallback callback) {
        this.callback = callback;
    }

    private void test() {
        // Builds 20 sample teams with rank changes alternating between 23 and -12, sets the last
        // one to 0, and shows them as a refresh result.
        List<MyFollowTeamResult.MyFollowTeamBean> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            MyFollowTeamResult.MyFollowTeamBean bean = new MyFollowTeamResult.MyFollowTeamBean();
            bean.setRank("123");
            if (i % 2 == 0) {
                bean.setRankChange(23);
            } else {
                bean.setRankChange(-12);
            }

            if (i == 19) {
                bean.setRankChange(0);
            }

            bean.setName("战队名称");
            bean.setAreaFlag("");
            bean.setWin("120");
            bean.setDraw("20");
            bean.setLose("12");
            list.add(bean);
        }

        onRefreshSuccess(list);
    }

}
