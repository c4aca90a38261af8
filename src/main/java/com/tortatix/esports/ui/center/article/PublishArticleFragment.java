/*
 * Shows the signed-in user's own published articles in a pull-to-refresh list that pages with a
 * cursor, and lets them select several and delete them. The title bar's right button switches
 * delete mode. The adapter reports selected row positions by posting a SparseBooleanArray on
 * RxBus, and this fragment updates its delete button from that. Refresh and load-more both call
 * the same myArticles endpoint: refresh sends an empty cursor, load-more sends the stored lastId.
 * A confirmed delete sends the selected ids as one comma-joined string, then removes those rows
 * locally.
 */
package com.tortatix.esports.ui.center.article;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tools.utils.LayoutUtil;
import com.tools.utils.LogUtils;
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
import com.tortatix.esports.bean.EmptyBean;
import com.tortatix.esports.bean.HomeBean;
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.ui.base.common.CustomAlertDialog;
import com.tortatix.esports.ui.base.ui.BaseTitleFragment;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.recyclerview.DividerItemDecoration;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * @description: 我发表的
 */

public class PublishArticleFragment extends BaseTitleFragment implements View.OnClickListener {
    private final String TAG = "PublishArticleFragment";
    private PtrFrameLayout mPtrFrameLayout;
    private RecyclerView mRecyclerView;
    private PublishArticleAdapter homeListAdapter;
    private List<HomeListBean> listBeans;
    private RecyclerRefreshAndLoadMoreHelper refreshAndLoadMoreHelper;
    private LoadingHelper mLoadingHelper;
    /**
     * Paging cursor returned by the last successful response. Refresh always requests with "" and
     * load-more requests with this value.
     */
    private String lastId="";
    /**
     * Set while a load-more request is in flight so scroll callbacks don't start a second page
     * fetch. isHasMore clears it on success and the fail handler clears it on error.
     */
    private boolean isLoadingMore=false;
    private boolean isHasMore=false;
    private boolean isDeleteMode=false;
    private View deleteParentView ;
    private TextView deleteBtn ;
    /**
     * Row positions in listBeans that the user has ticked. The object posted on the bus replaces
     * it, and entering delete mode clears it.
     */
    private SparseBooleanArray deleteArray;
    /**
     * Kept so the bus subscription can be dropped in onDestroy, which stops further callbacks from
     * touching this fragment's views.
     */
    private Subscription subscription;

    @Override
    protected int getLayoutId() {
        return R.layout.my_comment_list_fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRxBus();
    }

    /**
     * Every object posted on the bus reaches this callback, but only a SparseBooleanArray changes
     * state. An empty array shows the bar with a disabled plain "delete" label. A non-empty one
     * enables it and formats the count, e.g. three selected rows gives delete_count filled with 3.
     */
    private void initRxBus() {
        subscription = RxBus.getInstance().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                LogUtils.i("devtag","initRxBus=== ");
                if(o!=null&&o instanceof SparseBooleanArray){
                    deleteArray = (SparseBooleanArray) o;
                    if(deleteArray.size()==0){
                        deleteParentView.setVisibility(View.VISIBLE);
                        deleteBtn.setEnabled(false);
                        deleteBtn.setText(R.string.delete);
                    }else{
                        deleteParentView.setVisibility(View.VISIBLE);
                        deleteBtn.setEnabled(true);
                        deleteBtn.setText(String.format(getString(R.string.delete_count),deleteArray.size()));
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        subscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected void init() {

        initTitle();
        initView();
        deleteArray = new SparseBooleanArray();
        setListener();
        loadRefreshData();
    }

    /**
     * Each click on the right title view flips isDeleteMode. It then restyles the button with
     * updateDeleteView and pushes the mode to the adapter and bottom bar with setDeleteMode.
     */
    private void initTitle() {
        setTitleStr(R.string.publish_article);
        rightView.setVisibility(View.VISIBLE);
        updateDeleteView(false);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isDeleteMode){
                    isDeleteMode=false;
                }else{
                    isDeleteMode=true;
                }
                updateDeleteView(isDeleteMode);
                setDeleteMode(isDeleteMode);
            }
        });
    }

    private void setListener() {
        deleteBtn.setOnClickListener(this);
    }
    /**
     * Outside delete mode the right view is a square icon sized by delete_btn_size with no text.
     * In delete mode it becomes a "cancel" text label with a transparent background. Height copies
     * width, so in delete mode both become WRAP_CONTENT.
     */
    private void updateDeleteView(boolean isDeleteMode){
        if(!isDeleteMode){
            ViewGroup.LayoutParams params = rightView.getLayoutParams();
            params.width = (int) getResources().getDimension(R.dimen.delete_btn_size);
            params.height = params.width;
            rightView.setLayoutParams(params);
            rightView.setText("");
            rightView.setBackgroundResource(R.drawable.delete_selector);
        }else{
            ViewGroup.LayoutParams params = rightView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = params.width;
            rightView.setLayoutParams(params);
            rightView.setText(R.string.cancel);
            rightView.setBackgroundResource(R.color.transparent);
        }
    }
    private void initView() {
        deleteParentView = findViewById(R.id.delete_parent);
        deleteBtn = (TextView) findViewById(R.id.delete_btn);
        mRecyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        mPtrFrameLayout = (PtrFrameLayout)findViewById(R.id.ptr_layout);
        listBeans = new ArrayList<>();
        // getLoadingHelper is first called here and inflates its view against mRecyclerView, so
        // mRecyclerView has to be found above first. listBeans is shared with the helper and the
        // adapter, so changes made to it elsewhere show in the list.
        refreshAndLoadMoreHelper = new RecyclerRefreshAndLoadMoreHelper<>(getActivity(), mPtrFrameLayout, mRecyclerView, getLoadingHelper(),listBeans);
        refreshAndLoadMoreHelper.defaultRecyclerInit();
        new DividerItemDecoration.Builder(getActivity())
                .setOrientation(1)
                .setHeight(LayoutUtil.GetPixelByDIP(getActivity(), 10f))
                .setWidth(LayoutUtil.GetPixelByDIP(getActivity(), 0.5f))
                .setDivider(R.drawable.home_list_divider)
                .build();
        refreshAndLoadMoreHelper.defaultPtrRefreshViewInit();
        homeListAdapter = new PublishArticleAdapter(getActivity(),listBeans);
        refreshAndLoadMoreHelper.setAdapter(homeListAdapter);
        refreshAndLoadMoreHelper.setRefreshCallback(new RecyclerRefreshAndLoadMoreHelper.RefreshAndLoadMoreCallback() {
            @Override
            public void refresh() {
                loadRefreshData();
            }

            // The guard skips paging while a page is already loading, or once the last response
            // said there are no more items.
            @Override
            public void loadMore() {
                if(!isLoadingMore&&isHasMore){
                    loadMoreData();
                }
            }
        });

    }

    /**
     * The full-screen loading view is shown only when the list is empty, so pulling to refresh
     * over existing rows doesn't blank them. The request passes an empty cursor to fetch the first
     * page.
     */
    private void loadRefreshData() {
        if(listBeans.size()==0){
            getLoadingHelper().showLoadingView();
        }
        Observable<Result<HomeBean>> observable = DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity())
                .getCommonAPIService().myArticles(""), "info/by_me",false);
        observable.subscribe(new SimpleNetSubscriber<HomeBean>(this,"info/by_me") {
            @Override
            protected void success(HomeBean obj, String msg) {
                super.success(obj, msg);
                LogUtils.d(TAG, "success");
                // The helper's refresh callback receives the first page. After that, the returned
                // lastId is stored as the cursor and decides the footer state.
                refreshAndLoadMoreHelper.refreshCallback.onSuccess(obj.getList());
                lastId = obj.getLastId();
                isHasMore(obj.getLastId());
            }

            @Override
            protected void fail(int code, String error) {
                super.fail(code, error);
                LogUtils.d(TAG, "fail");
                refreshAndLoadMoreHelper.refreshCallback.onFail(code,error);
            }
        });
    }

    /**
     * Sets isLoadingMore and shows the loading footer before the request, then asks for the page
     * after lastId.
     */
    private void loadMoreData() {
        LogUtils.d(TAG, "loadMoreData");
        isLoadingMore=true;
        refreshAndLoadMoreHelper.setFooterState(getActivity(),LoadingFooter.State.Loading,null);
        Observable<Result<HomeBean>> observable = DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity())
                .getCommonAPIService().myArticles(lastId), "info/by_me",false);
        observable.subscribe(new SimpleNetSubscriber<HomeBean>(this,"info/by_me") {
            @Override
            protected void success(HomeBean obj, String msg) {
                super.success(obj, msg);
                // The new page goes through the helper's load-more callback, then the returned
                // cursor replaces lastId for the next page.
                refreshAndLoadMoreHelper.loadMoreCallback.onSuccess(obj.getList());
                lastId = obj.getLastId();
                isHasMore(obj.getLastId());
            }

            @Override
            protected void fail(int code, String error) {
                super.fail(code, error);
                refreshAndLoadMoreHelper.loadMoreCallback.onFail(code,error);
                // The footer changes to a network-error state whose click retries this same
                // method. Clearing isLoadingMore also lets a later scroll retry.
                refreshAndLoadMoreHelper.setFooterState(getActivity(),LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMoreData();
                    }
                });
                isLoadingMore=false;
            }
        });
    }

    /**
     * The loading helper is created lazily, on first use. Its click listener reruns the first-page
     * load, so an error or empty view can retry.
     */
    private LoadingHelper getLoadingHelper() {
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
    /**
     * EsportUtils.isHasMore judges the cursor. It picks the Loading footer and keeps paging, or
     * the TheEnd footer and stops paging. Either way isLoadingMore is reset, ending the current
     * fetch.
     */
    private void isHasMore(String lastId) {
        if(EsportUtils.isHasMore(lastId)){
            refreshAndLoadMoreHelper.setFooterState(getActivity(),LoadingFooter.State.Loading,null);
            isHasMore=true;
            isLoadingMore=false;
        }else{
            refreshAndLoadMoreHelper.setFooterState(getActivity(),LoadingFooter.State.TheEnd,null);
            isHasMore=false;
            isLoadingMore=false;
        }
    }

    /**
     * Entering delete mode shows the bottom bar with a disabled "delete" button and empties
     * deleteArray, so selections from an earlier session don't count. Leaving hides the bar. The
     * adapter is told the mode either way.
     */
    private void setDeleteMode(boolean isDeleteMode) {
        this.isDeleteMode = isDeleteMode;
        homeListAdapter.setDeleteMode(isDeleteMode);
        if(isDeleteMode){
            deleteParentView.setVisibility(View.VISIBLE);
            deleteBtn.setEnabled(false);
            deleteBtn.setText(R.string.delete);
            deleteArray.clear();
        }else{
            deleteParentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            // The delete button opens a confirmation dialog. Only its confirm button starts the
            // delete request.
            case R.id.delete_btn:
                new CustomAlertDialog(getActivity()).hideTitleTv().setMessage(R.string.delete_article_tip)
                        .setSureBtn(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteComments();
                            }
                        }).showDialog();
                break;
        }

    }

    /**
     * Does nothing unless at least one row is selected. For each selected position, in key order,
     * it appends that row's id to a comma-joined string and also keeps the row object. For
     * example, positions 0 and 2 with ids 5 and 9 give "5,9".
     */
    private void deleteComments() {
        if(deleteArray!=null&&deleteArray.size()>0){
            ProgressUtils.showProgress(getActivity(),getString(R.string.delete_dialog));
            final List<HomeListBean> listObj = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            for(int i=0;i<deleteArray.size();i++){
                if(i>0){
                    sb.append(",");
                }
                sb.append(listBeans.get(deleteArray.keyAt(i)).getId());
                // Rows are kept as objects, not positions, so that after success each one can be
                // removed by identity. Removing by index would shift later positions after the
                // first removal.
                listObj.add(listBeans.get(deleteArray.keyAt(i)));
            }
            LogUtils.d("devtag","ids="+sb.toString());
            Observable<Result<EmptyBean>> observable = DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity())
                    .getCommonAPIService().deleteMyArticles(sb.toString()), "comment/delete",false);
            observable.subscribe(new SimpleNetSubscriber<EmptyBean>(this,"comment/delete") {
                @Override
                protected void success(EmptyBean object, String msg) {
                    super.success(object, msg);
                    ProgressUtils.dismissProgress();
                    for(int i=0;i<listObj.size();i++){
                        listBeans.remove(listObj.get(i));
                    }
                    homeListAdapter.notifyDataSetChanged();
                    isDeleteMode=false;
                    setDeleteMode(isDeleteMode);
                    updateDeleteView(isDeleteMode);
                }
                @Override
                protected void fail(int code, String error) {
                    super.fail(code, error);
                    ProgressUtils.dismissProgress();
                }
            });
        }

    }

    private void test(){
        listBeans = new ArrayList<>();
        HomeListBean homeListBean = new HomeListBean();
        homeListBean.setType("0");
        homeListBean.setContent("hello");
        homeListBean.setStatus("0");
        listBeans.add(homeListBean);

        HomeListBean homeListBean1 = new HomeListBean();
        homeListBean1.setType("0");
        homeListBean1.setContent("helloqqqq");
        homeListBean1.setStatus("1");
        listBeans.add(homeListBean1);

        HomeListBean homeListBean2 = new HomeListBean();
        homeListBean2.setType("0");
        homeListBean2.setContent("helloqsdsd");
        homeListBean2.setStatus("1");
        homeListBean2.setCreateTime(String.valueOf(System.currentTimeMillis()));
        listBeans.add(homeListBean2);
        refreshAndLoadMoreHelper.refreshCallback.onSuccess(listBeans);
    }
}
