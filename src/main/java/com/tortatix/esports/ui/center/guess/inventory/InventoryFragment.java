/*
 * Shows one of two item inventories as a three-column paged grid, and lets the user pick items to
 * retrieve (INVENTORY_766_TYPE) or deposit (INVENTORY_STEAM_TYPE). Refresh, load-more and filter
 * changes all go through netSourceCallback, which sends each result to
 * refreshResultSuccessCallback or moreResultSuccessCallback. Choose mode starts only after
 * checkAllowed succeeds. It then shares mChooseIdList and the running totalCount between item
 * clicks, the bottom summary bar and the send button. A pending transition (status "0") reopens
 * the transition dialog instead of starting a new one, and a CountDownTimer keeps that
 * transition's restTime current. Parent activity calls (setChooseState, setNeedRefreshAnotherPage,
 * setCurrentItem) assume it is a MyInventoryActivity.
 */
package com.tortatix.esports.ui.center.guess.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.customview.widget.recycler.loadmore.LoadMoreRecyclerView;
import com.tools.customview.widget.recycler.loadmore.SimpleLoadMoreListener;
import com.tortatix.esports.R;
import com.tortatix.esports.base.callback.RecyclerItemListener;
import com.tortatix.esports.base.data.Result;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.base.utils.ProgressUtils;
import com.tortatix.esports.base.utils.SteamBindHelper;
import com.tortatix.esports.bean.EmptyBean;
import com.tortatix.esports.ui.base.IView;
import com.tortatix.esports.ui.base.ui.BaseFragment;
import com.tortatix.esports.ui.base.ui.webview.CommonFragmentActivity;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewActivity;
import com.tortatix.esports.ui.center.guess.InventoryTransitionDialogFragment;
import com.tortatix.esports.ui.center.guess.InventoryTransitionDialogFragment.OnTransitionFinishListener;
import com.tortatix.esports.ui.center.guess.bean.FilterOptionTypeBean;
import com.tortatix.esports.ui.center.guess.bean.FilterType;
import com.tortatix.esports.ui.center.guess.bean.Inventory;
import com.tortatix.esports.ui.center.guess.bean.InventoryBean;
import com.tortatix.esports.ui.center.guess.bean.Transition;
import com.tortatix.esports.ui.center.guess.bean.TransitionBean;
import com.tortatix.esports.ui.center.guess.bot.GuessChooseBotActivity;
import com.tortatix.esports.ui.center.guess.filteroption.FilterOptionDialogFragment;
import com.tortatix.esports.ui.home.main.guess.GuessHelpFragment;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;
import com.tortatix.refreshlib.pullToRefresh.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class InventoryFragment extends BaseFragment implements RecyclerItemListener {
    public static final String INVENTORY_TYPE = "inventory_type";
    /**
     * The type picks the inventory request parameter ("1" for this value, "2" for
     * INVENTORY_STEAM_TYPE), the button labels, the empty texts and whether per-item deposit
     * limits are checked.
     */
    public static final int INVENTORY_766_TYPE= 0;
    public static final int INVENTORY_STEAM_TYPE = 1;
    /**
     * DISPLAY_ALL shows the retrieve/deposit button. Any other display type keeps it hidden,
     * including when the empty view is hidden or choose mode ends.
     */
    public static final String DISPLAY_TYPE = "display_type";
    public static final int DISPLAY_ALL = 0;
    public static final int DISPLAY_STEAM = 1;

    private int mInventoryType;
    private int displayType;

    private InventoryAdapter mInventoryAdapter;
    /**
     * This exact list instance is handed to InventoryAdapter, so in-place changes are visible to
     * the adapter. It must be mutated, never reassigned.
     */
    private List<String> mChooseIdList;
    /**
     * Also shared with the adapter by reference. setListData and addListData change it in place
     * for that reason.
     */
    private List<Inventory> mInventoryList;
    private PtrFrameLayout mPtrFrameLayout;
    private LoadMoreRecyclerView mRecyclerView;

    /**
     * Sum of the parsed prices of the chosen items. It is kept in step with mChooseIdList by
     * onItemClick and resetChooseList, and reset to 0 when choose mode starts.
     */
    private float totalCount;

    private TextView mTransBtn;
    private CountDownTimer mCountDownTimer;

    private InventoryBean mInventoryBean;
    private FrameLayout mFrameLayout;
    private LoadingHelper mLoadingHelper;

    /**
     * Paging cursor from the last response. It is set to null on refresh and passed as the cursor
     * by loadMoreData.
     */
    private String lastId;
    /**
     * Filter string built in showFilterOptionsDialog and sent with every inventory request. It
     * stays null until a filter is first chosen.
     */
    private String filter;
    private boolean isChoosing;
    /**
     * True while the empty or error view covers the list. It blocks pull-to-refresh until
     * hideInventoryEmptyView clears it.
     */
    private boolean isShowError;

    private View mEmptyLayout;
    private TextView mEmptyText;
    private TextView mEmptyHintText;

    private LinearLayout mBottomLayout;
    private TextView mSelectedPieceText;
    private TextView mTotalPriceText;
    private TextView mSendTradeOffer;
    private FilterOptionTypeBean mSelectedFilterOptionTypeBean;

    /**
     * Request code for GuessChooseBotActivity, matched in onActivityResult.
     */
    private static final int GET_BOT_REQUEST_CODE  = 100;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.guess_inventory, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView creates mFrameLayout and mPtrFrameLayout, which
        // initLoadingHelper and loadRefreshData use.
        initArgument();
        initView();
        initLoadingHelper();
        loadRefreshData();
    }

    private void initArgument() {
        // Without this argument the type falls back to 0, which is INVENTORY_766_TYPE.
        // getArguments() is expected to be non-null.
        mInventoryType = getArguments().getInt(INVENTORY_TYPE);
        displayType = getArguments().getInt(DISPLAY_TYPE, DISPLAY_ALL);
    }

    private void initView() {
        mFrameLayout = (FrameLayout) findViewById(R.id.content);

        mTransBtn = (TextView) findViewById(R.id.retrieve);
        mTransBtn.setText(
                mInventoryType == INVENTORY_766_TYPE ? getString(R.string.retrieve) : getString(R.string.deposit));
        mTransBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A transition with status "0" is still pending, so the button reopens its dialog
                // rather than starting a new choose session.
                if (mInventoryBean != null && mInventoryBean.currentTransition != null && mInventoryBean.currentTransition.status != null
                        && mInventoryBean.currentTransition.status.equals("0")) {
                    showTransitionDialog(mInventoryBean.currentTransition, new OnTransitionFinishRefreshListener(), false);
                } else {
                    // Choose mode is only entered if the server allows trading; see checkAllowed.
                    checkAllowed();
                }
            }
        });

        if (displayType == DISPLAY_ALL) {
            mTransBtn.setVisibility(View.VISIBLE);
        } else {
            mTransBtn.setVisibility(View.GONE);
        }

        initRecyclerView();

        initPtr();

    }

    private void initRecyclerView() {
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
        mInventoryList = new ArrayList<>();
        mChooseIdList = new ArrayList<>();
        mInventoryAdapter = new InventoryAdapter(getActivity(), mInventoryList, mChooseIdList, mInventoryType, displayType);
        mInventoryAdapter.setOnItemClickListener(this);
        // Three items per row. Load-more fires loadMoreData, which uses lastId.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.setLoadMoreListener(new SimpleLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoreData();
            }
        });
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mInventoryAdapter);
    }

    private void initPtr() {
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only when the list is scrolled to the top, no items
                // are being chosen and no empty or error view is showing.
                return mRecyclerView.isAtTop() && !isChoosing && !isShowError;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadRefreshData();
            }
        });
    }

    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRefreshData();
            }
        });
        // The helper places its loading and retry views inside the content frame. Its retry click
        // starts a fresh refresh.
        mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), mFrameLayout);
    }

    //--------------------------------------inventoryList--------------------------------

    void loadRefreshData() {
        // Hides any earlier empty or error view before the request, so a stale message does not
        // stay over the new result.
        hideInventoryEmptyView();
        // The full-screen loading view is shown only on the first load. Later refreshes keep the
        // current items visible and rely on the pull header.
        if (mInventoryList.size() == 0) {
            mLoadingHelper.showLoadingView();
        }
        // Clearing the cursor makes the next load-more depend on this refresh's response, not on
        // an older page.
        lastId = null;
        // Shows the pull-to-refresh header even when the refresh came from code. refreshComplete
        // in onRefreshSuccess or onRefreshFail hides it again.
        mPtrFrameLayout.autoRefresh();
        Observable<Result<InventoryBean>> netSource;
        // Refresh requests send an empty cursor; loadMoreData sends lastId instead.
        if (mInventoryType == INVENTORY_STEAM_TYPE) {
            netSource = RetrofitManager.getInstance(getActivity()).getGuessAPIService().getInventory("2", filter, "");
        } else {
            netSource = RetrofitManager.getInstance(getActivity()).getGuessAPIService().getInventory("1", filter, "");
        }
        netSourceCallback(netSource, true);
    }

    private void refreshResultSuccessCallback(InventoryBean resultBean) {
        if (mLoadingHelper != null) {
            mLoadingHelper.showContentView();
        }
        // An empty result in choose mode leaves choose mode and returns early.
        // setInventoryUnChoose(true) then starts another refresh. Outside choose mode the empty
        // view is shown and the list is still cleared.
        if (resultBean == null || resultBean.list == null || resultBean.list.size() == 0) {
            if (isChoosing) {
                ((MyInventoryActivity) getActivity()).setChooseState(false);
                setInventoryUnChoose(true);
                return;
            }
            // Tapping the hint under the empty text switches the parent activity to page index 1.
            if (mInventoryType == INVENTORY_766_TYPE) {
                showErrorView(getString(R.string.inventory_766_empty),getString(R.string.inventory_766_empty_hint), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MyInventoryActivity) getActivity()).setCurrentItem(1);
                    }
                });
            } else {
                showErrorView(getString(R.string.inventory_steam_empty), null, null);
                // The empty layout reloads on one tap and then drops its listener, so repeated
                // taps don't queue more requests. The next empty result sets it again.
                mEmptyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadRefreshData();
                        mEmptyLayout.setOnClickListener(null);
                    }
                });
            }
            // Only a null bean or list stops here after clearing the grid. A non-null empty list
            // falls through, so the bean, cursor and timer are still updated from it.
            if (resultBean == null || resultBean.list == null) {
                onRefreshSuccess(new ArrayList<Inventory>());
                mInventoryAdapter.notifyDataSetChanged();
                return;
            }
        }
        onRefreshSuccess(resultBean.list);
        // The bean holds the deposit limits and the current transition that the click handlers and
        // isMaxCountAndPrice read later.
        mInventoryBean = resultBean;
        if (isChoosing) {
            // Items chosen before the refresh may be gone or repriced, so the selection is trimmed
            // and re-totalled against the new list.
            resetChooseList(resultBean);
        }
        mInventoryAdapter.notifyDataSetChanged();
        lastId = resultBean.lastId;
        isHasMore(lastId);
        // Starts or stops the countdown to match the transition in the new bean.
        handleTransition();
    }

    /**
     * Keeps only chosen ids that still appear in the new list and rebuilds totalCount from their
     * current prices. For example, chosen {a, b} against a result with a at "1.5" and c leaves {a}
     * with a total of 1.50.
     */
    private void resetChooseList(InventoryBean resultBean) {
        totalCount = 0;
        List<String> idList = new ArrayList<>();
        for (Inventory inventory : resultBean.list) {
            for (String mChooseBotId : mChooseIdList) {
                if (inventory.id.equals(mChooseBotId)) {
                    idList.add(mChooseBotId);
                    totalCount += Float.parseFloat(inventory.price);
                    break;
                }
            }
        }
        mChooseIdList.clear();
        mChooseIdList.addAll(idList);
        mSelectedPieceText.setText("" + mChooseIdList.size());
        // Shown with two decimals as an absolute value, so float drift just below zero after
        // removals does not show a minus sign.
        mTotalPriceText.setText(String.format("%.2f", Math.abs(totalCount)));
    }

    /**
     * With no transition, any running timer is cancelled. A pending transition (status "0") with a
     * positive restTime replaces the timer with a new one. Any other status leaves the current
     * timer alone.
     */
    private void handleTransition() {
        if (mInventoryBean.currentTransition == null) {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            return;
        }
        if (mInventoryBean.currentTransition.status != null && mInventoryBean.currentTransition.status.equals("0")) {
            if (!TextUtils.isEmpty(mInventoryBean.currentTransition.restTime) &&
                    Integer.parseInt(mInventoryBean.currentTransition.restTime) > 0) {
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                // restTime is in seconds; for example, "30" gives a 30000 ms timer that ticks once
                // per second.
                mCountDownTimer = new MyStartCountDownTimer(1000 * Integer.parseInt(mInventoryBean.currentTransition.restTime));
                mCountDownTimer.start();
            }
        }
    }

    /**
     * Uses the same type parameter and filter as loadRefreshData, but sends lastId so the server
     * returns the next page.
     */
    private void loadMoreData() {
        Observable<Result<InventoryBean>> netSource;
        if (mInventoryType == INVENTORY_STEAM_TYPE) {
            netSource = RetrofitManager.getInstance(getActivity()).getGuessAPIService().getInventory("2", filter, lastId);
        } else {
            netSource = RetrofitManager.getInstance(getActivity()).getGuessAPIService().getInventory("1", filter, lastId);
        }
        netSourceCallback(netSource, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops ticks from writing into mInventoryBean after the view is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Appends the page and moves the cursor on. The countdown and choose list are left as they
     * are.
     */
    private void moreResultSuccessCallback(InventoryBean resultBean) {
        onMoreSuccess(resultBean.list);
        // The bean is replaced by the latest page, so limits and currentTransition come from that
        // page from now on.
        mInventoryBean = resultBean;
        lastId = resultBean.lastId;
        isHasMore(lastId);
    }

    private void showErrorView(String text, String hintText, View.OnClickListener onClickListener) {
        // The ViewStub is inflated on first use only. After that, the inflated layout is reused
        // and just made visible again.
        if (mEmptyLayout == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.empty_layout);
            // If the stub is missing and nothing was inflated yet, no error view is shown and the
            // flags below stay unchanged.
            if (stub == null) {
                return;
            }
            mEmptyLayout = stub.inflate();
            mEmptyText = (TextView) mEmptyLayout.findViewById(R.id.empty_text);
            mEmptyHintText = (TextView) mEmptyLayout.findViewById(R.id.empty_hint_text);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(text)) {
            mEmptyText.setVisibility(View.GONE);
        } else {
            mEmptyText.setVisibility(View.VISIBLE);
            mEmptyText.setText(text);
        }
        if (TextUtils.isEmpty(hintText)) {
            mEmptyHintText.setVisibility(View.GONE);
        } else {
            mEmptyHintText.setVisibility(View.VISIBLE);
            mEmptyHintText.setText(hintText);
        }
        // A null listener removes the hint's click handler and its background, so it shows as
        // plain text.
        mEmptyHintText.setOnClickListener(onClickListener);
        if (onClickListener == null) {
            mEmptyHintText.setBackgroundResource(0);
        }
        // Hiding the refresh layout and the button leaves the error view as the only content. The
        // flag blocks pull-to-refresh meanwhile.
        isShowError = true;
        mTransBtn.setVisibility(View.GONE);
        mPtrFrameLayout.setVisibility(View.GONE);
    }

    /**
     * Undoes showErrorView. The button comes back only outside choose mode, and only for
     * DISPLAY_ALL.
     */
    protected void hideInventoryEmptyView() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.GONE);
            mPtrFrameLayout.setVisibility(View.VISIBLE);
            if (!isChoosing) {
                if (displayType == DISPLAY_ALL) {
                    mTransBtn.setVisibility(View.VISIBLE);
                } else {
                    mTransBtn.setVisibility(View.GONE);
                }
            }
        }
        // Cleared even when no empty layout was ever inflated, so pull-to-refresh is allowed
        // again.
        isShowError = false;
    }

    //--------------------------------------check transition--------------------------------

    private void checkAllowed() {
        // The progress shown here is dismissed in both the success and the fail path.
        ProgressUtils.showProgress(getActivity(), getActivity().getString(R.string.checking));
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity())
                .getGuessAPIService().checkTransAllowed(), "econitem/tradeAllowed", false)
                .subscribe(new SimpleNetSubscriber<EmptyBean>(
                        ((IView) getActivity()), "econitem/tradeAllowed") {
                    @Override
                    protected void success(EmptyBean bean, String msg) {
                        super.success(bean, msg);
                        if (getActivity() != null) {
                            ProgressUtils.dismissProgress();
                            // Calls this fragment's own setChooseState, which shows the bottom bar
                            // and resets the selection.
                            setChooseState(true);
                        }
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        ProgressUtils.dismissProgress();
                        // 4001 offers account verification, 4002 opens the help page about trade
                        // settings, and 4003 only shows a toast. Other codes get just the base
                        // subscriber's handling.
                        switch (code) {
                            case 4001:
                                showCustomAlertDialog(getString(R.string.steam_account_verify_error_message),
                                        getString(R.string.go_to_verify), null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new SteamBindHelper(getActivity()).verifySteam();
                                    }
                                });
                                break;
                            case 4002:
                                showCustomAlertDialog(getString(R.string.steam_trans_setting_error_message),
                                        getString(R.string.go_to_set), null, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                CommonFragmentActivity.start(getActivity(),
                                                        GuessHelpFragment.class.getName(), null);
                                            }
                                        });
                                break;
                            case 4003:
                                toast(R.string.unhandled_transition_error_message);
                                break;
                        }
                    }
                });
    }

    /**
     * Sends the chosen ids as one comma-joined string (see getGoodsId). On success it opens the
     * transition dialog for the new transition.
     */
    private void depositInventory() {
        ProgressUtils.showProgress(getActivity(), getActivity().getString(R.string.transitioning));
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity())
                .getGuessAPIService().depositInventory(getGoodsId()), "econitem/deposit", false)
                .subscribe(new SimpleNetSubscriber<TransitionBean>(
                        ((IView) getActivity()), "econitem/deposit") {
                    @Override
                    protected void success(TransitionBean bean, String msg) {
                        super.success(bean, msg);
                        if (getActivity() != null) {
                            ProgressUtils.dismissProgress();
                            // true lets the dialog close after its countdown. The deposit listener
                            // leaves choose mode and refreshes on either outcome.
                            showTransitionDialog(bean.trans, new OnDepositTransitionFinishListener(), true);
                        }
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        ProgressUtils.dismissProgress();
                    }
                });
    }

    //--------------------------------------events--------------------------------

    /**
     * InventoryAdapter callback
     */
    @Override
    public void onItemClick(View v, int position) {
        // Outside choose mode a tap reopens a pending transition's dialog or, with none pending,
        // refreshes the list.
        if (!isChoosing) {
            if (mInventoryBean != null && mInventoryBean.currentTransition != null
                    && mInventoryBean.currentTransition.status != null && mInventoryBean.currentTransition.status.equals("0")) {
                showTransitionDialog(mInventoryBean.currentTransition, new OnTransitionFinishRefreshListener(), false);
            } else {
                loadRefreshData();
            }
        } else {
            // Toggles the tapped item: removing subtracts its price, adding adds it. For example,
            // choosing items priced "12.50" and "3" gives 15.50.
            if (mChooseIdList.contains(mInventoryList.get(position).id)) {
                mChooseIdList.remove(mInventoryList.get(position).id);
                totalCount -= Float.parseFloat(mInventoryList.get(position).price);
            } else {
                mChooseIdList.add(mInventoryList.get(position).id);

                // Only INVENTORY_STEAM_TYPE has deposit limits. The id is added before the check
                // so the count limits include the tapped item. On failure it is removed and the
                // checkbox is unchecked, so the total stays unchanged.
                if (mInventoryType == INVENTORY_STEAM_TYPE) {
                    if (isMaxCountAndPrice()) {
                        mChooseIdList.remove(mInventoryList.get(position).id);
                        if (v instanceof CheckBox) {
                            ((CheckBox) v).setChecked(false);
                        }
                        return;
                    }
                }
                totalCount += Float.parseFloat(mInventoryList.get(position).price);
            }
            // Redraws the grid so the adapter, which shares mChooseIdList, shows the new checked
            // states.
            mRecyclerView.notifyDataSetChanged();
            mSelectedPieceText.setText("" + mChooseIdList.size());
            mTotalPriceText.setText(String.format("%.2f", Math.abs(totalCount)));
        }
    }

    /**
     * The flag says whether the dialog should close when its countdown ends. The listener decides
     * what refresh follows.
     */
    private void showTransitionDialog(Transition transition, OnTransitionFinishListener onTransitionFinishListener, boolean shouldDismissAfterCountDown) {
        InventoryTransitionDialogFragment inventoryTransitionDialogFragment
                = InventoryTransitionDialogFragment.newInstance(transition, shouldDismissAfterCountDown);
        inventoryTransitionDialogFragment.setOnTransitionFinishListener(onTransitionFinishListener);
        inventoryTransitionDialogFragment.show(getActivity().getSupportFragmentManager(), "inventoryTransition");

    }

    /**
     * Used for a transition reopened from the list. Both outcomes reload this page and ask the
     * activity to refresh its other page.
     */
    private class OnTransitionFinishRefreshListener implements OnTransitionFinishListener {

        @Override
        public void onCancel() {
            loadRefreshData();
            ((MyInventoryActivity) getActivity()).setNeedRefreshAnotherPage(true);
        }

        @Override
        public void onFinish(TransitionBean bean) {
            loadRefreshData();
            ((MyInventoryActivity) getActivity()).setNeedRefreshAnotherPage(true);
        }
    }

    /**
     * Used after a new deposit. Both outcomes leave choose mode in the activity and here, mark the
     * other page for refresh and reload this one.
     */
    private class OnDepositTransitionFinishListener implements OnTransitionFinishListener {

        @Override
        public void onCancel() {
            ((MyInventoryActivity) getActivity()).setChooseState(false);
            ((MyInventoryActivity) getActivity()).setNeedRefreshAnotherPage(true);
            setInventoryUnChoose(true);
        }

        @Override
        public void onFinish(TransitionBean bean) {
            ((MyInventoryActivity) getActivity()).setChooseState(false);
            ((MyInventoryActivity) getActivity()).setNeedRefreshAnotherPage(true);
            setInventoryUnChoose(true);
        }
    }

    //--------------------------------------view--------------------------------

    private void netSourceCallback(Observable<Result<InventoryBean>> netSource, final boolean isRefresh) {
        // The tag includes the inventory type, so the two inventory pages use different tags.
        String tag = "econitem/inventory" + mInventoryType;
        DataProvider.getNormalNetObservable(netSource, tag, false)
                .subscribe(new SimpleNetSubscriber<InventoryBean>(this, tag) {
                    @Override
                    protected void success(InventoryBean bean, String msg) {
                        super.success(bean, msg);
                        // Skips UI updates when the response arrives after the fragment has
                        // detached.
                        if (getActivity() != null) {
                            if (isRefresh) {
                                refreshResultSuccessCallback(bean);
                            } else {
                                moreResultSuccessCallback(bean);
                            }
                        }
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        if (isRefresh) {
                            onRefreshFail(code, msg);
                        } else {
                            onMoreFail(code, msg);
                        }
                    }
                });
    }

    /**
     * The grid is not notified here. refreshResultSuccessCallback calls notifyDataSetChanged after
     * it has finished updating the state.
     */
    private void onRefreshSuccess(List<Inventory> list) {
        setListData(list);
        mPtrFrameLayout.refreshComplete();
    }

    private void onRefreshFail(int code, String msg) {
        // The retry view replaces the loading view only when the loading view is up, i.e. on a
        // first load with no items. Otherwise the old items stay on screen.
        if (mLoadingHelper != null && mLoadingHelper.isShowLoading()) {
            mLoadingHelper.showRetryView();
        }
        mPtrFrameLayout.refreshComplete();
        isHasMore(lastId);
        // For INVENTORY_STEAM_TYPE, codes 4001, 4002 and 4009 replace the list with an error view
        // whose hint button leads to account verification, the trade-settings help page, or an
        // in-app web page. Other codes and the other type get no error view.
        if (mInventoryType == INVENTORY_STEAM_TYPE) {
            switch (code) {
                case 4001:
                    mLoadingHelper.showContentView();
                    showErrorView(getString(R.string.steam_account_verify),
                            getString(R.string.inventory_steam_account_verify_hint), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new SteamBindHelper(getActivity()).verifySteam();
                                }
                            });
                    break;
                case 4002:
                    mLoadingHelper.showContentView();
                    showErrorView(getString(R.string.steam_trans_setting_error),
                            getString(R.string.steam_trans_setting_error_hint), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CommonFragmentActivity.start(getActivity(),
                                            GuessHelpFragment.class.getName(), null);
                                }
                            });
                    break;
                case 4009:
                    mLoadingHelper.showContentView();
                    showErrorView(getString(R.string.steam_trans_need_public),
                            getString(R.string.steam_trans_need_public_button), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String url = "http://bet.guess.example/about/inventory_tutorial.html";
                                    CommonWebViewActivity.start(getActivity(), url, "如何公开饰品库存");
                                }
                            });
                    break;
            }
        }
    }

    private void onMoreSuccess(List<Inventory> list) {
        // Ends the load-more state before appending, so the next scroll to the bottom can load
        // again.
        mRecyclerView.loadMoreComplete();
        addListData(list);
    }

    private void onMoreFail(int code, String msg) {
        mRecyclerView.loadMoreError();
    }

    /**
     * Both buttons close the dialog first and then run their optional listener. checkAllowed
     * passes no cancel listener.
     */
    private void showCustomAlertDialog(String message, String sureText, final View.OnClickListener cancelListener, final View.OnClickListener sureListener) {
        final GuessAlertDialog verifyDialog = new GuessAlertDialog(getActivity());
        verifyDialog.setMessage(message);
        verifyDialog.hideTitleTv();
        verifyDialog.setCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyDialog.hideDialog();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
        verifyDialog.setSureBtn(sureText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyDialog.hideDialog();
                if (sureListener != null) {
                    sureListener.onClick(v);
                }
            }
        });
        verifyDialog.showDialog();
    }

    private void setListData(List<Inventory> listData) {
        if (mInventoryList == null) {
            mInventoryList = new ArrayList<>();
        }
        // Changes the list in place so the adapter, which holds the same instance, sees the new
        // items.
        mInventoryList.clear();
        mInventoryList.addAll(listData);
    }

    private void addListData(List<Inventory> listData) {
        if (mInventoryList == null) {
            mInventoryList = new ArrayList<>();
        }
        // Unlike setListData, this notifies the adapter itself.
        mInventoryList.addAll(listData);
        if (mInventoryAdapter != null) {
            mInventoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The no-more state comes from EsportUtils.isHasMore on the cursor. It stops or re-enables
     * load-more at the bottom of the grid.
     */
    private void isHasMore(String lastId) {
        if (EsportUtils.isHasMore(lastId)) {
            mRecyclerView.setNoMore(false);
        } else {
            mRecyclerView.setNoMore(true);
        }
    }

    /**
     * Joins the chosen ids with commas and drops the trailing comma; ["a", "b"] gives "a,b", and
     * an empty list gives "".
     */
    private String getGoodsId() {
        String s;
        if (mChooseIdList.size() == 0) {
            s = "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (String id : mChooseIdList) {
                sb.append(id).append(",");
            }
            s = sb.substring(0, sb.length() - 1);
        }
        return s;
    }

    /**
     * Checks run in order and the first failure shows its toast and returns true: per-deposit
     * count, remaining total count, per-deposit price, remaining total price. All limits are
     * strings in mInventoryBean parsed on each call.
     */
    private boolean isMaxCountAndPrice() {
        boolean isMax = false;
        if (mChooseIdList.size() > Integer.parseInt(mInventoryBean.goodsCountMax)) {
            toast(getString(R.string.deposit_once_count_hint) + mInventoryBean.goodsCountMax + getString(R.string.piece));
            isMax = true;
        } else if (mChooseIdList.size() > Integer.parseInt(mInventoryBean.totalCountMax) - Integer.parseInt(mInventoryBean.currentCount)) {
            if (Integer.parseInt(mInventoryBean.totalCountMax) - Integer.parseInt(mInventoryBean.currentCount) <= 0) {
                toast(getString(R.string.deposit_total_count_already_hint));
            } else {
                toast(String.format(getString(R.string.deposit_total_count_hint),
                        Integer.parseInt(mInventoryBean.totalCountMax) - Integer.parseInt(mInventoryBean.currentCount)));
            }
            isMax = true;
        } else if (totalCount > Float.parseFloat(mInventoryBean.goodsPriceMax)) {
            toast(getString(R.string.deposit_once_price_hint) + mInventoryBean.goodsPriceMax);
            isMax = true;
        } else if (totalCount > Float.parseFloat(mInventoryBean.totalPriceMax) - Float.parseFloat(mInventoryBean.currentPrice)) {
            if (Float.parseFloat(mInventoryBean.totalPriceMax) - Float.parseFloat(mInventoryBean.currentPrice) <= 0) {
                toast(getString(R.string.deposit_total_price_already_hint));
            } else {
                toast(String.format(getString(R.string.deposit_total_price_hint),
                        Float.parseFloat(mInventoryBean.totalPriceMax) - Float.parseFloat(mInventoryBean.currentPrice)));
            }
            isMax = true;
        }
        return isMax;
    }

    //--------------------------------------choosing--------------------------------

    public void setChooseState(boolean isChoosing) {
        // The flag is set before setInventoryChoose, which also sets it, so resetChooseList can
        // run during a refresh in choose mode.
        this.isChoosing = isChoosing;
        if (isChoosing) {
            setInventoryChoose();
        } else {
            setInventoryUnChoose(false);
        }
    }

    private void setInventoryChoose() {
        // The bottom-bar views are looked up and wired once. Later choose sessions reuse them.
        if (mBottomLayout == null) {
            mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
            mSelectedPieceText = (TextView) findViewById(R.id.selected_piece);
            mTotalPriceText = (TextView) findViewById(R.id.total_price);
            mSendTradeOffer = (TextView) findViewById(R.id.send_trade_offer);
            if (mInventoryType == INVENTORY_766_TYPE) {
                mSendTradeOffer.setText(getString(R.string.go_to_retrieve));
            } else {
                mSendTradeOffer.setText(getString(R.string.go_to_deposit));
            }
            mSendTradeOffer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The send button first reopens any pending transition. With nothing chosen it
                    // only shows a hint toast.
                    if (mInventoryBean != null && mInventoryBean.currentTransition != null && mInventoryBean.currentTransition.status != null
                            && mInventoryBean.currentTransition.status.equals("0")) {
                        showTransitionDialog(mInventoryBean.currentTransition, new OnTransitionFinishRefreshListener(), false);
                    } else if (mChooseIdList.size() == 0) {
                        if (mInventoryType == INVENTORY_766_TYPE) {
                            toast(getString(R.string.retrieve_hint));
                        } else {
                            toast(getString(R.string.deposit_hint));
                        }
                    } else {
                        // 0 equals INVENTORY_766_TYPE: retrieval goes through the bot chooser with
                        // the joined ids, and its result comes back in onActivityResult.
                        if (mInventoryType == 0) {
                            Intent intent = new Intent(getActivity(), GuessChooseBotActivity.class);
                            intent = intent.putExtra("goods_id", getGoodsId());
                            startActivityForResult(intent, GET_BOT_REQUEST_CODE);
                        } else {
                            // Deposits are checked against the limits again before the request,
                            // since the limits may have changed on refresh.
                            if (!isMaxCountAndPrice()) {
                                depositInventory();
                            }
                        }
                    }
                }
            });
        }

        ((MyInventoryActivity) getActivity()).setChooseState(true);
        // Each choose session starts with no selection and a zero total. The grid is redrawn so
        // the adapter shows checkboxes.
        isChoosing = true;
        mInventoryAdapter.setChoosing(true);
        mInventoryAdapter.notifyDataSetChanged();
        mTransBtn.setVisibility(View.GONE);
        mChooseIdList.clear();
        totalCount = 0;
        mSelectedPieceText.setText("" + mChooseIdList.size());
        mTotalPriceText.setText(String.format("%.2f", Math.abs(totalCount)));
        mBottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * mBottomLayout is assigned only in setInventoryChoose, so this expects choose mode to have
     * been entered once. The chosen ids are kept until the next setInventoryChoose clears them.
     */
    private void setInventoryUnChoose(boolean shouldRefresh) {
        isChoosing = false;
        mInventoryAdapter.setChoosing(false);
        mInventoryAdapter.notifyDataSetChanged();
        if (displayType == DISPLAY_ALL) {
            mTransBtn.setVisibility(View.VISIBLE);
        } else {
            mTransBtn.setVisibility(View.GONE);
        }
        mBottomLayout.setVisibility(View.GONE);
        // Only the transition and bot-result paths ask for a refresh. setChooseState(false) just
        // restores the normal view.
        if (shouldRefresh) {
            loadRefreshData();
        }
    }

    /**
     * The dialog gets the previous selection so it can show it. Any finish, even with no
     * selection, triggers a refresh.
     */
    public void showFilterOptionsDialog(FilterOptionTypeBean filterOptionTypeBean) {
        FilterOptionDialogFragment filterOptionDialogFragment = FilterOptionDialogFragment.newInstance(filterOptionTypeBean, mSelectedFilterOptionTypeBean);
        filterOptionDialogFragment.setOnFilterSelectedFinishListener(new FilterOptionDialogFragment.OnFilterSelectedFinishListener() {
            @Override
            public void onSelectedFinish(FilterOptionTypeBean mSelectedFilterOptionTypeBean) {
                InventoryFragment.this.mSelectedFilterOptionTypeBean = mSelectedFilterOptionTypeBean;
                // A null selection keeps the old filter. Otherwise each type with a first option
                // adds a "type_id":"option id" pair, giving for example {"3":"5","4":"7"}. With no
                // usable option the "{" is cut away and filter becomes empty with no closing
                // brace.
                if (mSelectedFilterOptionTypeBean!=null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("{");
                    for (FilterType filterType : mSelectedFilterOptionTypeBean.list) {
                        if (filterType.options.size() != 0 && filterType.options.get(0) != null) {
                            stringBuilder.append("\"").append(filterType.type_id)
                                    .append("\":\"").append(filterType.options.get(0).id).append("\",");
                        }
                    }
                    filter = stringBuilder.substring(0, stringBuilder.length() - 1);
                    if (!TextUtils.isEmpty(filter)) {
                        filter += "}";
                    }
                }
                loadRefreshData();
            }
        });
        filterOptionDialogFragment.show(getActivity().getSupportFragmentManager(), "inventoryTransition");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GET_BOT_REQUEST_CODE) {
            switch (resultCode) {
                // 100 ends choose mode, marks the other page for refresh and reloads. 101 does
                // nothing. Any other result code reloads and marks the other page but stays in
                // choose mode.
                case 100:
                    ((MyInventoryActivity) getActivity()).setChooseState(false);
                    ((MyInventoryActivity) getActivity()).setNeedRefreshAnotherPage(true);
                    setInventoryUnChoose(true);
                    break;
                case 101:
                    break;
                default:
                    ((MyInventoryActivity) getActivity()).setNeedRefreshAnotherPage(true);
                    loadRefreshData();
                    break;
            }
        }
    }

    /**
     * Counts down in one-second steps. Each tick writes the whole seconds left back into the
     * current transition's restTime, so the bean holds the current remaining time when it is later
     * passed to showTransitionDialog.
     */
    private class MyStartCountDownTimer extends CountDownTimer {

        public MyStartCountDownTimer(long leftTime) {
            super(leftTime, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mInventoryBean.currentTransition.restTime = "" + millisUntilFinished / 1000;
        }

        @Override
        public void onFinish() {
            // Set to "0" at the end because the last tick may leave a value above zero.
            mInventoryBean.currentTransition.restTime = "0";
        }

    }
}
