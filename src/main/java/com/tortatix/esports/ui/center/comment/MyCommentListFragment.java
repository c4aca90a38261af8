/*
 * Shows one page-by-page list of the user's comments, chosen by the "type" argument, with
 * pull-to-refresh and load-more driven by a lastId cursor that each response returns. A
 * RecyclerRefreshAndLoadMoreHelper owns the list, adapter and footer, and the refresh and
 * load-more requests feed their results into it. When type is "2", selections come in over RxBus
 * as a SparseBooleanArray and drive a delete bar whose button removes the chosen comments on the
 * server. For any other type, tapping an item opens an InputDialog that posts a reply to that
 * comment.
 */
package com.tortatix.esports.ui.center.comment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tools.utils.LayoutUtil;
import com.tools.utils.LogUtils;
import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.rx.rxBus.RxBus;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.base.utils.RecyclerRefreshAndLoadMoreHelper;
import com.tortatix.esports.base.utils.endlessRecycleView.weight.LoadingFooter;
import com.tortatix.esports.bean.CommentListBean;
import com.tortatix.esports.bean.EmptyBean;
import com.tortatix.esports.bean.ReplyCommentBean;
import com.tortatix.esports.bean.ReplyCommentListBean;
import com.tortatix.esports.ui.base.common.CustomAlertDialog;
import com.tortatix.esports.ui.base.ui.BaseFragment;
import com.tortatix.esports.ui.comment.InputDialog;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.recyclerview.DividerItemDecoration;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * The fragment is also the click listener for the delete button and for the dialog's send button,
 * and onClick tells them apart by view id.
 */
public class MyCommentListFragment extends BaseFragment implements View.OnClickListener {
    private final String TAG = "MyCommentListFragment";
    private PtrFrameLayout mPtrFrameLayout;
    private RecyclerView mRecyclerView;
    private LoadingHelper mLoadingHelper;
    private View mRootView;
    private RecyclerRefreshAndLoadMoreHelper refreshAndLoadMoreHelper;
    /**
     * This list is shared with the helper and the adapter, so adding or removing items here
     * changes what the RecyclerView shows once it is notified.
     */
    private List<ReplyCommentListBean> listBeans;
    /**
     * Paging cursor: an empty string asks for the first page, and each response replaces it with
     * the cursor for the next page.
     */
    private String lastId;
    public String type;

    private View deleteParentView;
    private TextView deleteBtn;
    /**
     * Maps adapter positions to selection flags; only its keys are read, as indexes into
     * listBeans.
     */
    private SparseBooleanArray deleteArray;
    private MyCommentAdapter commentListAdapter;
    private boolean isDeleteMode = false;
    /**
     * Set while a load-more request is in flight and cleared on failure or by isHasMore(), so
     * scroll events cannot start a second request.
     */
    private boolean isLoadingMore = false;
    private boolean isHasMore = false;

    /**
     * Lets a caller ask for loading before the views exist; onActivityCreated checks it once the
     * helper and list are built.
     */
    public boolean loadFromNet = false;

    private Subscription subscription;
    private InputDialog inputDialog;
    private EditText commentET;
    /**
     * The comment being replied to, set on item tap and read when the send button is pressed.
     */
    private ReplyCommentListBean replyCommentBean;

    @Override
    public void onDestroy() {
        // Ends the RxBus subscription so the bus stops calling into this fragment and its views
        // after it is destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.my_comment_list_fragment, container, false);

        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        // If nobody has asked for data yet, only the loading view is shown, and the list stays
        // empty until loadNetData() or a pull-to-refresh.
        if (loadFromNet) {
            loadNetData();
        } else {
            getLoadingHelper().showLoadingView();
        }

        setListener();
       initRxBus();
    }

    private void init() {
        // getArguments() must carry a "type" string; the request tag, the delete flow and the
        // reply flow all depend on it.
        type = getArguments().getString("type");
        lastId = "";
        initView();
        // initView() and then initRefreshAndMoreHelper() must run before setListener() and
        // initRxBus(), because both use the views and the adapter created here.
        initRefreshAndMoreHelper();
    }

    private void initView() {
        deleteParentView = mRootView.findViewById(R.id.delete_parent);
        deleteBtn = (TextView) mRootView.findViewById(R.id.delete_btn);
        deleteBtn.setOnClickListener(this);
    }

    private void initRefreshAndMoreHelper() {
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        mPtrFrameLayout = (PtrFrameLayout) mRootView.findViewById(R.id.ptr_layout);

        listBeans = new ArrayList<>();
        // mRecyclerView has to be assigned before this line, because getLoadingHelper() builds its
        // view inside the RecyclerView on first use.
        refreshAndLoadMoreHelper = new RecyclerRefreshAndLoadMoreHelper(getActivity(), mPtrFrameLayout, mRecyclerView, getLoadingHelper(), listBeans);
        refreshAndLoadMoreHelper.defaultRecyclerInit();
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration.Builder(getActivity())
                .setOrientation(1).setHeight(LayoutUtil.GetPixelByDIP(getActivity(), 10.0f))
                .setWidth(LayoutUtil.GetPixelByDIP(getActivity(), 0.5f)).setDivider(R.drawable.home_list_divider).build();
        refreshAndLoadMoreHelper.setItemDecoration(itemDecoration);
        refreshAndLoadMoreHelper.defaultPtrRefreshViewInit();

        commentListAdapter = new MyCommentAdapter(getActivity(), listBeans);
        refreshAndLoadMoreHelper.setAdapter(commentListAdapter);

        refreshAndLoadMoreHelper.setRefreshCallback(new RecyclerRefreshAndLoadMoreHelper.RefreshAndLoadMoreCallback() {
            @Override
            public void refresh() {
                loadRefreshData();
            }

            @Override
            public void loadMore() {
                // Skips load-more while a request is running or after the server has signalled the
                // last page.
                if (!isLoadingMore&&isHasMore) {
                    loadMoreData();
                }
            }
        });
    }

    private void initRxBus(){
        subscription = RxBus.getInstance().toObservable()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        // Only the deletable list, type "2", reacts to selection broadcasts; other
                        // instances ignore every bus event.
                        if (!"2".equals(type))return;
                        if (object != null && object instanceof SparseBooleanArray) {
                            deleteArray = (SparseBooleanArray) object;
                            // An empty selection keeps the bar visible but disables the button.
                            // With three items selected, the delete_count format gets 3 and the
                            // button is enabled.
                            if (deleteArray.size() == 0) {
                                deleteParentView.setVisibility(View.VISIBLE);
                                deleteBtn.setEnabled(false);
                                deleteBtn.setText(R.string.delete);
                            } else {
                                deleteParentView.setVisibility(View.VISIBLE);
                                deleteBtn.setEnabled(true);
                                deleteBtn.setText(String.format(getString(R.string.delete_count), deleteArray.size()));
                            }
                        }
                    }
                });
    }

    private void setListener(){
        commentListAdapter.setItemClickListener(new MyCommentAdapter.ItemClickListener() {
            @Override
            public void itemClickListener(View itemView, ReplyCommentListBean bean) {
                // Type "2" lists are for selection and deletion, so tapping there opens no reply
                // input.
                if (!"2".equals(type)){
                    replyCommentBean = bean;
                    showInput(bean.getNickName());
                }
            }
        });
    }

    public void loadNetData(){
        // A null list means init() has not run yet, so the request is postponed by setting the
        // flag. A list that already holds items is not reloaded.
        if (listBeans==null){
            loadFromNet = true;
        }else if (listBeans.size()==0){
            loadRefreshData();
        }
    }

    /**
     * 加载下拉刷新数据
     */
    private void loadRefreshData() {
        LogUtils.d(TAG, "loadRefreshData type=" + type);
        // The full-screen loading view is shown only when nothing is on screen yet; a
        // pull-to-refresh over existing items keeps them visible.
        if (listBeans.size()==0)getLoadingHelper().showLoadingView();
        // An empty cursor always asks for the first page. The tag appends type, so type "1" gives
        // "comment/my_comments1".
        Observable<Result<ReplyCommentBean>> netSource = RetrofitManager.getInstance(getActivity()).getCommonAPIService().requestMyCommentList(type, "");
        DataProvider.getNormalNetObservable(netSource, "comment/my_comments" + type, false)
                .subscribe(new SimpleNetSubscriber<ReplyCommentBean>(this, "comment/my_comments" + type) {
                    @Override
                    protected void success(ReplyCommentBean data, String msg) {
                        super.success(data, msg);
                        LogUtils.d(TAG, "success type=" + type);
                        // The refresh callback takes the new first page. The cursor is updated
                        // after it, and isHasMore() then sets the footer and flags.
                        refreshAndLoadMoreHelper.refreshCallback.onSuccess(data.getList());
                        lastId = data.getLastId();
                        isHasMore(lastId);
                    }

                    @Override
                    protected void fail(int errorCode, String error) {
                        super.fail(errorCode, error);
                        LogUtils.d(TAG, "fail type=" + type);
                        refreshAndLoadMoreHelper.refreshCallback.onFail(errorCode, error);
                    }
                });
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        LogUtils.d(TAG, "loadMoreData");
        // Set before the request so that scroll callbacks during the call are ignored.
        isLoadingMore = true;
        refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.Loading, null);
        // The stored lastId continues from the last page received; it is only replaced when a
        // response succeeds.
        Observable<Result<ReplyCommentBean>> netSource = RetrofitManager.getInstance(getActivity()).getCommonAPIService().requestMyCommentList(type, lastId);
        DataProvider.getNormalNetObservable(netSource, "comment/my_comments" + type, false)
                .subscribe(new SimpleNetSubscriber<ReplyCommentBean>(this, "comment/my_comments" + type) {
                    @Override
                    protected void success(ReplyCommentBean data, String msg) {
                        super.success(data, msg);
                        refreshAndLoadMoreHelper.loadMoreCallback.onSuccess(data.getList());
                        lastId = data.getLastId();
                        isHasMore(lastId);
                    }

                    @Override
                    protected void fail(int errorCode, String error) {
                        super.fail(errorCode, error);
                        refreshAndLoadMoreHelper.loadMoreCallback.onFail(errorCode, error);
                        // On failure the footer turns into a retry control that calls
                        // loadMoreData() again with the same lastId.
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
        // Built lazily once and reused. Its retry click reloads the first page, and its view is
        // inflated against mRecyclerView.
        if (mLoadingHelper == null) {
            mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadRefreshData();
                }
            });
            mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), mRecyclerView);
        }
        return mLoadingHelper;
    }

    public void setEditState(boolean isDeleteMode) {
        LogUtils.d("devlog", refreshAndLoadMoreHelper == null ? "refreshAndLoadMoreHelper null " : " refreshAndLoadMoreHelper is not null");
        this.isDeleteMode = isDeleteMode;
        // The adapter is only updated after initRefreshAndMoreHelper() has run. The wrapping
        // header/footer adapter is notified so every row redraws in its new edit state.
        if (refreshAndLoadMoreHelper != null) {
            commentListAdapter.setEditState(isDeleteMode);
            refreshAndLoadMoreHelper.getHeaderAndFooterRecyclerViewAdapter().notifyDataSetChanged();
        }
        if (isDeleteMode) {
            deleteParentView.setVisibility(View.VISIBLE);
            deleteBtn.setEnabled(false);
            deleteBtn.setText(R.string.delete);
            // Entering delete mode clears any earlier selection, so the button starts disabled
            // until a new selection arrives over RxBus.
            if (deleteArray != null) {
                deleteArray.clear();
            }
        } else {
            deleteParentView.setVisibility(View.GONE);
        }
    }

    /**
     * isLoadingMore is reset in both branches, and the next load-more is only allowed when
     * EsportUtils.isHasMore accepts the cursor; otherwise the footer shows the end state.
     */
    private void isHasMore(String lastId) {
        if (EsportUtils.isHasMore(lastId)) {//还有更多
            refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.Loading, null);
            isHasMore = true;
            isLoadingMore = false;
        } else {
            refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.TheEnd,null);
            isHasMore = false;
            isLoadingMore = false;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.delete_btn:
                // Deletion runs only after the user confirms in the dialog; cancel just closes it.
                new CustomAlertDialog(getActivity()).setMessage(R.string.delete_comment_tip)
                        .setSureBtn(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteComments();
                            }
                        }).setCancelBtn(null).showDialog();
                break;
            case R.id.send_btn:
                commitComment();
                break;
        }
    }

    private void deleteComments() {
        // Without a selection nothing is sent and no progress dialog appears.
        if (deleteArray!=null&&deleteArray.size()>0){
            ProgressUtils.showProgress(getActivity(),getString(R.string.delete_dialog));
            final List<ReplyCommentListBean> listObj = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            for (int i=0;i<deleteArray.size();i++){
                if (i>0){
                    sb.append(",");
                }
                // Keys are positions in listBeans. With keys 0 and 3 selected, the ids of items 0
                // and 3 are joined as "id0,id3", and both beans are kept for local removal.
                sb.append(listBeans.get(deleteArray.keyAt(i)).getCommentId());
                listObj.add(listBeans.get(deleteArray.keyAt(i)));
            }
            LogUtils.d("devlog","ids="+sb.toString());
            DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getCommonAPIService().deleteMyComment(sb.toString()),
                    "comment/delete", false).subscribe(new SimpleNetSubscriber<EmptyBean>(this, "comment/delete") {
                @Override
                protected void success(EmptyBean data, String msg) {
                    super.success(data, msg);
                    ProgressUtils.dismissProgress();
                    // Items are removed by object rather than by index, so earlier removals cannot
                    // shift the positions of later ones.
                    for (int i=0;i<listObj.size();i++){
                        listBeans.remove(listObj.get(i));
                    }
                    commentListAdapter.notifyDataSetChanged();
                    isDeleteMode = false;
                    setEditState(isDeleteMode);
                    // After leaving delete mode locally, false is sent on RxBus so other
                    // subscribers can leave edit mode too.
                    RxBus.getInstance().send(isDeleteMode);
                }

                @Override
                protected void fail(int errorCode, String error) {
                    super.fail(errorCode, error);
                    ProgressUtils.dismissProgress();
                }
            });
        }
    }

    private void commitComment() {
        // An empty reply only shows a toast; no request is made and the dialog stays open.
        if (TextUtils.isEmpty(commentET.getText().toString())){
            ToastUtils.getInstance(getActivity()).showToast(R.string.comment_not_null);
        }else{
            ProgressUtils.showProgress(getActivity(),getString(R.string.process_common));
            // The reply is posted against the resource type and id of the tapped comment, with
            // that comment's id as the parent.
            Observable<Result<CommentListBean>> netSource = RetrofitManager.getInstance(getActivity()).getCommonAPIService()
                    .commitComment(replyCommentBean.getResource().getResType(), replyCommentBean.getResource().getResId()
                            , replyCommentBean == null ? "" : replyCommentBean.getCommentId(), commentET.getText().toString());
            DataProvider.getNormalNetObservable(netSource, "comment/commit", false)
                    .subscribe(new SimpleNetSubscriber<CommentListBean>(this, "comment/commit") {
                        @Override
                        protected void success(CommentListBean data, String msg) {
                            super.success(data, msg);
                            LogUtils.d(TAG, "success");
                            ProgressUtils.dismissProgress();
                            ToastUtils.getInstance(getActivity()).showToast(R.string.comment_success);
                            // On success the dialog text is cleared before hiding, so the next
                            // reply starts empty.
                            if (inputDialog!=null){
                                inputDialog.clearText();
                            }
                            hideInput();
                        }

                        @Override
                        protected void fail(int errorCode, String error) {
                            super.fail(errorCode, error);
                            ProgressUtils.dismissProgress();
                        }
                    });
        }
    }

    private void showInput(String replyNickName){
        // The dialog is created once. Its send button is wired to onClick, and its text field is
        // kept in commentET, which commitComment() reads.
        if (inputDialog == null){
            inputDialog = new InputDialog(getActivity());
            inputDialog.getSendBtn().setOnClickListener(this);
            commentET = inputDialog.getContentEt();
        }
        inputDialog.showDialog(replyNickName);
    }

    private void hideInput(){
        // Hides the dialog without dropping it, so showInput() can reuse it.
        if (inputDialog!=null)inputDialog.hide();
    }
}
