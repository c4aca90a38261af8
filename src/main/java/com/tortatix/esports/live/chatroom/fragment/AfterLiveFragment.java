/*
 * Shows a match's chat history after a live broadcast as a list that can be filtered to all
 * messages, battle reports only or host messages only. onCreateView reads the arguments set by
 * getInstance, then findViews wires the views, the filter switch and pull-to-refresh, and starts
 * the first request. initData sends its page to the helper's refreshCallback. Pulling down calls
 * loadMoreData instead, which asks for the next older page and sends it to headLoadCallback.
 * last_id is the shared paging cursor: every successful reply overwrites it, the filter switch
 * clears it, and an empty value stops further paging.
 */
package com.tortatix.esports.live.chatroom.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.tools.utils.LayoutUtil;
import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.RecyclerRefreshAndLoadMoreHelper;
import com.tortatix.esports.live.chatroom.activity.AfterLiveChatRoomActivity;
import com.tortatix.esports.live.chatroom.history.HistoryAdapter;
import com.tortatix.esports.live.chatroom.history.HistoryBean;
import com.tortatix.esports.live.chatroom.history.HistoryMessage;
import com.tortatix.esports.ui.base.IView;
import com.tortatix.esports.ui.data.career.view.team.ScrollableHeader;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;
import com.tortatix.refreshlib.pullToRefresh.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AfterLiveFragment extends TFragment implements IView {
    /**
     * Overwritten on every getInstance call, so it holds only the most recently created fragment.
     */
    private static AfterLiveFragment instance;
    private static final String MATCH_ID = "match_id";
    private static final String MATCH_NAME = "match_name";
    private static final String IS_HOSTS = "is_hosts";
    private ScrollableHeader mHeader;
    private RecyclerView mRecyclerView;
    private PtrFrameLayout mPtrFrameLayout;
    private RelativeLayout layoutSwitch;
    private TextView textSwitch;
    private RelativeLayout layoutChatroom;
    private LoadingHelper mLoadingHelper;

    private HistoryAdapter mHistoryAdapter;
    private RecyclerRefreshAndLoadMoreHelper refreshAndLoadMoreHelper;
    private List<HistoryMessage> listData = new ArrayList<>();
    private String last_id = ""; // 分页查询往前滚查询的下一次请求参数，传上次得到的last_id即可，初始为空

    /**
     * These values are sent unchanged to getHistory as tabType, and getSwitchIndex cycles through
     * them in this order.
     */
    private static final int ALL_DATA = 0;
    private static final int SYSTEM_DATA = 1;
    private static final int ZHUBO_DATA = 2;
    private String match_id;
    private String match_name;
    private int isHosts;

    private View rootView;
    private int dataType = ALL_DATA; // 0全部，1战报，2主播


    /**
     * The values go into the arguments Bundle rather than fields so the framework can restore them
     * when it recreates the fragment.
     */
    public static AfterLiveFragment getInstance(String matchId,String matchName,int isHost){
        instance = new AfterLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MATCH_ID,matchId);
        bundle.putString(MATCH_NAME,matchName);
        bundle.putInt(IS_HOSTS,isHost);
        instance.setArguments(bundle);

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chat_room_after_live_fragment, container, false);
        // getArguments() is null unless setArguments ran, so the fragment must be created through
        // getInstance.
        match_id = getArguments().getString(MATCH_ID);
        match_name = getArguments().getString(MATCH_NAME);
        isHosts = getArguments().getInt(IS_HOSTS);
        // Must run after the arguments are read, because findViews ends by calling initData, which
        // sends match_id.
        findViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mHeader stays null unless the host activity implements ScrollableHeader, and
        // checkCanDoRefresh calls it without a check, so the host activity must implement it.
        if (getActivity() instanceof ScrollableHeader) {
            mHeader = (ScrollableHeader) getActivity();
        }
    }


    private void findViews(){
        mPtrFrameLayout = ((PtrFrameLayout) rootView.findViewById(R.id.ptr_layout));
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        layoutSwitch = (RelativeLayout) rootView.findViewById(R.id.layout_switch);
        layoutChatroom = (RelativeLayout) rootView.findViewById(R.id.layout_chatroom);
        textSwitch = (TextView) rootView.findViewById(R.id.text_switch);

        // throttleLast emits only the last click in each 500 ms window, so a burst of taps
        // advances the filter once and sends one request.
        RxView.clicks(layoutSwitch).throttleLast(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The filter cycles 0 -> 1 -> 2 -> 0. For example, from ZHUBO_DATA (2) a
                        // tap returns to ALL_DATA and reloads from an empty cursor.
                        dataType = getSwitchIndex(dataType);
                        textSwitch.setText(getSwitchText(dataType));
                        last_id = ""; // 分页查询往前滚查询的下一次请求参数，传上次得到的last_id即可，初始为空
                        initData(dataType);
                    }
                });

        layoutChatroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AfterLiveChatRoomActivity.start(getActivity(),match_id,match_name);
            }
        });

        refreshAndLoadMoreHelper = new RecyclerRefreshAndLoadMoreHelper<>(getActivity(), mPtrFrameLayout,
                mRecyclerView, getLoadingHelper(), listData);
        // The loading view stays up until a successful reply calls showContentView.
        getLoadingHelper().showLoadingView();
        refreshAndLoadMoreHelper.defaultRecyclerInit();
        refreshAndLoadMoreHelper.defaultPtrRefreshViewInit();
        mHistoryAdapter = new HistoryAdapter(getActivity(), listData);
        refreshAndLoadMoreHelper.setAdapter(mHistoryAdapter);
        // Here pulling down fetches older history, and loadMore is empty, so there is no paging at
        // the bottom of the list.
        refreshAndLoadMoreHelper.setRefreshCallback(new RecyclerRefreshAndLoadMoreHelper.RefreshAndLoadMoreCallback() {

            @Override
            public void refresh() {
                loadMoreData(dataType); // "刷新"加载更多
            }

            @Override
            public void loadMore() {
                //没有加载更多
            }
        });
        refreshAndLoadMoreHelper.setDataTheme();
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is accepted only when the header is fully expanded, the first item is in
                // view and its top is not above the 0 dp offset. Otherwise the gesture scrolls
                // normally.
                if (mHeader.isHeadExpandAll() && ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition() < 1) {
                    View view = mRecyclerView.getChildAt(0);
                    return view != null && view.getTop() >= LayoutUtil.GetPixelByDIP(getActivity(), 0);
                }
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadMoreData(dataType); // "刷新"加载更多
            }
        });
        initData(dataType);
    }



    /**
     * Any value other than 0 or 1 gets the host-only label.
     */
    private String getSwitchText(int dataType) {
        String dataTypeText = null;
        if (dataType == ALL_DATA) dataTypeText = getString(R.string.after_live_all_data);
        else if (dataType == SYSTEM_DATA)
            dataTypeText = getString(R.string.after_live_only_data);
        else dataTypeText = getString(R.string.after_live_only_zhubo);

        return dataTypeText;
    }

    /**
     * Any value other than 0 or 1 wraps back to ALL_DATA.
     */
    private int getSwitchIndex(int dataType) {
        int index = 0;
        if (dataType == ALL_DATA) index =SYSTEM_DATA;
        else if (dataType == SYSTEM_DATA)
            index =ZHUBO_DATA;
        else index =ALL_DATA;

        return index;
    }


    /**
     * Created lazily and inflated into layoutChatroom. Its retry click reruns initData with the
     * current filter and whatever cursor last_id holds at that moment.
     */
    private LoadingHelper getLoadingHelper() {
        if (mLoadingHelper == null) {
            mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData(dataType);
                }
            }, LoadingHelper.THEME_TYPE.DATA_THEME);
            mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), layoutChatroom);
        }
        return mLoadingHelper;
    }

    /**
     * Requests the page at the current cursor and sends it to refreshCallback, where loadMoreData
     * uses headLoadCallback. Both methods share the same tag and endpoint.
     */
    private void initData(int tabType) {

        final String tag = "live/history";
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getCommonAPIService().getHistory(
                match_id, last_id,tabType), tag, false)
                .subscribe(new SimpleNetSubscriber<HistoryBean>(this, tag) {

                    @Override
                    protected void success(HistoryBean data, String message) {
                        super.success(data, message);
                        refreshAndLoadMoreHelper.refreshCallback.onSuccess(data.historyMessageList);
                        // Saving the server's lastId lets the next pull continue from here. An
                        // empty lastId makes the next pull stop at the end-of-list toast.
                        last_id = data.lastId;
                        getLoadingHelper().showContentView();
                    }

                    @Override
                    protected void fail(int code, String message) {
                        super.fail(code, message);
                        refreshAndLoadMoreHelper.refreshCallback.onFail(code, message);
                    }
                });
    }


    private void loadMoreData(int tabType) {

        // An empty cursor means there is no older page, so the pull is ended with a toast and no
        // request is sent.
        if (last_id.equals("")){
            ToastUtils.getInstance(getActivity()).showToast(R.string.list_footer_end);
            refreshAndLoadMoreHelper.refreshComplete();
            return;
        }
        final String tag = "live/history";
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getCommonAPIService().getHistory(
                match_id, last_id,tabType), tag, false)
                .subscribe(new SimpleNetSubscriber<HistoryBean>(this, tag) {

                    @Override
                    protected void success(HistoryBean data, String message) {
                        super.success(data, message);
                        refreshAndLoadMoreHelper.headLoadCallback.onSuccess(data.historyMessageList);
                        // Each older page advances the cursor further back, and the next pull
                        // resumes from it.
                        last_id = data.lastId;
                        getLoadingHelper().showContentView();
                    }

                    @Override
                    protected void fail(int code, String message) {
                        super.fail(code, message);
                        refreshAndLoadMoreHelper.headLoadCallback.onFail(code, message);
                    }
                });
    }


    /**
     * The IView toast methods do nothing here.
     */
    @Override
    public void toast(CharSequence text) {

    }

    @Override
    public void toast(int textId) {

    }

    @Override
    public void cancelToast() {

    }

    /**
     * Returns the host activity, which is null while the fragment is not attached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Reports Fragment.isVisible() as the user-visible state.
     */
    @Override
    public boolean isUserVisible() {
        return isVisible();
    }
}
