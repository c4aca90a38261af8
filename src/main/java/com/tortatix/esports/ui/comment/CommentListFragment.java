/*
 * Shows a paged comment list for the target named by type and id, and lets a logged-in user post a
 * new comment or reply to one. A refresh asks for the first page with an empty cursor and puts hot
 * comments ahead of the normal ones. Load-more then sends the lastId from the previous response as
 * the cursor, and isHasMore and isLoadingMore decide whether another request may start. Posting
 * goes through InputDialog, whose send button comes back to onClick, and replyCommentBean (set
 * when the dialog opens) decides whether the post is a reply. The one listData object is shared
 * with the refresh helper and the adapter.
 */
package com.tortatix.esports.ui.comment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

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
import com.tortatix.esports.ui.home.detail.ShortInfoDetailFragment;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */

public class CommentListFragment extends BaseTitleFragment implements View.OnClickListener{
    /**
     * A single static instance is shared by getInstance callers until it is added to a screen,
     * and each call replaces its arguments.
     */
    private static CommentListFragment instance = null;
    private final String TAG = "CommentListFragment";

    private PtrFrameLayout mPtrFrameLayout;
    private RecyclerView mRecyclerView;
    private View showInputLayout;//显示input的布局（底部的用于点击的panel）
    private LoadingHelper mLoadingHelper;

    private InputDialog inputDialog;
    private EditText commentET;// 评论内容
    /**
     * Null means a top-level comment; showInput overwrites it each time the dialog opens, so a
     * reply target never carries over to the next post.
     */
    private CommentListBean replyCommentBean;// 回复评论的内容实体

    private RecyclerRefreshAndLoadMoreHelper refreshAndLoadMoreHelper;
    /**
     * The same list object is handed to the helper and the adapter in initView, so adding to it
     * (as commitComment does) changes what the adapter shows once it is notified.
     */
    private List<CommentListBean> listData;

    private String type;
    private String id;
    private boolean noTitle = false;
    private CommentAdapter mCommentAdapter;
    /**
     * Paging cursor taken from the last response and sent as the third argument of
     * requestCommentList on load-more.
     */
    private String lastId;// 最新获取数据id
    private boolean isLoadingMore = false;// 是否正在加载下一页
    private boolean isHasMore = false;// 是否有下一页
    /**
     * Number of hot comments at the head of listData, and the index where a newly posted comment
     * is inserted. With 3 hot comments, a new post goes to index 3, just after them. It is only
     * written when a refresh returns hot comments, so otherwise it keeps its earlier value.
     */
    private int hotCommentCount = 0;

    /**
     * Builds a separate fragment through Fragment.instantiate with only type and id, so no_title
     * is absent and initArgument reads it as false.
     */
    public Fragment initFragment(Context context, String type, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("id", id);
        return instantiate(context, CommentListFragment.class.getName(), bundle);
    }
    /**
     * Reuses the shared instance rather than creating a new fragment, so the latest type, id and
     * noTitle win. While that instance is added to a screen, a new one replaces it, so its
     * arguments are not changed under that screen.
     */
    public static CommentListFragment getInstance(String type, String id, boolean noTitle) {
        // A fresh fragment is made when none exists or the shared one is already attached.
        // Otherwise the unattached instance is reused and its arguments are replaced.
        if (instance == null || instance.isAdded()) {
            instance = new CommentListFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("id", id);
        bundle.putBoolean("no_title", noTitle);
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
        // Starts the first refresh once the activity exists, since the request and the loading
        // helper both use getActivity().
        loadRefreshData();
    }

    @Override
    protected void init() {
        setTitleStr(R.string.comment_list);
        // Arguments must be read before initView, because initView checks noTitle and the requests
        // use type and id.
        initArgument();
        initView();
        setListener();
    }

    private void initArgument() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            id = bundle.getString("id");
            noTitle = bundle.getBoolean("no_title");
        }
    }

    private void initView(){
        if (noTitle) {
            hideTitleBar();
        }
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        showInputLayout = findViewById(R.id.input_comment_rl);

        listData = new ArrayList<>();
        refreshAndLoadMoreHelper = new RecyclerRefreshAndLoadMoreHelper(getActivity(),
                mPtrFrameLayout, mRecyclerView, getLoadingHelper(), listData);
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
                // Load-more fires only when the last response had a further page and no page
                // request is in flight, which keeps repeated scroll callbacks from sending
                // duplicate requests.
                if (isHasMore && !isLoadingMore) {
                    loadMoreData();
                }
            }
        });
    }

    private void setListener(){
        showInputLayout.setOnClickListener(this);
        mCommentAdapter.setItemClickListener(new ShortInfoDetailFragment.ItemClickListener() {
            @Override
            public void itemClickListener(View view, CommentListBean bean) {
                if (UserManager.getInstance(getActivity()).isLogin()) {
                    showInput(bean);
                }
                else {
                    LoginActivity.start(getActivity());
                }
            }
        });
        // The title bar routes to onClick, where a tap scrolls the list back to the top.
        getTitleBar().setOnClickListener(this);
    }

    /**
     * 加载刷新数据
     */
    private void loadRefreshData() {
        // The full-screen loading view is shown only for an empty list, so a pull-to-refresh over
        // existing comments keeps them visible.
        if (listData.size() == 0) {
            getLoadingHelper().showLoadingView();// 没有数据时显示加载中视图
        }
        // An empty cursor asks for the first page.
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getCommonAPIService()
                .requestCommentList(type, id, ""), "comment/list", false)
                .subscribe(new SimpleNetSubscriber<CommentBean>(this, "comment/list") {
            @Override
            protected void success(CommentBean bean, String msg) {
                super.success(bean, msg);
                LogUtils.d(TAG, "success");
                lastId = bean.getLastId();

                List<CommentListBean> list = new ArrayList<>();
                // Hot comments go first in the combined list, and their count is stored both here
                // and in the adapter, which needs it to tell the two groups apart.
                if (bean.getHotCommentList() != null && bean.getHotCommentList().size() > 0) {
                    list.addAll(bean.getHotCommentList());
                    hotCommentCount = bean.getHotCommentList().size();
                    mCommentAdapter.setHotCommentCount(bean.getHotCommentList().size());
                }
                if (bean.getAllCommentList() != null && bean.getAllCommentList().size() > 0) {
                    list.addAll(bean.getAllCommentList());
                }
                // No comments at all: the content view is shown with an EMPTY footer and the
                // refresh is ended by hand. isHasMore is set to false, so load-more cannot start.
                if (list.isEmpty()) {
                    getLoadingHelper().showContentView();
                    refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.EMPTY, null);
                    refreshAndLoadMoreHelper.refreshComplete();
                    isHasMore = false;
                }
                else {
                    // A non-empty page goes to the helper's refresh callback; isHasMore then sets
                    // the footer and the paging flags from the new lastId.
                    refreshAndLoadMoreHelper.refreshCallback.onSuccess(list);
                    isHasMore(lastId);
                }
            }

            @Override
            protected void fail(int code, String msg) {
                super.fail(code, msg);
                LogUtils.d(TAG, "fail");
                refreshAndLoadMoreHelper.refreshCallback.onFail(code, msg);
            }
        });
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData(){
        // A second guard, because the retry footer calls this method directly, bypassing the check
        // in the loadMore callback.
        if (!isLoadingMore){
            LogUtils.d(TAG, "loadMoreData");
            isLoadingMore = true;
            refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.Loading, null);
            DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getCommonAPIService()
                    .requestCommentList(type, id, lastId), "comment/list", false)
                    .subscribe(new SimpleNetSubscriber<CommentBean>(this, "comment/list") {
                        @Override
                        protected void success(CommentBean bean, String msg) {
                            super.success(bean, msg);
                            // Later pages add only the all-comments list; hot comments come only
                            // with a refresh.
                            refreshAndLoadMoreHelper.loadMoreCallback.onSuccess(bean.getAllCommentList());
                            isLoadingMore = false;

                            lastId = bean.getLastId();
                            isHasMore(lastId);
                        }

                        @Override
                        protected void fail(int code, String msg) {
                            super.fail(code, msg);
                            refreshAndLoadMoreHelper.loadMoreCallback.onFail(code, msg);
                            // Replaces the footer with a network-error view whose click calls
                            // loadMoreData again. isLoadingMore is cleared below, so that retry
                            // passes the guard.
                            refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadMoreData();
                                }
                            });
                            isLoadingMore = false;
                        }
                    });
        }
    }

    /**
     * Created lazily on first use and attached through showInputLayout. Its retry click repeats
     * the first-page refresh.
     */
    private LoadingHelper getLoadingHelper() {
        if (mLoadingHelper == null) {
            mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadRefreshData();
                }
            });
            mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), showInputLayout);
        }
        return mLoadingHelper;
    }

    /**
     * EsportUtils.isHasMore judges from the cursor whether another page exists. If so, a Loading
     * footer stands in for the next page; if not, the footer is removed. Both branches clear
     * isLoadingMore.
     */
    private void isHasMore(String lastId) {
        if (EsportUtils.isHasMore(lastId)) {
            refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.Loading, null);
            isHasMore = true;
            isLoadingMore = false;
        }
        else {
            refreshAndLoadMoreHelper.removeFooter();
            isHasMore = false;
            isLoadingMore = false;
        }
    }

    @Override
    public void onClick(View view) {
        // One handler serves the title bar, the dialog's send button and the bottom input panel,
        // told apart by view id.
        int id1 = view.getId();
        switch (id1) {
            case R.id.layout_title_bar:
                // Only scrolls when the adapter has items.
                if (mRecyclerView.getAdapter().getItemCount() > 0) {
                    mRecyclerView.scrollToPosition(0);
                }
                break;
            case R.id.send_btn:
                commitComment();
                break;
            case R.id.input_comment_rl:
                if (UserManager.getInstance(getActivity()).isLogin()) {
                    showInput(null);
                }
                else {
                    LoginActivity.start(getActivity());
                }
                break;
        }
    }

    /**
     * 显示评论弹窗
     */
    private void showInput(CommentListBean commentBean) {
        // The dialog is built once and reused. Its send button is wired to this fragment's
        // onClick, and commentET is taken here, so commitComment can only be reached after this
        // has run.
        if (inputDialog == null) {
            inputDialog = new InputDialog(getActivity());
            inputDialog.getSendBtn().setOnClickListener(this);
            commentET = inputDialog.getContentEt();
        }
        replyCommentBean = commentBean;
        // The reply target's nickname is passed to the dialog; an empty string means a new
        // top-level comment.
        inputDialog.showDialog(commentBean == null ? "" : commentBean.getNickName());
    }

    /**
     * 关闭评论弹窗
     */
    private void hideInput() {
        if (inputDialog != null) {
            inputDialog.hide();
        }
    }

    /**
     * 发表评论
     */
    private void commitComment() {
        // Blank input shows a toast and sends nothing.
        if (TextUtils.isEmpty(commentET.getText().toString())) {
            ToastUtils.getInstance(getActivity()).showToast(R.string.comment_not_null);
        }
        else {
            ProgressUtils.showProgress(getActivity(), getString(R.string.process_common));

            // An empty parent comment id posts a top-level comment; otherwise the post is a reply
            // to replyCommentBean.
            DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getCommonAPIService().commitComment(type, id,
                    replyCommentBean == null ? "" : replyCommentBean.getCommentId(),
                    commentET.getText().toString()), "comment/commit", false).subscribe(new SimpleNetSubscriber<CommentListBean>(this, "comment/commit") {
                @Override
                protected void success(CommentListBean bean, String msg) {
                    super.success(bean, msg);
                    LogUtils.d(TAG, "success");
                    ProgressUtils.dismissProgress();
                    ToastUtils.getInstance(getActivity()).showToast(R.string.comment_success);

                    // The returned comment is inserted after the hot comments rather than
                    // appended, so the newest post sits at the top of the normal comments.
                    listData.add(hotCommentCount, bean);
                    mCommentAdapter.notifyDataSetChanged();
                    // A size of 1 means this is now the only comment, so the EMPTY footer set by
                    // an empty refresh is replaced with TheEnd.
                    if (listData.size() == 1) {
                        refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.TheEnd, null);
                    }
                    // The text is cleared before hiding, so the next time the dialog opens it
                    // starts empty.
                    if (inputDialog != null) {
                        inputDialog.clearText();
                    }
                    hideInput();
                }

                @Override
                protected void fail(int code, String msg) {
                    super.fail(code, msg);
                    // On failure only the progress dialog is closed; the typed text and the open
                    // dialog stay, so the user can send again.
                    ProgressUtils.dismissProgress();
                }
            });
        }
    }

    /**
     * Fills a new list with ten sample comments, ids "0" to "9", and passes them to the load-more
     * callback.
     */
    private void test(){
        listData = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            CommentListBean bean = new CommentListBean();
            bean.setContent("ahdhsskdiadis");
            bean.setNickName("张三");
            bean.setTime(String.valueOf(System.currentTimeMillis()));
            bean.setCommentId(i + "");
            bean.setLikeCount(20);
            listData.add(bean);
        }
        refreshAndLoadMoreHelper.loadMoreCallback.onSuccess(listData);
    }
}
