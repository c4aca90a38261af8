/*
 * Lets the user keep a locally cached list of players, check two of them and open a comparison
 * page for them. onActivityCreated binds the cached list, builds a side popup for finding and
 * adding players, and then requests the server's grouped gamer list to fill that popup. Taps in
 * the cached list reach mCheckArray and the inherited mCheckedIds through the list adapter's
 * listener, and the compare button is enabled only when exactly two players are checked. Changes
 * made in the popup trigger setCompareData, which re-reads the cache. The compare button builds a
 * query string from the checked players and either opens the page directly or passes it to
 * judgeLaunchCompareDetail.
 */
package com.tortatix.esports.ui.data.compare;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.callback.OnCheckedChangedListener;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.base.utils.StartActHelper;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewFragment;
import com.tortatix.esports.ui.data.compare.bean.CompareSearchModel;
import com.tortatix.esports.ui.data.compare.bean.PlayerBean;
import com.tortatix.esports.ui.data.compare.bean.PlayerModel;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.ScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class PlayerEditFragment extends CompareEditFragment implements View.OnClickListener {
    private InputMethodManager mInputMethodManager;
    private ExpandableStickyListHeadersListView mChooseListView;
    private ScrollListView mCompareListView;
    private PopupWindow mPopupWindow;
    private EditText mSearchEdit;
    private TextView mCloseText;
    private TextView mAddBtn;
    private TextView mCompareBtn;
    private TextView mInfoText;
    private TextView mNoDataText;
    private LinearLayout mInfoLayout;
    private LinearLayout mNoDataLayout;
    private PlayerEditListAdapter mPlayerEditListAdapter;
    private View mRootView;
    private PlayerExpandableAdapter mPlayerExpandableAdapter;
    /**
     * Full server list from loadCompareGamerList, kept so resetPopWindow can restore it after a
     * search is cleared.
     */
    private List<PlayerBean> mPlayerBeanList = new ArrayList<>();
    /**
     * Grouped search results; created in initSearch and refilled on each successful search.
     */
    private List<PlayerBean> mSearchedBeanList;
    /**
     * After the first tap this is the list adapter's own check array, held by reference, so the
     * adapter's later changes show up here; keys and values are both row positions in the cached
     * list.
     */
    private SparseIntArray mCheckArray;
    /**
     * 0 selects setCoverCompareUI, and any other value selects setCompetitionCompareUI.
     */
    private int mLaunchFrom = 0;

    /**
     * Stores launchFrom under "compare_from", which onActivityCreated reads back; the fragment
     * needs these arguments, so it should be created through this factory.
     */
    public static Fragment init(Context context, int launchFrom) {
        Bundle bundle = new Bundle();
        bundle.putInt("compare_from", launchFrom);
        return Fragment.instantiate(context, PlayerEditFragment.class.getName(), bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_player_data, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLaunchFrom = getArguments().getInt("compare_from");
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The order matters: init creates the list adapter and views, and initPopWindow creates
        // mPlayerExpandableAdapter. loadCompareGamerList uses both adapters synchronously, so it
        // must run last.
        init();
        initPopWindow();
        if (mLaunchFrom == 0) {
            setCoverCompareUI();
        } else {
            setCompetitionCompareUI();
        }
        loadCompareGamerList();
    }

    @Override
    protected void consumeObservable(RxEvent event) {
        super.consumeObservable(event);
        // Event type 11 resets every check: it empties the shared array, disables the compare
        // button, redraws the popup list and reloads the cache.
        if (event.getEventType() == 11) {
            if (mCheckArray != null) {
                mCheckArray.clear();
            }
            // Same disabled background as refreshCompareBtn uses when fewer or more than two
            // players are checked.
            mCompareBtn.setBackgroundResource(R.drawable.rect_green_4c2b9c2c_solid);
            mCompareBtn.setClickable(false);
            // Clears the same array that mCheckArray refers to, if the adapter has already handed
            // it over.
            mPlayerEditListAdapter.clearCheck();
            mPlayerExpandableAdapter.notifyDataSetChanged();
            setCompareData();
        }

    }

    protected void init() {
        mCompareListView = (ScrollListView) mRootView.findViewById(R.id.compare_list);
        if (mPlayerEditListAdapter == null) {
            mPlayerEditListAdapter = new PlayerEditListAdapter(getActivity());
        }
        mCompareListView.setAdapter(mPlayerEditListAdapter);
        mPlayerEditListAdapter.setOnCheckedChangedListener(new OnCheckedChangedListener() {
            @Override
            public void onCheckedChanged(SparseIntArray array) {
                // The adapter passes its own deleteArray, so this assignment shares the object
                // rather than copying it.
                mCheckArray = array;
                refreshCompareBtn();
                reloadCheckedIds();
            }
        });
        mInfoLayout = (LinearLayout) mRootView.findViewById(R.id.info_layout);
        mInfoText = (TextView) mRootView.findViewById(R.id.info);
        mAddBtn = (TextView) mRootView.findViewById(R.id.add_btn);
        mCompareBtn = (TextView) mRootView.findViewById(R.id.compare_btn);
        mAddBtn.setOnClickListener(this);
        mCompareBtn.setOnClickListener(this);
        // The button starts disabled and stays so until refreshCompareBtn sees exactly two checks.
        mCompareBtn.setClickable(false);
        mNoDataLayout = (LinearLayout) mRootView.findViewById(R.id.no_data_layout);
        mNoDataText = (TextView) mRootView.findViewById(R.id.no_data_text);
        mNoDataText.setText(getString(R.string.no_person_data));
    }

    private void refreshCompareBtn() {
        // Only a count of exactly two enables comparison; zero, one, or more than two (possible in
        // patch edit mode) keep the button disabled.
        if (mCheckArray == null || mCheckArray.size() != 2) {
            mCompareBtn.setBackgroundResource(R.drawable.rect_green_4c2b9c2c_solid);
            mCompareBtn.setClickable(false);
        } else {
            mCompareBtn.setBackgroundResource(R.drawable.rect_green_2b9c2c_solid);
            mCompareBtn.setClickable(true);
        }
    }

    /**
     * Rebuilds mCheckedIds from scratch in the array's ascending key order, so index k in
     * mCheckedIds matches index k in mCheckArray. For example, checks on rows 3 and 0 give keys
     * 0,3 and ids [steam id of row 0, steam id of row 3]; the popup listener relies on this
     * pairing.
     */
    private void reloadCheckedIds() {
        mCheckedIds.clear();
        for (int i = 1; i <= mCheckArray.size(); i++) {
            // valueAt returns the stored position, which equals the key, so this fetches the
            // checked row's bean.
            PlayerBean teamBean = (PlayerBean) mPlayerEditListAdapter.getItem(mCheckArray.valueAt(i - 1));
            mCheckedIds.add(teamBean.getSteamId());
        }
    }

    private void initChooseView(View view) {
        mCloseText = (TextView) view.findViewById(R.id.close);
        mCloseText.setOnClickListener(this);
        mSearchEdit = (EditText) view.findViewById(R.id.search_edit);
        mChooseListView = (ExpandableStickyListHeadersListView) view.findViewById(R.id.player_list);
        if (mPlayerExpandableAdapter == null) {
            mPlayerExpandableAdapter = new PlayerExpandableAdapter(getActivity());
        }
        mChooseListView.setAdapter(mPlayerExpandableAdapter);
        // Tapping a group header toggles that group between collapsed and expanded.
        mChooseListView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
                if (mChooseListView.isHeaderCollapsed(headerId)) {
                    mChooseListView.expand(headerId);
                } else {
                    mChooseListView.collapse(headerId);
                }
            }
        });
        mPlayerExpandableAdapter.setOnCheckedChangedListener(new OnCheckedChangedListener() {
            @Override
            public void onCheckedChanged(SparseIntArray array) {
                // drop checks of players that are no longer saved
                for (int i = mCheckedIds.size() - 1; i >= 0; i--) {
                    if (!PlayerBean.isSaved(mCheckedIds.get(i))) {
                        mCheckArray.delete(mCheckArray.keyAt(i));
                    }
                }
                // The compare list is then reloaded from the cache, so it reflects the player just
                // added or removed.
                refreshCompareBtn();
                setCompareData();
            }
        });
    }

    private void initSearch() {
        mSearchedBeanList = new ArrayList<>();

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit triggers a search; an empty field sends onSearch an empty keyword,
                // which restores the full list instead of calling the server.
                onSearch(s.toString());
            }
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key, or an unspecified action such as a plain Enter, searches with
                // the trimmed text and hides the keyboard; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    onSearch(v.getText().toString().trim());
                    closeSoftKeyboard();
                    return true;
                }
                return false;
            }
        });
    }

    private void onSearch(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity())
                    .getDataAPIService().getCompareSearch(keyword), "self/search/compareSearch", false).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new SimpleNetSubscriber<CompareSearchModel>(PlayerEditFragment.this, "self/search/compareSearch") {
                @Override
                protected void success(CompareSearchModel compareSearchModel, String message) {
                    super.success(compareSearchModel, message);
                    if (mPlayerExpandableAdapter != null) {
                        mPlayerExpandableAdapter.clear();
                    }
                    if (mSearchedBeanList != null) {
                        mSearchedBeanList.clear();
                    }
                    if (compareSearchModel != null) {
                        // Results are grouped by typeId. Pro results get 1 and ordinary players
                        // get the next number, but typeId grows only after a non-empty group: with
                        // no pro results, ordinary players get typeId 1.
                        int typeId = 1;
                        if (compareSearchModel.getProList() != null && compareSearchModel.getProList().size() > 0) {
                            for (PlayerBean dataBean : compareSearchModel.getProList()) {
                                PlayerBean playerBean = new PlayerBean();
                                // Each result is copied into a new bean before it gets its group
                                // id and label, so the response objects are left unmodified.
                                playerBean.setPlayerBean(dataBean);
                                playerBean.setTypeId(typeId);
                                playerBean.setType(getString(R.string.career_player));
                                mSearchedBeanList.add(playerBean);
                            }
                            typeId++;
                        }
                        if (compareSearchModel.getPlayerList() != null && compareSearchModel.getPlayerList().size() > 0) {
                            for (PlayerBean dataBean : compareSearchModel.getPlayerList()) {
                                PlayerBean playerBean = new PlayerBean();
                                playerBean.setPlayerBean(dataBean);
                                playerBean.setTypeId(typeId);
                                playerBean.setType(getString(R.string.player));
                                mSearchedBeanList.add(playerBean);
                            }
                            typeId++;
                        }
                    }
                    // Runs even when the model is null, so a failed parse shows an empty list
                    // rather than stale results.
                    mPlayerExpandableAdapter.initData(mSearchedBeanList);
                }

                @Override
                protected void fail(int code, String message) {
                    super.fail(code, message);
                }
            });
        } else {
            resetPopWindow();
        }
    }

    private void closeSoftKeyboard() {
        if (mInputMethodManager != null && mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
        }
    }

    private void setCoverCompareUI() {
    }

    private void setCompetitionCompareUI() {

    }

    private void loadCompareGamerList() {
        // Sends the logged-in user's steam id, or an empty string when there is none.
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity())
                .getDataAPIService().getCompareGamerList(TextUtils.isEmpty(UserManager.getInstance(getActivity()).getUserInfo().getSteamId()) ? "" : UserManager.getInstance(getActivity()).getUserInfo().getSteamId()), "self/player/compareGamerList", false).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new SimpleNetSubscriber<PlayerModel>(PlayerEditFragment.this, "self/player/compareGamerList") {
            @Override
            protected void success(PlayerModel playerModel, String message) {
                super.success(playerModel, message);
                if (mPlayerBeanList != null) {
                    mPlayerBeanList.clear();
                }
                if (playerModel != null && playerModel.getList() != null && playerModel.getList().size() > 0) {
                    // Each PlayerItem becomes one group: typeId 1, 2, 3… in response order, with
                    // getIndexType as the header label.
                    int typeId = 1;
                    for (PlayerModel.PlayerItem playerItem : playerModel.getList()) {
                        for (PlayerBean dataBean : playerItem.getData()) {
                            PlayerBean playerBean = new PlayerBean();
                            playerBean.setPlayerBean(dataBean);
                            playerBean.setTypeId(typeId);
                            playerBean.setType(playerItem.getIndexType());
                            mPlayerBeanList.add(playerBean);
                        }
                        typeId++;
                    }
                }
                // Creates the adapter if the popup has not created one yet, so initData below has
                // a target.
                if (mPlayerExpandableAdapter != null) {
                    mPlayerExpandableAdapter.clear();
                } else {
                    mPlayerExpandableAdapter = new PlayerExpandableAdapter(getActivity());
                }
                mPlayerExpandableAdapter.initData(mPlayerBeanList);
            }

            @Override
            protected void fail(int code, String message) {
                super.fail(code, message);
            }
        });
        // Fills the popup immediately with whatever mPlayerBeanList currently holds, independent
        // of the callback, and shows the cached compare list.
        mPlayerExpandableAdapter.initData(mPlayerBeanList);
        setCompareData();
    }

    private void setCompareData() {
        // The compare list always mirrors PlayerBean's cache; adding or deleting players elsewhere
        // shows up only after this is called.
        mPlayerEditListAdapter.setList(PlayerBean.getCacheList());
        hasCompareData(mPlayerEditListAdapter.getCount() > 0);
    }

    /**
     * When has is true the list and info bar are shown and the no-data view is hidden; when false,
     * the reverse.
     */
    private void hasCompareData(boolean has) {
        mNoDataLayout.setVisibility(has ? View.GONE : View.VISIBLE);
        mInfoText.setVisibility(has ? View.VISIBLE : View.GONE);
        mInfoLayout.setVisibility(has ? View.VISIBLE : View.GONE);
        mCompareListView.setVisibility(has ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismissPopWindow();
                break;
            case R.id.add_btn:
                showPopWindow();
                break;
            case R.id.compare_btn:
                // The popup is closed first so the comparison page is not opened behind it.
                dismissPopWindow();
                beginCompare();
                break;
            default:
                break;
        }
    }

    private void beginCompare() {
        StringBuilder ids = new StringBuilder();
        StringBuilder compareUrl = new StringBuilder();
        boolean noNeedGetGames = true;
        boolean isPro = true;
        List<String> nameList = new ArrayList<>();
        // a single non-pro player switches the whole comparison to steam data
        for (int i = 0; i < mCheckArray.size(); i++) {
            if ("0".equals(((PlayerBean) mPlayerEditListAdapter.getItem(mCheckArray.get(mCheckArray.keyAt(i)))).getIsPro())) {
                isPro = false;
                break;
            }
        }
        compareUrl.append(isPro ? "http://api.compare.example/static/player_compare.html?" : "http://api.compare.example/static/steam_compare.html?");
        // The index counts from 1 so parameters read player1Id, player2Id. For pro ids 7 and 9 the
        // query becomes "player1Id=7&player2Id=9" and ids becomes "7,9".
        for (int i = 1; i <= mCheckArray.size(); i++) {
            PlayerBean playerBean = (PlayerBean) mPlayerEditListAdapter.getItem(mCheckArray.get(mCheckArray.valueAt(i - 1)));
            if (isPro) {
                compareUrl.append("player").append(i).append("Id=").append(playerBean.getPlayerId());
            } else {
                compareUrl.append("steamId").append(i).append("=").append(playerBean.getSteamId());
            }
            ids.append(isPro ? playerBean.getPlayerId() : playerBean.getSteamId());
            if (i < mCheckArray.size()) {
                compareUrl.append("&");
                ids.append(",");
            }
            // noNeedGetGames stays true only if every checked player has at least 30 games of the
            // counted kind: pro games for pro comparisons, ordinary games otherwise.
            if (isPro) {
                if (playerBean.getProGames() < 30) {
                    noNeedGetGames = false;
                }
            } else {
                if (playerBean.getGames() < 30) {
                    noNeedGetGames = false;
                }
            }
            nameList.add(playerBean.getName());
        }
        // If all players have enough games, the page opens directly with a title matching its
        // mode. Otherwise judgeLaunchCompareDetail receives the ids, "1" for pro or "0" for steam,
        // the URL and the names.
        if (noNeedGetGames) {
            CommonWebViewFragment.start(getActivity(), compareUrl.toString(), isPro ? getString(R.string.career_data_compare) : getString(R.string.person_data_compare), true, true, LoadingHelper.THEME_TYPE.DATA_THEME);
        } else {
            judgeLaunchCompareDetail(ids.toString(), isPro ? "1" : "0", compareUrl.toString(), nameList);
        }
    }

    public void onEditClick() {
        // Opens the batch edit screen for the cached players, with no arguments.
        StartActHelper.startAct(getActivity(), PlayerPatchEditFragment.class.getName(), null);
    }

    private void initPopWindow() {
        View popView = View.inflate(getActivity(), R.layout.layout_choose_player, null);
        // The popup is 85% of the screen width (1080 px gives 918) and full height; the final true
        // makes it focusable so the search field can take input.
        mPopupWindow = new PopupWindow(popView, (int) (LayoutUtil.getScreenWidth(getActivity()) * 0.85), ViewGroup.LayoutParams.MATCH_PARENT, true);
        popView.setBackgroundColor(Color.WHITE);
        mPopupWindow.setContentView(popView);
        // Outside touches do not dismiss the popup, so it closes through the close button or the
        // compare button.
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        initChooseView(popView);
        // initSearch needs mSearchEdit, which initChooseView assigns, so this order is required.
        initSearch();
    }

    public void showPopWindow() {
        if (mPopupWindow == null) {
            initPopWindow();
        }
        // Clearing the text fires afterTextChanged with an empty keyword, which calls
        // resetPopWindow, so each opening shows the full list.
        mSearchEdit.setText("");
        // Anchored at the top-right, pushed down by the status bar height so the popup does not
        // sit beneath it; mInfoText only supplies a window token.
        mPopupWindow.showAtLocation(mInfoText, Gravity.TOP | Gravity.RIGHT, 0, LayoutUtil.getStatusBarHeight(getActivity()));
    }

    public void dismissPopWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Replaces any search results with the full server list.
     */
    public void resetPopWindow() {
        mPlayerExpandableAdapter.clear();
        mPlayerExpandableAdapter.initData(mPlayerBeanList);
    }
}
