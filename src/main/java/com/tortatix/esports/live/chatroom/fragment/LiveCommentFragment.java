/*
 * Shows a paged comment list for one item, identified by the type and id arguments, and lets a
 * logged-in user post a new comment or reply to one. Pages are fetched by loadRefreshData, which
 * sends an empty cursor, and loadMoreData, which sends the cursor saved in lastId. The isHasMore
 * and isLoadingMore flags gate paging. listData is one list handed to both the refresh helper and
 * the adapter, so both work on the same entries. The input dialog, the send button and
 * commitComment share replyCommentBean, which marks the comment being replied to; posting
 * successfully triggers a reload.
 */
package com.tortatix.esports.live.chatroom.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tools.utils.LayoutUtil;
import com.tools.utils.LogUtils;
import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.base.utils.RecyclerRefreshAndLoadMoreHelper;
import com.tortatix.esports.base.utils.endlessRecycleView.weight.LoadingFooter;
import com.tortatix.esports.bean.CommentBean;
import com.tortatix.esports.bean.CommentListBean;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;
import com.tortatix.esports.ui.center.LoginActivity;
import com.tortatix.esports.ui.comment.CommentAdapter;
import com.tortatix.esports.ui.comment.InputDialog;
import com.tortatix.esports.ui.data.career.view.team.ScrollableHeader;
import com.tortatix.esports.ui.home.detail.ShortInfoDetailFragment;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;
import com.tortatix.refreshlib.pullToRefresh.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class LiveCommentFragment extends BaseTitleFragment implements View.OnClickListener {
    private final String TAG = "LiveCommentFragment";

    private ScrollableHeader mHeader;
    private static LiveCommentFragment instance;
    private RecyclerView mRecyclerView;
    private CommentAdapter mCommentAdapter;

    private PtrFrameLayout mPtrFrameLayout;

    private RecyclerRefreshAndLoadMoreHelper refreshAndLoadMoreHelper;

    private NestedScrollView layoutNoData;
    private TextView textAlert;
    private String type;
    private String id;

    private List<CommentListBean> listData;
    private boolean isLoadingMore = false;
    private boolean isHasMore = false;
    private int hotCommentCount = 0;

    private View showInputLayout;
    private InputDialog inputDialog;
    private EditText commentET;
    private CommentListBean replyCommentBean;

    private LoadingHelper mLoadingHelper;
    private String lastId;

    /**
     * Each call replaces the static instance with a new fragment and stores type and id in its
     * arguments bundle, where initArgument reads them back under the same keys.
     */
    public static LiveCommentFragment getInstance(String type, String id) {
        instance = new LiveCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("id", id);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.short_info_detail_layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mHeader stays null unless the host activity implements ScrollableHeader; the
        // pull-to-refresh check below reads it.
        if (getActivity() instanceof ScrollableHeader) {
            mHeader = (ScrollableHeader) getActivity();
        }
        // First page load; it runs after init has built listData, the helper and the adapter,
        // which loadRefreshData uses.
        loadRefreshData();
    }

    @Override
    protected void init() {
        // Order matters: arguments must be read before any request uses type and id, and
        // setListener needs the adapter and input bar created by initView.
        initArgument();
        initView();
        setListener();

    }

    private void initArgument() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            id = bundle.getString("id");
        }
    }

    private void initView() {
        hideTitleBar();
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
        layoutNoData = (NestedScrollView) findViewById(R.id.layout_no_data);
        textAlert = (TextView) findViewById(R.id.text_alert);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        showInputLayout = findViewById(R.id.input_comment_rl);

        listData = new ArrayList<>();

        // The same listData instance goes to the helper here and to the adapter below, so both see
        // the same entries.
        refreshAndLoadMoreHelper = new RecyclerRefreshAndLoadMoreHelper<CommentListBean>(getActivity(), mPtrFrameLayout, mRecyclerView, getLoadingHelper(), listData);
        refreshAndLoadMoreHelper.defaultRecyclerInit();
        refreshAndLoadMoreHelper.defaultPtrRefreshViewInit();

        mCommentAdapter = new CommentAdapter(this, listData, 0);
        refreshAndLoadMoreHelper.setAdapter(mCommentAdapter);

        refreshAndLoadMoreHelper.setRefreshCallback(new RecyclerRefreshAndLoadMoreHelper.RefreshAndLoadMoreCallback() {
            @Override
            public void refresh() {
                loadRefreshData();
            }

            @Override
            public void loadMore() {
                // Paging is ignored when the last cursor said there is nothing more, or while a
                // page request is already in flight.
                if (isHasMore && !isLoadingMore) {
                    loadMoreData();
                }
            }
        });

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the header is fully expanded and the list is at its
                // very top: the first visible position is 0, or -1 for an empty list, and that
                // child's top is at or below the offset for 0 dip. For example, with item 0
                // scrolled 10px up, getTop is -10 and the pull is refused.
                if (mHeader.isHeadExpandAll()) {
                    int firstVisibleItem = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (firstVisibleItem < 1) {
                        View firstVisibleChild = mRecyclerView.getChildAt(0);
                        if (firstVisibleChild != null) {
                            return firstVisibleChild.getTop() >= LayoutUtil.GetPixelByDIP(getActivity(), 0.0f);
                        }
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

    private void setListener() {
        showInputLayout.setOnClickListener(this);
        mCommentAdapter.setItemClickListener(new ShortInfoDetailFragment.ItemClickListener() {

            @Override
            public void itemClickListener(View view, CommentListBean commentBean) {
                // Tapping a comment opens the input as a reply to that comment; users who are not
                // logged in are sent to login instead.
                if (UserManager.getInstance(getActivity()).isLogin()) {
                    showInput(commentBean);
                } else {
                    LoginActivity.start(getActivity());
                }
            }
        });
    }

    private void loadRefreshData() {
        // The loading view is shown only when nothing is listed yet, so a pull-refresh over
        // existing comments does not blank them.
        if (listData.size() == 0) {
            getLoadingHelper().showLoadingView();
        }

        // An empty cursor asks for the first page; the cursor returned by the server is kept in
        // lastId for loadMoreData.
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getCommonAPIService().requestCommentList(type, id, ""), "comment/list", false)
                .subscribe(new SimpleNetSubscriber<CommentBean>(this, "comment/list") {
                    @Override
                    protected void success(CommentBean commentBean, String msg) {
                        super.success(commentBean, msg);
                        getLoadingHelper().showContentView();
                        LogUtils.d(TAG, "success");

                        lastId = commentBean.getLastId();

                        List<CommentListBean> list = new ArrayList<>();
                        // Hot comments come first in the combined list, and the adapter is told
                        // how many there are. For example, 3 hot and 10 regular comments give 13
                        // entries, of which the first 3 are hot.
                        if (commentBean.getHotCommentList() != null && commentBean.getHotCommentList().size() > 0) {
                            list.addAll(commentBean.getHotCommentList());
                            hotCommentCount = commentBean.getHotCommentList().size();
                            mCommentAdapter.setHotCommentCount(commentBean.getHotCommentList().size());
                        }
                        if (commentBean.getAllCommentList() != null && commentBean.getAllCommentList().size() > 0) {
                            list.addAll(commentBean.getAllCommentList());
                        }
                        // With no comments at all, the no-data panel replaces the list, the footer
                        // shows the empty state, and paging is turned off.
                        if (list.isEmpty()) {
                            textAlert.setText("还没有人评论，快来抢沙发吧～");
                            layoutNoData.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.EMPTY, null);
                            refreshAndLoadMoreHelper.refreshComplete();
                            isHasMore = false;
                        } else {
                            layoutNoData.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);

                            refreshAndLoadMoreHelper.refreshCallback.onSuccess(list);

                            // Decides from the new cursor whether to keep the loading footer and
                            // allow loadMore.
                            isHasMore(lastId);
                        }
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        getLoadingHelper().showContentView();
                        refreshAndLoadMoreHelper.refreshComplete();

                        // On failure the server message is shown in the no-data panel, and the
                        // list and input bar are hidden.
                        textAlert.setText(msg);
                        layoutNoData.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        showInputLayout.setVisibility(View.GONE);
                    }

                });
    }

    private void loadMoreData() {
        if (isLoadingMore) {
            return;
        }
        LogUtils.d(TAG, "loadMoreData");
        // The flag is set before the request and cleared in both callbacks, so scroll events
        // during the request cannot start a second page.
        isLoadingMore = true;
        refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.Loading, null);
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getCommonAPIService().requestCommentList(type, id, lastId), "comment/list", false)
                .subscribe(new SimpleNetSubscriber<CommentBean>(this, "comment/list") {
                    @Override
                    protected void success(CommentBean commentBean, String msg) {
                        super.success(commentBean, msg);

                        // Only regular comments are appended; hot comments come only from the
                        // first page.
                        refreshAndLoadMoreHelper.loadMoreCallback.onSuccess(commentBean.getAllCommentList());
                        isLoadingMore = false;

                        lastId = commentBean.getLastId();

                        isHasMore(lastId);
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        refreshAndLoadMoreHelper.loadMoreCallback.onFail(code, msg);
                        // The error footer retries the same page with the unchanged lastId when
                        // tapped.
                        refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadMoreData();
                            }
                        });
                        isLoadingMore = false;
                    }

                });

    }

    private LoadingHelper getLoadingHelper() {
        // Created lazily on first use and reused after that; tapping its retry view reloads from
        // the first page.
        if (mLoadingHelper == null) {
            mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadRefreshData();
                }
            }, LoadingHelper.THEME_TYPE.DATA_THEME);
            mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), showInputLayout);
        }
        return mLoadingHelper;
    }

    private void isHasMore(String lastId) {
        // EsportUtils decides from the cursor whether another page exists. Both branches clear
        // isLoadingMore, so a finished page always re-enables paging.
        if (EsportUtils.isHasMore(lastId)) {
            refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.Loading, null);
            isHasMore = true;
            isLoadingMore = false;
        } else {
            refreshAndLoadMoreHelper.removeFooter();
            isHasMore = false;
            isLoadingMore = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_comment_rl:
                if (UserManager.getInstance(getActivity()).isLogin()) {
                    // The input bar starts a top-level comment, so no reply target is set.
                    showInput(null);
                } else {
                    LoginActivity.start(getActivity());
                }
                break;
            case R.id.send_btn:
                // The send button gets this listener in showInput, so this case can only be
                // reached after the dialog exists.
                commitComment();
                break;
        }
    }

    private void showInput(CommentListBean commentBean) {
        // The dialog is built once; commentET is bound to its text field here, which commitComment
        // depends on.
        if (inputDialog == null) {
            inputDialog = new InputDialog(getActivity());
            inputDialog.getSendBtn().setOnClickListener(this);
            commentET = inputDialog.getContentEt();
        }
        // Stores the reply target for commitComment; null means a top-level comment, and the
        // dialog is given the target's nickname or an empty string.
        replyCommentBean = commentBean;
        inputDialog.showDialog(commentBean == null ? "" : commentBean.getNickName());
    }

    private void hideInput() {
        if (inputDialog != null) {
            inputDialog.hide();
        }
    }

    private void commitComment() {
        // Empty text is refused with a toast, and no request is sent.
        if (TextUtils.isEmpty(commentET.getText().toString())) {
            ToastUtils.getInstance(getActivity()).showToast(R.string.comment_not_null);
            return;
        }

        ProgressUtils.showProgress(getActivity(), getString(R.string.process_common));

        // The parent comment id is sent as an empty string when this is not a reply.
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getCommonAPIService().commitComment(type, id
                , replyCommentBean == null ? "" : replyCommentBean.getCommentId(), commentET.getText().toString()), "comment/commit", false)
                .subscribe(new SimpleNetSubscriber<CommentListBean>(this, "comment/commit") {
                    @Override
                    protected void success(CommentListBean commentBean, String msg) {
                        super.success(commentBean, msg);
                        LogUtils.d(TAG, "success");
                        ProgressUtils.dismissProgress();
                        ToastUtils.getInstance(getActivity()).showToast(R.string.comment_success);
                        if (inputDialog != null) {
                            inputDialog.clearText();
                        }
                        hideInput();
                        // Starts a refresh on the pull-to-refresh layout after the dialog is
                        // cleared and hidden.
                        mPtrFrameLayout.autoRefresh();
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        // On failure the progress is dismissed and the dialog keeps its text, so
                        // the user can send again.
                        ProgressUtils.dismissProgress();
                    }

                });
    }
}
