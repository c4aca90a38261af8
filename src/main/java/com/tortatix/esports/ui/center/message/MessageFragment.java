/*
 * Shows the message list with pull-to-refresh and paging, built on a
 * RecyclerRefreshAndLoadMoreHelper around listBeans and MessageAdapter. init, through initView and
 * setListener, creates the views, helper and adapter. onActivityCreated then fires the first
 * refresh, which reads listBeans, so init must have run by then. A refresh always asks with an
 * empty cursor, and a load-more sends the lastId stored by the previous success. isHasMore turns
 * that id into the footer state and the isHasMore flag that gates further loads. Tapping a row
 * marks it read and opens either MessageDetailFragment or the message's url.
 */
package com.tortatix.esports.ui.center.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.tools.utils.LogUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.callback.RecyclerItemListener;
import com.tortatix.esports.base.db.realm.dao.MessageReadDao;
import com.tortatix.esports.base.manager.SystemManager;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.RecyclerRefreshAndLoadMoreHelper;
import com.tortatix.esports.base.utils.StartActHelper;
import com.tortatix.esports.base.utils.endlessRecycleView.weight.LoadingFooter;
import com.tortatix.esports.bean.EmptyBean;
import com.tortatix.esports.bean.MessageBean;
import com.tortatix.esports.bean.MessageListBean;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心列表
 */
public class MessageFragment extends BaseTitleFragment
{
    private final String TAG = "MessageFragment";
    private RecyclerView mRecyclerView;
    private PtrFrameLayout mPtrFrameLayout;
    private RecyclerRefreshAndLoadMoreHelper refreshAndLoadMoreHelper;
    private List<MessageListBean> listBeans;
    private MessageAdapter messageAdapter;
    private LoadingHelper mLoadingHelper;
    private boolean isLoadingMore = false; //是否正在请求更多数据
    private boolean isHasMore = false;     //请求更多完毕后，是否还有更多数据
    /**
     * Cursor for the next page: "" after init, overwritten by each successful refresh or
     * load-more, and sent only by loadMoreData.
     */
    private String lastId;

    @Override
    protected int getLayoutId()
    {
        return R.layout.recycleview_layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        loadRefreshData();
    }

    @Override
    protected void init()
    {
        lastId = "";
        setTitleStr(R.string.message);
        initView();
        setListener();
    }

    private void initView()
    {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
        listBeans = new ArrayList<>();
        // getLoadingHelper is first called here, after mRecyclerView is found, which the loading
        // view needs as its parent.
        refreshAndLoadMoreHelper = new RecyclerRefreshAndLoadMoreHelper<>(getActivity(),
                    mPtrFrameLayout, mRecyclerView, getLoadingHelper(), listBeans);
        refreshAndLoadMoreHelper.defaultRecyclerInit();

        refreshAndLoadMoreHelper.setItemDecoration(PwrdUtil.getCommonDivider(getActivity()));
        refreshAndLoadMoreHelper.defaultPtrRefreshViewInit();
        // Shares the listBeans instance given to the helper, so the helper's changes show up in
        // this adapter.
        messageAdapter = new MessageAdapter(getActivity(), listBeans);
        refreshAndLoadMoreHelper.setAdapter(messageAdapter);
        refreshAndLoadMoreHelper.setRefreshCallback(new RecyclerRefreshAndLoadMoreHelper.RefreshAndLoadMoreCallback()
        {
            @Override
            public void refresh()
            {
                loadRefreshData();
            }

            @Override
            public void loadMore()
            {
                // Blocks overlapping requests and requests past the end. Example: with isHasMore
                // true but isLoadingMore true, a scroll to the bottom does nothing.
                if (isHasMore && !isLoadingMore)
                {
                    loadMoreData();
                }
            }
        });
    }

    private void setListener()
    {
        if (messageAdapter != null)
        {
            messageAdapter.setOnItemClickListener(new RecyclerItemListener()
            {
                @Override
                public void onItemClick(View v, int position)
                {
                    // Looks up the bean by the position captured when the row was bound.
                    readMsg(listBeans.get(position));
                }
            });
        }
    }

    private void loadRefreshData()
    {
        if (listBeans.size() == 0)
        {
            getLoadingHelper().showLoadingView();
        }
        // Passes "" as the cursor rather than lastId, so a refresh always starts from the first
        // page. The second argument is the first app launch time from SystemManager.
        DataProvider.getNormalNetObservable(RetrofitManager
                .getInstance(getActivity())
                .getCommonAPIService()
                .requestMyMessageList("", SystemManager.getInstance(getActivity()).getFirstLaunchAppTime()),
                "message/list", false)
                .subscribe(new SimpleNetSubscriber<MessageBean>(this, "message/list")
                {
                    @Override
                    protected void success(MessageBean bean, String msg)
                    {
                        super.success(bean, msg);
                        LogUtils.d(TAG, "success");
                        // The page goes to the helper first; then the cursor and the footer state
                        // are updated from its lastId.
                        refreshAndLoadMoreHelper.refreshCallback.onSuccess(bean.getList());
                        lastId = bean.getLastId();
                        isHasMore(lastId);
                    }

                    @Override
                    protected void fail(int code, String msg)
                    {
                        super.fail(code, msg);
                        LogUtils.d(TAG, "fail");
                        // On failure, lastId and both flags stay as they were.
                        refreshAndLoadMoreHelper.refreshCallback.onFail(code, msg);
                    }
                });
    }

    /**
     * 更多数据请求
     */
    private void loadMoreData()
    {
        LogUtils.d(TAG, "loadMoreData");
        // Set before the request, so the loadMore callback rejects repeat triggers until success
        // or failure clears it.
        isLoadingMore = true;
        refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.Loading, null);
        DataProvider.getNormalNetObservable(RetrofitManager
                .getInstance(getActivity())
                .getCommonAPIService()
                .requestMyMessageList(lastId, SystemManager.getInstance(getActivity()).getFirstLaunchAppTime()),
                "message/list", false).subscribe(new SimpleNetSubscriber<MessageBean>(this, "message/list")
        {
            @Override
            protected void success(MessageBean bean, String msg)
            {
                super.success(bean, msg);
                refreshAndLoadMoreHelper.loadMoreCallback.onSuccess(bean.getList());
                isLoadingMore = false;
                lastId = bean.getLastId();
                isHasMore(lastId);
            }

            @Override
            protected void fail(int code, String msg)
            {
                super.fail(code, msg);
                refreshAndLoadMoreHelper.loadMoreCallback.onFail(code, msg);
                // The error footer's retry reruns loadMoreData with the same lastId, since a
                // failure leaves the cursor unchanged.
                refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.NetWorkError, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        loadMoreData();
                    }
                });
                // Cleared so a later scroll can also retry, as long as isHasMore is still true.
                isLoadingMore = false;
            }
        });
    }

    private LoadingHelper getLoadingHelper()
    {
        // Created lazily once. Its retry click runs a full refresh, and its view is built against
        // mRecyclerView, so it must not be called before initView finds the list.
        if (mLoadingHelper == null)
        {
            mLoadingHelper = new LoadingHelper(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    loadRefreshData();
                }
            });
            mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), mRecyclerView);
        }
        return mLoadingHelper;
    }

    /**
     * 根据lastId判断是否还有更多数据，并更新底部加载状态
     */
    private void isHasMore(String lastId)
    {
        // Both branches clear isLoadingMore. The footer shows Loading while more remains and
        // TheEnd otherwise, and isHasMore follows suit.
        if (EsportUtils.isHasMore(lastId))
        {
            refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.Loading, null);
            isHasMore = true;
            isLoadingMore = false;
        }
        else
        {
            refreshAndLoadMoreHelper.setFooterState(getActivity(), LoadingFooter.State.TheEnd, null);
            isHasMore = false;
            isLoadingMore = false;
        }
    }

    private void test()
    {
        List<MessageListBean> listBeen = new ArrayList<>();
        for (int i = 0; i < 20; i++)
        {
            MessageListBean bean = new MessageListBean();
            bean.setId(i + "");
            bean.setPublisher("系统消息");
            bean.setContent("升级升级升级");
            bean.setTime(System.currentTimeMillis() + "");
            bean.setIcon("");
            bean.setType("0");
            if (i % 3 == 0)
                bean.setReadStatus("0");
            else
                bean.setReadStatus("1");
            listBeen.add(bean);
        }
        refreshAndLoadMoreHelper.loadMoreCallback.onSuccess(listBeen);
    }

    private void readMsg(final MessageListBean bean)
    {
        // An unread type "0" message is marked read only on this device: its id goes to
        // MessageReadDao and the row updates at once. Every other case, including an already-read
        // type "0" message, calls the read endpoint. There the status flips only when the call
        // succeeds.
        if ("0".equals(bean.getType()) && "0".equals(bean.getReadStatus()))
        {
            MessageReadDao.save(bean.getId());
            bean.setReadStatus("1");
            messageAdapter.notifyDataSetChanged();
        }
        else
        {
            DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getCommonAPIService().readMessage(bean.getId()),
                    "message/read", false).subscribe(new SimpleNetSubscriber<EmptyBean>(this, "message/read")
            {
                @Override
                protected void success(EmptyBean emptyBean, String msg)
                {
                    bean.setReadStatus("1");
                    messageAdapter.notifyDataSetChanged();
                }

                @Override
                protected void fail(int code, String msg)
                {

                }
            });
        }
        // Navigation happens right away, without waiting for the read request. An empty or null
        // url opens MessageDetailFragment with the bean; any other url goes to
        // EsportUtils.uriStartAct.
        if(TextUtils.isEmpty(bean.getUrl()))
        {
            //跳转默认详情页
            StartActHelper.startAct(getActivity(), MessageDetailFragment.class.getName(),
                    MessageDetailFragment.getLaunchBundle(bean));
        }
        else
            EsportUtils.uriStartAct(getActivity(), bean.getUrl());
    }
}
