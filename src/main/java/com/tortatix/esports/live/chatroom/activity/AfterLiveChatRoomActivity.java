/*
 * Shows a match's chat history after the live stream in a pull-to-refresh list, paging backward by
 * a cursor. start passes the match id and name as intent extras, and onCreate calls initView,
 * which reads them, wires the refresh helper, adapter and shared listData, and calls initData for
 * the first page. Each successful response stores its lastId in last_id. Pulling down calls
 * loadMoreData, which sends that cursor to fetch the next page. last_id is the state shared by
 * both requests and by the end-of-history check.
 */
package com.tortatix.esports.live.chatroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.RecyclerRefreshAndLoadMoreHelper;
import com.tortatix.esports.live.chatroom.history.HistoryAdapter;
import com.tortatix.esports.live.chatroom.history.HistoryBean;
import com.tortatix.esports.live.chatroom.history.HistoryMessage;
import com.tortatix.esports.ui.base.IView;
import com.tortatix.esports.ui.base.ui.BaseActivity;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AfterLiveChatRoomActivity extends BaseActivity implements IView {

    /**
     * The same instance is handed to both the refresh helper and HistoryAdapter, so both work on
     * one list.
     */
    private List<HistoryMessage> listData = new ArrayList<>();
    private Context mContext;
    private HistoryAdapter mHistoryAdapter;
    private PtrFrameLayout mPtrFrameLayout;
    private RecyclerView mRecyclerView;
    /**
     * Paging cursor sent with every history request; it starts empty, is replaced by each
     * response's lastId, and an empty value makes loadMoreData stop without sending a request.
     */
    private String last_id = "";
    private String match_id, match_name;
    private TextView textNoData;
    private LoadingHelper mLoadingHelper;
    private RecyclerRefreshAndLoadMoreHelper refreshAndLoadMoreHelper;

    /**
     * The extra keys set here must match the ones initView reads back.
     */
    public static void start(Context context, String match_id, String match_name) {
        Intent intent = new Intent();
        intent.setClass(context, AfterLiveChatRoomActivity.class);
        intent.putExtra("match_id", match_id);
        intent.putExtra("match_name", match_name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_live_chatroom);
        initView(this);
    }


    private void initView(Context mContext) {
        this.mContext = mContext;
        match_id = getIntent().getStringExtra("match_id");
        match_name = getIntent().getStringExtra("match_name");
        initTitle(match_name);
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        textNoData = (TextView) findViewById(R.id.text_no_data);

        // Built only after the views are found, because this is the first call to
        // getLoadingHelper, which inflates its view against mRecyclerView.
        refreshAndLoadMoreHelper = new RecyclerRefreshAndLoadMoreHelper<>(mContext,
                mPtrFrameLayout, mRecyclerView, getLoadingHelper(), listData);
        getLoadingHelper().showLoadingView();
        refreshAndLoadMoreHelper.defaultRecyclerInit();
        refreshAndLoadMoreHelper.setItemDecoration(PwrdUtil.getCommonDataDivider(this));
        refreshAndLoadMoreHelper.defaultPtrRefreshViewInit();
        mHistoryAdapter = new HistoryAdapter(mContext, listData);
        refreshAndLoadMoreHelper.setAdapter(mHistoryAdapter);
        refreshAndLoadMoreHelper.setDataTheme();
        // Pull-to-refresh fetches the next page of older history
        refreshAndLoadMoreHelper.setRefreshCallback(new RecyclerRefreshAndLoadMoreHelper.RefreshAndLoadMoreCallback() {
            @Override
            public void refresh() {
                loadMoreData();
            }

            @Override
            public void loadMore() {

            }

        });
        // The first page is requested while last_id is still empty.
        initData();
    }

    /**
     * Creates the loading helper on first use and reuses it afterwards; its retry click reruns
     * initData with whatever last_id holds at that moment.
     */
    private LoadingHelper getLoadingHelper() {
        if (mLoadingHelper == null) {
            mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                }
            }, LoadingHelper.THEME_TYPE.DATA_THEME);
            mLoadingHelper.onCreateView(LayoutInflater.from(mContext), mRecyclerView);
        }
        return mLoadingHelper;
    }

    @Override
    public void toast(CharSequence charSequence) {

    }

    @Override
    public void toast(int i) {

    }

    @Override
    public void cancelToast() {

    }

    /**
     * Returns the context stored by initView, which is this activity; it stays null until onCreate
     * has run.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Loads the first page: the messages go to the helper's head callback, the returned lastId
     * becomes the cursor for the next pull, and the loading view gives way to content.
     */
    private void initData() {
        final String netTag = "live/comment_history";
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).getCommonAPIService().getCommentHistory
                (match_id, last_id), netTag, false)
                .subscribe(new SimpleNetSubscriber<HistoryBean>(this, netTag) {

                    @Override
                    protected void success(HistoryBean o, String message) {
                        super.success(o, message);
                        refreshAndLoadMoreHelper.headLoadCallback.onSuccess(o.historyMessageList);
                        last_id = o.lastId;
                        getLoadingHelper().showContentView();
                        // A null or empty page swaps the list for the no-data text, and any
                        // non-empty page brings the list back.
                        if (o.historyMessageList == null || o.historyMessageList.size() == 0) {
                            textNoData.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        } else {
                            textNoData.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void fail(int failCode, String message) {
                        super.fail(failCode, message);
                        refreshAndLoadMoreHelper.headLoadCallback.onFail(failCode, message);
                    }
                });
    }

    /**
     * Fetches the next older page for pull-to-refresh using last_id. An empty cursor means either
     * that no page has loaded yet or that a response returned an empty lastId. In that case it
     * shows the end-of-list toast and calls refreshComplete so the pull finishes without a
     * request.
     */
    private void loadMoreData() {
        if (last_id.equals("")) {
            ToastUtils.getInstance(mContext).showToast(R.string.list_footer_end);
            refreshAndLoadMoreHelper.refreshComplete();
            return;
        }
        final String netTag = "live/comment_history";
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).getCommonAPIService().getCommentHistory
                        (match_id, last_id), netTag, false)
                .subscribe(new SimpleNetSubscriber<HistoryBean>(this, netTag) {

                    @Override
                    protected void success(HistoryBean o, String message) {
                        super.success(o, message);
                        // Uses the same head callback as the first load but, unlike initData,
                        // leaves the no-data text and list visibility unchanged.
                        refreshAndLoadMoreHelper.headLoadCallback.onSuccess(o.historyMessageList);
                        last_id = o.lastId;
                        getLoadingHelper().showContentView();
                    }

                    @Override
                    protected void fail(int failCode, String message) {
                        super.fail(failCode, message);
                        refreshAndLoadMoreHelper.headLoadCallback.onFail(failCode, message);
                    }

                });
    }
}
