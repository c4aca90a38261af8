/*
 * Shows one info item as a header above its comment thread, and lets a logged-in user post a
 * comment or reply to one. init reads the arguments first. If an item bean was passed, initInfo
 * builds the header straight away. Otherwise loadInfoData fetches the item by id and calls
 * initInfo again once it arrives. Comments load only when the item's status is "1": a refresh
 * fetches the first page (hot comments, then regular ones), and load-more pages through the rest
 * using the lastId cursor. A posted comment is inserted straight after the hot comments, and
 * onDestroy broadcasts the bean, with its updated comment count, over RxBus.
 */
package com.tortatix.esports.ui.home.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tools.utils.LogUtils;
import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.rx.rxBus.RxBus;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.RecyclerRefreshAndLoadMoreHelper;
import com.tortatix.esports.base.utils.endlessRecycleView.weight.LoadingFooter;
import com.tortatix.esports.bean.CommentBean;
import com.tortatix.esports.bean.CommentListBean;
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.ui.base.common.CopyDialog;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;
import com.tortatix.esports.ui.center.LoginActivity;
import com.tortatix.esports.ui.comment.CommentAdapter;
import com.tortatix.esports.ui.comment.InputDialog;
import com.tortatix.esports.ui.home.main.adapter.viewholder.InfoBaseViewHolder;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import rx.Observable;
import rx.Subscription;

/**
 * One click listener handles the title bar, the header's comment button, the bottom input button
 * and the input dialog's send button, telling them apart by view id.
 */
public class ShortInfoDetailFragment extends BaseTitleFragment implements View.OnClickListener {
    private final String TAG = "ShortInfoDetailFragment";

    private PtrFrameLayout mPtrFrameLayout;
    private RecyclerView mRecyclerView;
    private List<CommentListBean> listData;
    private CommentAdapter mCommentAdapter;
    private RecyclerRefreshAndLoadMoreHelper refreshAndLoadMoreHelper;
    private View mInfoView;
    private HomeListBean homeListBean;

    private RelativeLayout showInputLayout;
    private TextView showInpuBtn;
    /**
     * Number of hot comments at the head of listData. commitComment inserts new comments at this
     * index, so they land after the hot block.
     */
    private int hotCommentCount = 0;// 热回
    /**
     * Set while a next-page request is in flight so the helper's loadMore callback cannot start a
     * second one.
     */
    private boolean isLoadingMore = false;
    /**
     * Derived from lastId through EsportUtils.isHasMore. While false, loadMore does nothing.
     */
    private boolean isHasMore = false;
    /**
     * Paging cursor from the last comment response. The first page is requested with an empty
     * string instead.
     */
    private String lastId;
    private LoadingHelper mLoadingHelper;
    private InputDialog inputDialog;
    private EditText commentET;
    private TextView commentBtn;
    private TextView infoTextView;

    /**
     * Fixed to "0" in init and sent as the first argument of every comment-list request.
     */
    private String type;
    private String id;
    private Subscription subscription;
    /**
     * Read from the arguments. After the first non-empty comment load it triggers one scroll to
     * the comments, and the handler clears it so later refreshes don't scroll again.
     */
    private boolean toCommentPos;
    private final int TO_COMMENT_POS = 0;
    private CommentListBean replyCommentBean;

    /**
     * Handles the delayed TO_COMMENT_POS message by putting adapter position 1 flush with the top
     * of the list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TO_COMMENT_POS) {
                LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                manager.scrollToPositionWithOffset(1, 0);
                toCommentPos = false;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.short_info_detail_layout;
    }

    @Override
    protected void init() {
        setTitleStr(R.string.detail);
        // type must be set before initInfo, because initInfo may request comments that send it.
        type = "0";
        // initArgument must come first, since it fills id and homeListBean. initView must precede
        // initInfo, because initInfo uses the helper and recycler it creates.
        initArgument();
        initView();
        initInfo();
    }


    private void initArgument() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Fallback id for when no bean is passed; a passed bean's own id replaces it below.
            id = bundle.getString("id");
            toCommentPos = bundle.getBoolean("toCommentPos");
            Parcelable parcelable = bundle.getParcelable("bean");
            if (parcelable != null) {
                homeListBean = Parcels.unwrap(parcelable);
                id = homeListBean.getId();
            }
        }

    }

    private void initView() {
        showInputLayout = (RelativeLayout) findViewById(R.id.input_comment_rl);
        showInpuBtn = (TextView) findViewById(R.id.show_input_btn);
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        listData = new ArrayList<>();
        // The helper and the adapter share the same listData list, so the helper's success
        // callbacks change what the adapter shows.
        refreshAndLoadMoreHelper = new RecyclerRefreshAndLoadMoreHelper<CommentListBean>(
                getActivity(), mPtrFrameLayout, mRecyclerView, getLoadingHelper(), listData);
        refreshAndLoadMoreHelper.defaultRecyclerInit();
        refreshAndLoadMoreHelper.defaultPtrRefreshViewInit();
        mCommentAdapter = new CommentAdapter(this, listData, 0);
        refreshAndLoadMoreHelper.setAdapter(mCommentAdapter);
        refreshAndLoadMoreHelper.setRefreshCallback(new RecyclerRefreshAndLoadMoreHelper.RefreshAndLoadMoreCallback() {
            @Override
            public void refresh() {
                // Only items with status "1" have comments to reload. For any other status the
                // pull indicator is closed at once so it doesn't stay spinning.
                if (homeListBean != null && !TextUtils.isEmpty(homeListBean.getStatus()) && "1".equals(homeListBean.getStatus())) {
                    loadCommentRefreshData();
                } else {
                    mPtrFrameLayout.refreshComplete();
                }

            }

            @Override
            public void loadMore() {
                // Skips the request when the cursor says there are no more pages or a page is
                // already loading.
                if (isHasMore && !isLoadingMore) {
                    loadCommentMoreData();
                }
            }
        });
    }

    private void initInfo() {
        if (homeListBean != null) {
            // The header's view holder is picked from the bean's item type, so the detail header
            // uses the same layout as that item in the list.
            int itemViewType = EsportUtils.getInfoItemViewType(homeListBean);
            InfoBaseViewHolder infoBaseViewHolder = EsportUtils.getInfoItemViewHolder(getActivity(), itemViewType, mRecyclerView);
            infoBaseViewHolder.setType("info_detail");
            mInfoView = infoBaseViewHolder.getItemView();
            infoBaseViewHolder.setData(homeListBean);
            commentBtn = (TextView) mInfoView.findViewById(R.id.comment_btn);
            infoTextView = (TextView) mInfoView.findViewById(R.id.info_content);
            // Clears existing headers so a repeated initInfo call, for example after a retry,
            // doesn't add the info view twice.
            refreshAndLoadMoreHelper.removeAllHeaderView();
            refreshAndLoadMoreHelper.setHeaderView(mInfoView);
            // The comment-title header and the first comment page are added only for status "1".
            // The footer shows Loading while that page is pending.
            if (!TextUtils.isEmpty(homeListBean.getStatus()) && "1".equals(homeListBean.getStatus())) {
                View commentTitleVIew = LayoutInflater.from(getActivity()).inflate(R.layout.short_info_detail_comment_title_layout, mRecyclerView, false);
                refreshAndLoadMoreHelper.setHeaderView(commentTitleVIew);
                loadCommentRefreshData();
                refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.Loading, null);
            }
            // Called only here, because it needs commentBtn and infoTextView, which exist only
            // after the header view is built.
            setListener();
        } else {
            loadInfoData();
        }

    }


    private void setListener() {
        commentBtn.setOnClickListener(this);
        showInpuBtn.setOnClickListener(this);
        mCommentAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void itemClickListener(View view, CommentListBean replayItem) {
                // Tapping a comment opens the input dialog as a reply to it, or sends a logged-out
                // user to login instead.
                if (UserManager.getInstance(getActivity()).isLogin()) {
                    showInput(replayItem);
                } else {
                    LoginActivity.start(getActivity());
                }
            }
        });
        infoTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CopyDialog copyDialog = new CopyDialog(getActivity());
                copyDialog.setMessage(R.string.copy_info);
                copyDialog.setCopyText(homeListBean.getContent());
                copyDialog.showDialog();
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        getTitleBar().setOnClickListener(this);
    }

    private void loadInfoData() {
        getLoadingHelper().showLoadingView();
        // Used only when no bean came in the arguments: fetches the item by id while the loading
        // view is shown.
        Observable<Result<HomeListBean>> observable = DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getCommonAPIService().requestInfoDetail(id), "info/detail", false);
        observable.subscribe(new SimpleNetSubscriber<HomeListBean>(this, "info/detail") {
            @Override
            protected void success(HomeListBean data, String msg) {
                super.success(data, msg);
                homeListBean = data;
                getLoadingHelper().showContentView();
                // Re-enters initInfo, which now takes the bean branch and builds the header and
                // comments.
                initInfo();
            }

            @Override
            protected void fail(int code, String msg) {
                super.fail(code, msg);
                LogUtils.d(TAG, "fail");
                refreshAndLoadMoreHelper.refreshCallback.onFail(code, msg);
            }
        });


    }

    private void loadCommentRefreshData() {
        // An empty cursor asks for the first page, which also carries the hot comments.
        Observable<Result<CommentBean>> observable = DataProvider.getNormalNetObservable(
                RetrofitManager.getInstance(getActivity()).getCommonAPIService().requestCommentList(type, id, ""),
                "comment/list", false);

        observable.subscribe(new SimpleNetSubscriber<CommentBean>(this, "comment/list") {
            @Override
            protected void success(CommentBean data, String msg) {
                super.success(data, msg);
                LogUtils.d(TAG, "success");
                lastId = data.getLastId();
                // Hot comments go first, then regular ones. For example, 3 hot and 10 regular give
                // 13 items with hotCommentCount 3, so the adapter can mark the first 3 as hot.
                List<CommentListBean> all = new ArrayList<CommentListBean>();
                if (data.getHotCommentList() != null && data.getHotCommentList().size() > 0) {
                    all.addAll(data.getHotCommentList());
                    hotCommentCount = data.getHotCommentList().size();
                    mCommentAdapter.setHotCommentCount(hotCommentCount);
                }
                if (data.getAllCommentList() != null && data.getAllCommentList().size() > 0) {
                    all.addAll(data.getAllCommentList());
                }
                refreshAndLoadMoreHelper.refreshCallback.onSuccess(all);
                getLoadingHelper().showContentView();
                lastId = data.getLastId();
                // No comments at all shows the EMPTY footer and turns paging off.
                if (all.isEmpty()) {
                    isHasMore = false;
                    refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.EMPTY, null);
                } else {
                    if (EsportUtils.isHasMore(lastId)) {
                        isHasMore = true;
                    } else {
                        isHasMore = false;
                    }
                    // With more pages the footer stays on Loading, ready for load-more. Otherwise
                    // it is removed.
                    if (isHasMore) {
                        refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.Loading, null);
                    } else {
                        refreshAndLoadMoreHelper.removeFooter();
                    }
                    // 定位到评论位置
                    if (toCommentPos) {
                        // The scroll is posted 500 ms later instead of running at once, after the
                        // new items have been handed to the helper.
                        handler.sendMessageDelayed(handler.obtainMessage(TO_COMMENT_POS), 500);
                    }
                }

            }

            @Override
            protected void fail(int code, String msg) {
                super.fail(code, msg);
                LogUtils.d(TAG, "fail");
                refreshAndLoadMoreHelper.refreshCallback.onFail(code, msg);
                // Tapping the error footer shows Loading again and repeats the first-page request.
                refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.Loading, null);
                        loadCommentRefreshData();
                    }
                });
            }
        });

    }


    private void loadCommentMoreData() {
        // Set before the request so loadMore ignores further triggers until success or fail clears
        // it.
        isLoadingMore = true;
        refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.Loading, null);
        // Passes the current lastId cursor to fetch the page after the one already shown.
        Observable<Result<CommentBean>> observable = DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getCommonAPIService().requestCommentList(type, id, lastId), "comment/list", false);
        observable.subscribe(new SimpleNetSubscriber<CommentBean>(this, "comment/list") {
            @Override
            protected void success(CommentBean data, String msg) {
                super.success(data, msg);
                lastId = data.getLastId();
                // Only the regular comment list is appended; later pages carry no hot comments
                // into the list.
                refreshAndLoadMoreHelper.loadMoreCallback.onSuccess(data.getAllCommentList());
                isLoadingMore = false;
                // Once the cursor says no more, the footer shows TheEnd, the adapter is told it
                // holds the last page, and isHasMore is cleared so loadMore stops.
                if (!EsportUtils.isHasMore(lastId)) {
                    refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.TheEnd, null);
                    mCommentAdapter.setLastPage(true);
                    isHasMore = false;
                } else {
                    refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.Loading, null);
                }

            }

            @Override
            protected void fail(int code, String msg) {
                super.fail(code, msg);
                refreshAndLoadMoreHelper.loadMoreCallback.onFail(code, msg);
                // Retrying repeats the same page, because lastId is updated only on success.
                refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCommentMoreData();
                    }
                });
                // Cleared on failure too, so a later scroll can try loading again.
                isLoadingMore = false;
            }
        });
    }


    /**
     * Created lazily on first use, which is during initView when the helper is built. Its retry
     * click reloads the item detail, and its views are attached inside showInputLayout.
     */
    private LoadingHelper getLoadingHelper() {
        if (mLoadingHelper == null) {
            mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadInfoData();
                }
            });

            mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), showInputLayout);
        }
        return mLoadingHelper;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_title_bar:
                // Scrolls to the top only when the adapter has at least one item.
                if (mRecyclerView.getAdapter().getItemCount() > 0)
                    mRecyclerView.scrollToPosition(0);
                break;
            case R.id.comment_btn:
            case R.id.show_input_btn:
                // Status "0" and "2" block commenting with their own toasts, and any other status
                // continues. homeListBean is non-null here because these listeners are set only
                // after the bean exists.
                if (!TextUtils.isEmpty(homeListBean.getStatus()) && "0".equals(homeListBean.getStatus())) {
                    ToastUtils.getInstance(getActivity()).showToast(R.string.unable_use_checking);
                    return;
                } else if (!TextUtils.isEmpty(homeListBean.getStatus()) && "2".equals(homeListBean.getStatus())) {
                    ToastUtils.getInstance(getActivity()).showToast(R.string.unable_use_unpass);
                    return;
                }
                if (UserManager.getInstance(getActivity()).isLogin()) {
                    // Passing null means a top-level comment rather than a reply.
                    showInput(null);
                } else {
                    LoginActivity.start(getActivity());
                }
                break;
            case R.id.send_btn:
                commitComment();

                break;

        }
    }

    private void showInput(CommentListBean bean) {
        // The dialog is built once. Its send button is routed to this fragment's onClick as
        // send_btn, and its EditText is kept for commitComment.
        if (inputDialog == null) {
            inputDialog = new InputDialog(getActivity());
            inputDialog.getSendBtn().setOnClickListener(this);
            commentET = inputDialog.getContentEt();
        }
        // Remembered so commitComment knows which comment is being answered. The dialog shows that
        // comment's nickname, or an empty string for a top-level comment.
        replyCommentBean = bean;
        inputDialog.showDialog(bean == null ? "" : bean.getNickName());
    }

    private void hideInput() {
        if (inputDialog != null) {
            inputDialog.hideDialog();
        }
    }

    private void commitComment() {
        // Empty input only shows a toast and sends no request.
        if (TextUtils.isEmpty(commentET.getText().toString())) {
            ToastUtils.getInstance(getActivity()).showToast(R.string.comment_not_null);
        } else {
            ProgressUtils.showProgress(getActivity(), getString(R.string.process_common));
            // Sends type "0", the item id, the reply target's comment id (or "" for a top-level
            // comment), and the text.
            DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getCommonAPIService().commitComment("0", homeListBean.getId(), replyCommentBean == null ? "" : replyCommentBean.getCommentId(), commentET.getText().toString()), "comment/commit", false)
                    .subscribe(new SimpleNetSubscriber<CommentListBean>(this, "comment/commit") {
                        @Override
                        protected void success(CommentListBean data, String msg) {
                            super.success(data, msg);
                            LogUtils.d(TAG, "success");
                            ProgressUtils.dismissProgress();
                            ToastUtils.getInstance(getActivity()).showToast(R.string.comment_success);
                            // Placing the new comment at hotCommentCount puts it first among
                            // regular comments. With 2 hot comments it goes to index 2.
                            listData.add(hotCommentCount, data);
                            mCommentAdapter.notifyDataSetChanged();
                            // If the list was empty before this comment, the EMPTY footer is
                            // replaced with TheEnd.
                            if (listData.size() == 1) {
                                refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.TheEnd, null);
                            }
                            if (homeListBean != null) {
                                // The local comment count is raised by one and shown on the header
                                // button through PwrdUtil.getCount.
                                homeListBean.setCommentCount(homeListBean.getCommentCount() + 1);
                                commentBtn.setText(PwrdUtil.getCount(homeListBean.getCommentCount()));
                            }
                            if (inputDialog != null) {
                                // The text is cleared before the dialog hides, so the next opening
                                // starts empty.
                                inputDialog.clearText();
                            }
                            hideInput();

                        }

                        @Override
                        protected void fail(int code, String msg) {
                            super.fail(code, msg);
                            // The progress dialog is dismissed on failure as well, so it never
                            // stays open.
                            ProgressUtils.dismissProgress();

                        }
                    });

        }

    }

    @Override
    public void onDestroy() {
        // Sends the bean, including any raised comment count, over RxBus before destruction. It
        // may be null if the detail never loaded.
        RxBus.getInstance().send(homeListBean);
        super.onDestroy();

    }

    /**
     * Callback set on CommentAdapter in setListener. It receives the tapped comment so a reply can
     * target it.
     */
    public interface ItemClickListener {
        void itemClickListener(View view, CommentListBean replayItem);
    }

}
