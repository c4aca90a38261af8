/*
 * Lets the user pick two esports teams to compare. A main grid shows the teams held in TeamBean's
 * cache, and checking exactly two of them enables the compare button. An add button opens a side
 * popup where teams can be picked from a server list filtered by area tag, or from a keyword
 * search. onActivityCreated builds the main grid first and then the popup, which creates the
 * adapters the network callbacks use. It then loads the default teams, only on the first launch
 * recorded in shared preferences, and then the full compare list. The paths that change the saved
 * teams end in setCompareData, which reloads the main grid from the cache.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tools.utils.LayoutUtil;
import com.tortatix.esports.R;
import com.tortatix.esports.base.callback.OnCheckedChangedListener;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.base.utils.SharedPreferencesUtil;
import com.tortatix.esports.base.utils.StartActHelper;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewFragment;
import com.tortatix.esports.ui.data.compare.bean.TeamBean;
import com.tortatix.esports.ui.data.search.ComplexSearchModel;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.ScrollGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @Description 编辑战队
 */
public class TeamEditFragment extends CompareEditFragment implements View.OnClickListener {
    private final static String TAG = "TeamEditFragment";
    /**
     * Shared-preference key; a missing or true value means the default-team request has not run
     * yet, and loadDefaultTeamData writes false before sending it.
     */
    private final static String FIRST_LAUNCH_TEAM_EDIT = "first_launch_team_edit";

    private View mRootView;
    // 要发送数据的Grid
    private ScrollGridView mCompareGridView;
    /**
     * Adapter for the main grid, built with false unlike the popup's adapter; setCompareData
     * refills it from TeamBean.getCacheList().
     */
    private TeamEditGridAdapter mCompareGridAdapter;
    private TextView mAddBtn;
    private TextView mCompareBtn;
    private LinearLayout mNoDataLayout;
    private TextView mNoDataText;

    /**
     * Shown only when the main grid has teams; it is also the anchor view the popup is shown
     * against.
     */
    private TextView mInfoText;
    // 选择战队的
    private EditText mSearchEdit;
    /**
     * Teams of type id 1 pulled out of the latest search response; cleared and refilled on each
     * successful search.
     */
    private List<TeamBean>mSearchedBeanList;
    private GridView mChooseTeamGrid;
    private GridView mAreaGrid;

    private TextView mCloseText;

    private TextView mChooseText;

    /**
     * 0 when opened from the cover and 1 from a match detail, read from the "compare_from"
     * argument.
     */
    private int mLaunchFrom = 0;

    /**
     * Popup grid adapter, created with true and put in patch-edit mode; it holds either the server
     * list filtered by mTag or the search results.
     */
    private TeamEditGridAdapter mChooseTeamGridAdapter;
    private AreaGridAdapter mAreaGridAdapter;

    // 其它
    private SparseIntArray mCheckArray;
    private InputMethodManager mInputMethodManager;
    private PopupWindow mPopupWindow;

    /**
     * Area tag sent with the compare-team-list request and passed to filter. It is empty while the
     * full list is fetched, becomes "0" once that list arrives, and is set from the area grid
     * position on each tap.
     */
    private String mTag = "";
    /**
     * Full team list returned for the empty tag; resetPopWindow refills the popup grid from it
     * after a search is cleared. It is created in initChooseView, so it only exists once the popup
     * has been built.
     */
    private List<TeamBean>mServerList;

    /**
     * 获取Fragment
     * @param context
     * @param from 0:从封面进入  1:从比赛详情进入(比赛不确定)
     * @return Fragment
     */
    public static Fragment init(Context context, int from) {
        // Callers must create the fragment here, since onActivityCreated reads "compare_from" from
        // getArguments() and needs this bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("compare_from", from);
        Fragment fragment = Fragment.instantiate(context, TeamEditFragment.class.getName(), bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_team_data, container, false);

        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getInt yields 0 when the key is absent, which selects the cover path.
        mLaunchFrom = getArguments().getInt("compare_from");
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Order matters: the main grid comes first and then the popup, both before the two loads.
        // The load callbacks call into mCompareGridAdapter, mChooseTeamGridAdapter and
        // mAreaGridAdapter, and mServerList is only created inside initPopWindow.
        initContentView();
        initPopWindow();

        if(mLaunchFrom == 0) {
            setCoverCompareUI();
        } else {
            setCompetitionCompareUI();
        }

        // 加载默认的(只有一次)
        loadDefaultTeamData();

        // 加载供搜索的
        mTag = "";
        // mTag was just set empty, so the response is also stored as the full list through
        // setAllTeamBeanList and mServerList.
        loadCompareTeamList();
    }

    @Override
    protected void consumeObservable(RxEvent event) {
        super.consumeObservable(event);
        // For this event type every check is dropped and the compare button is disabled, so a
        // stale selection cannot reach beginCompare. Both grids are then redrawn, the main one
        // from the cache.
        if(event.getEventType() == 12) {
            if(mCheckArray != null) {
                mCheckArray.clear();
            }

            mCompareBtn.setBackgroundResource(R.drawable.rect_green_4c2b9c2c_solid);
            mCompareBtn.setClickable(false);

            mCompareGridAdapter.clearCheck();
            mChooseTeamGridAdapter.notifyDataSetChanged();

            setCompareData();
        }
    }

    /**
     * Binds the main grid and its buttons; the check listener keeps mCheckArray, the compare
     * button and the parent's mCheckedIds in step with every check change.
     */
    protected void initContentView() {
        mCompareGridView = (ScrollGridView) mRootView.findViewById(R.id.grid_view);

        if (mCompareGridAdapter == null) {
            mCompareGridAdapter = new TeamEditGridAdapter(getActivity(), false);
        }

        mCompareGridView.setAdapter(mCompareGridAdapter);

        mCompareGridAdapter.setOnCheckedChangedListener(new OnCheckedChangedListener() {
            @Override
            public void onCheckedChanged(SparseIntArray checkArray) {
                // The array passed by the adapter is kept as is; its values are adapter positions,
                // read back in reloadCheckedIds and beginCompare.
                mCheckArray = checkArray;
                refreshCompareBtn();
                reloadCheckedIds();
            }
        });

        mNoDataLayout = (LinearLayout) mRootView.findViewById(R.id.no_data_layout);
        mInfoText = (TextView) mRootView.findViewById(R.id.info);
        mAddBtn = (TextView) mRootView.findViewById(R.id.add_btn);
        mCompareBtn = (TextView) mRootView.findViewById(R.id.compare_btn);
        mAddBtn.setOnClickListener(this);
        mCompareBtn.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so disabling must come after it;
        // refreshCompareBtn re-enables the button once two teams are checked.
        mCompareBtn.setClickable(false);

        // 无数据
        mNoDataText = (TextView) mRootView.findViewById(R.id.no_data_text);
        mNoDataText.setText(getString(R.string.no_team_data));
    }

    /**
     * Enables the button only at exactly two checks; with one or three checks, or before any array
     * arrives, it gets the faded background and ignores clicks.
     */
    private void refreshCompareBtn() {
        if (mCheckArray != null && mCheckArray.size() == 2) {
            mCompareBtn.setBackgroundResource(R.drawable.rect_green_2b9c2c_solid);
            mCompareBtn.setClickable(true);
        } else {
            mCompareBtn.setBackgroundResource(R.drawable.rect_green_4c2b9c2c_solid);
            mCompareBtn.setClickable(false);
        }
    }

    /**
     * Rebuilds the parent's mCheckedIds in mCheckArray order by looking up each stored adapter
     * position. For example, values 0 and 3 give the ids of the first and fourth cached teams. It
     * reads mCheckArray's size, so it needs the array to be set first.
     */
    private void reloadCheckedIds() {
        mCheckedIds.clear();

        for (int i = 1; i <= mCheckArray.size(); i++) {
            TeamBean bean = (TeamBean) mCompareGridAdapter.getItem(mCheckArray.valueAt(i - 1));
            mCheckedIds.add(bean.getId());
        }
    }

    /**
     * Wires the popup. The area grid picks a tag and filters the team grid. The team grid's check
     * listener drops main-grid checks whose teams are no longer saved, then refreshes the main
     * grid.
     */
    private void initChooseView(View view) {
        // 搜索部分,关闭,选择区域
        mSearchEdit = (EditText) view.findViewById(R.id.search_edit);
        mCloseText = (TextView) view.findViewById(R.id.close);
        mCloseText.setOnClickListener(this);
        mChooseText = (TextView) view.findViewById(R.id.choose);

        // 选择区域
        mAreaGrid = (GridView) view.findViewById(R.id.area_grid);
        // 区域初始化
        if (mAreaGridAdapter == null) {
            mAreaGridAdapter = new AreaGridAdapter(getActivity());
        }

        // Area labels come from a string array resource, one cell per entry, with each index
        // matching a case of the switch below.
        mAreaGridAdapter.setList(Arrays.asList(getResources().getStringArray(R.array.area_tag)));
        mAreaGrid.setAdapter(mAreaGridAdapter);
        mAreaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAreaGridAdapter != null) {
                    mAreaGridAdapter.setCurrentIndex(position);
                    // Position 0 gives tag "0", position 1 the empty tag, and positions 2 to 5
                    // give "1" to "4"; tapping position 3, for example, sets "2". Any other
                    // position keeps the previous tag and still re-filters with it.
                    switch (position) {
                        case 0:
                            mTag = "0";
                            break;
                        case 1:
                            mTag = "";
                            break;
                        case 2:
                            mTag = "1";
                            break;
                        case 3:
                            mTag = "2";
                            break;
                        case 4:
                            mTag = "3";
                            break;
                        case 5:
                            mTag = "4";
                            break;

                    }

                    if (mChooseTeamGridAdapter != null) {
                        mChooseTeamGridAdapter.filter(mTag);
                    }
                }
            }
        });

        // 战队grid
        mChooseTeamGrid = (GridView) view.findViewById(R.id.team_grid);
        // Recreated on each popup build and filled by the full-list response of
        // loadCompareTeamList.
        mServerList = new ArrayList<>();
        if(mChooseTeamGridAdapter == null) {
            mChooseTeamGridAdapter = new TeamEditGridAdapter(getActivity(), true);
        }

        mChooseTeamGridAdapter.setPatchEdit(true);
        mChooseTeamGrid.setAdapter(mChooseTeamGridAdapter);

        // 数据选择
        mChooseTeamGridAdapter.setOnCheckedChangedListener(new OnCheckedChangedListener() {
            @Override
            public void onCheckedChanged(SparseIntArray checkArray) {
                // 当前选中的里面应该有已经保存的
                for (int i = mCheckedIds.size() - 1; i >= 0; i--) {
                    if(!TeamBean.isSaved(mCheckedIds.get(i))) {
                        mCheckArray.delete(mCheckArray.keyAt(i));
                    }
                }

                // 再判断按钮是否可点击
                refreshCompareBtn();

                // Reloads the main grid from the cache so teams added or removed in the popup show
                // at once.
                setCompareData();
            }
        });
    }

    private void closeSoftKeyboard() {
        // Only hides when the input method is active, using the window token of the search field.
        if(mInputMethodManager != null && mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
        }
    }

    private void initSearch() {
        mSearchedBeanList = new ArrayList<>();

        // afterTextChanged searches on every edit with the raw text, while the keyboard action
        // below trims it first. An empty key falls back to resetPopWindow.
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onSearch(s.toString());
            }
        });

        // 键盘的搜索
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Accepts IME_ACTION_UNSPECIFIED as well as the search action; returning true
                // consumes the action after searching and hiding the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    onSearch(v.getText().toString().trim());
                    closeSoftKeyboard();
                    result = true;
                }

                return result;
            }
        });
    }

    /**
     * A non-empty key hides the area picker and replaces the popup grid with search results.
     * Whitespace-only text from the watcher counts as non-empty and is sent unchanged.
     */
    private void onSearch(String key) {
        if(!TextUtils.isEmpty(key)){
            mChooseText.setVisibility(View.GONE);
            mAreaGrid.setVisibility(View.GONE);

            String process = "self/search/complexSearch";
            // Searches with the key and "1"; throttleFirst lets through only the first emission
            // within 500 ms.
            DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getDataAPIService().getComplexSearch(
                    key, "1"), process, false)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new SimpleNetSubscriber<ComplexSearchModel>(this, process) {
                        @Override
                        protected void success(ComplexSearchModel complexSearchModel, String msg) {
                            super.success(complexSearchModel, msg);

                            if(mChooseTeamGridAdapter != null) {
                                mChooseTeamGridAdapter.clear();
                            }

                            if(mSearchedBeanList != null) {
                                mSearchedBeanList.clear();
                            }

                            // Only result groups with type id 1 that hold entries are used; each
                            // entry becomes a TeamBean carrying just the id, icon and name.
                            for (ComplexSearchModel.ComplexSearchBean complexSearchBean : complexSearchModel.getData()) {
                                // 战队
                                if (complexSearchBean.getTypeId() == 1
                                        && complexSearchBean.getData() != null
                                        && complexSearchBean.getData().size() > 0) {
                                    for (ComplexSearchModel.ComplexSearchBean.DataBean dataBean : complexSearchBean.getData()) {
                                        TeamBean bean = new TeamBean();
                                        bean.setId(dataBean.getId());
                                        bean.setIcon(dataBean.getIcon());
                                        bean.setName(dataBean.getName());
                                        mSearchedBeanList.add(bean);
                                    }
                                }
                            }

                            // The grid gets the list rebuilt from this response alone, so earlier
                            // results do not linger.
                            mChooseTeamGridAdapter.setList(mSearchedBeanList);
                        }

                        @Override
                        protected void fail(int code, String msg) {
                            super.fail(code, msg);
                        }
                    });
        } else {
            resetPopWindow();
        }
    }

    /**
     * 从封面进入
     */
    private void setCoverCompareUI() {

    }

    /**
     * 从比赛进入
     */
    private void setCompetitionCompareUI() {

    }

    /**
     * Fetches teams for mTag. When the tag is empty, as at start, the result also becomes the full
     * list, and the area selector then moves to cell 0 with the grid filtered by "0".
     */
    private void loadCompareTeamList() {
        String process = "comp/team/compareTeamList";
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getDataAPIService()
                .getCompareTeamList(mTag),process, false)
                .subscribe(new SimpleNetSubscriber<List<TeamBean>>(this, process) {
                    @Override
                    protected void success(List<TeamBean> model, String msg) {
                        super.success(model, msg);
                        if(model != null && model.size() > 0 && mCompareGridAdapter != null) {
                            if(mChooseTeamGridAdapter != null) {
                                mChooseTeamGridAdapter.clear();
                            } else {
                                mCompareGridAdapter = new TeamEditGridAdapter(getActivity(), false);
                            }

                            // Only an empty tag marks a full-list response.
                            if("".equals(mTag)){
                                mChooseTeamGridAdapter.setAllTeamBeanList(model);
                                if(mServerList != null){
                                    mServerList.addAll(model);
                                }
                            }

                            mChooseTeamGridAdapter.setList(model);
                            // Cell 0 maps to tag "0" in the area switch, so the selector and the
                            // filter agree.
                            mAreaGridAdapter.setCurrentIndex(0);
                            mTag = "0";

                            if(mChooseTeamGridAdapter != null){
                                mChooseTeamGridAdapter.filter(mTag);
                            }

                        }

                        // Runs whether or not the model had teams, as does the failure path.
                        setCompareData();
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);

                        setCompareData();
                    }
                });
    }

    /**
     * The cache is the sole source for the main grid; with nothing cached, the no-data layout
     * replaces the info text and the grid.
     */
    private void setCompareData() {
        mCompareGridAdapter.setList(TeamBean.getCacheList());

        hasCompareData(mCompareGridAdapter.getTeamBeanList().size() > 0);
    }

    private void hasCompareData(boolean hasData) {
        mNoDataLayout.setVisibility(hasData ? View.GONE : View.VISIBLE);
        mInfoText.setVisibility(hasData ? View.VISIBLE : View.GONE);
        mCompareGridView.setVisibility(hasData ? View.VISIBLE : View.GONE);
    }

    /**
     * Default teams are fetched only when the preference is missing or true. The flag is set to
     * false before the request, so later launches go straight to the cache whether or not this one
     * succeeds. Each returned team goes through refreshData before the grid is reloaded from the
     * cache.
     */
    private void loadDefaultTeamData() {
        SharedPreferencesUtil sPUtil = SharedPreferencesUtil.getInstance(getActivity());

        if(!sPUtil.getBoolean(FIRST_LAUNCH_TEAM_EDIT, true)) {
            setCompareData();
        } else {
            sPUtil.saveBooleanParam(FIRST_LAUNCH_TEAM_EDIT, false);

            String process = "comp/team/defaultTeam";
            DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity()).getDataAPIService()
                    .getDefaultTeam(), process, false)
                    .subscribe(new SimpleNetSubscriber<List<TeamBean>>(this, process) {
                        @Override
                        protected void success(List<TeamBean> model, String msg) {
                            super.success(model, msg);
                            if(model != null && model.size() > 0 && mCompareGridAdapter != null) {
                                for (TeamBean bean : model) {
                                    mCompareGridAdapter.refreshData(bean);
                                }
                            }

                            setCompareData();
                        }

                        @Override
                        protected void fail(int code, String msg) {
                            super.fail(code,msg);
                            setCompareData();
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismissPopWindow();
                break;
            case R.id.add_btn:
                showPopWindow();
                break;
            // Any open popup is closed before the comparison starts.
            case R.id.compare_btn:
                dismissPopWindow();
                beginCompare();
                break;
        }
    }

    /**
     * Numbers the checked teams from 1 in the query and joins their ids with commas; ids 5 and 9,
     * for example, give "team1Id=5&team2Id=9" and "5,9". The web page opens directly only if every
     * team has at least 30 games. Otherwise the ids, the type "2", the url and the names go to
     * judgeLaunchCompareDetail.
     */
    private void beginCompare() {
        // 选中战队的ID
        StringBuilder sb = new StringBuilder();
        StringBuilder url = new StringBuilder("http://data.example/static/team_compare.html?");
        List<String>names = new ArrayList<>();
        TeamBean bean;

        // 所有战队的场次都不少于30时直接打开对比页
        boolean hasEnoughGames = true;

        for (int i = 1; i <= mCheckArray.size(); i++) {
            // get(keyAt(i - 1)) reads the same value as valueAt(i - 1): the adapter position of
            // the i-th checked entry.
            bean = (TeamBean) mCompareGridAdapter.getItem(mCheckArray.get(mCheckArray.keyAt(i - 1)));
            url.append("team").append(i + "").append("Id=").append(bean.getId());
            sb.append(bean.getId());

            if(i < mCheckArray.size()) {
                url.append("&");
                sb.append(",");
            }

            if (bean.getGames() < 30) {
                hasEnoughGames = false;
            }
            names.add(bean.getName());
        }

        if(hasEnoughGames) {
            CommonWebViewFragment.start(getActivity(), url.toString(),getString(R.string.team_data_compare)
                    , true, true, LoadingHelper.THEME_TYPE.DATA_THEME);
        } else {
            judgeLaunchCompareDetail(sb.toString(), "2", url.toString(), names);
        }
    }

    public void onEditClick() {
        // Opens the batch edit screen with no arguments.
        StartActHelper.startAct(getActivity(), TeamPatchEditFragment.class.getName(), null);
    }

    /**
     * Builds the popup at 85% of the screen width and full height, made focusable so the search
     * field can take typing. initChooseView must run before initSearch, because initChooseView
     * finds the mSearchEdit that the search listeners attach to.
     */
    private void initPopWindow() {
        // 添加或比较
        View chooseView = View.inflate(getActivity(), R.layout.layout_choose_team, null);
        mPopupWindow = new PopupWindow(chooseView,
                (int) (LayoutUtil.getScreenWidth(getActivity()) * 0.85),
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        chooseView.setBackgroundColor(Color.WHITE);
        mPopupWindow.setContentView(chooseView);

        // 在条件满足的时候才需要消失
        mPopupWindow.setOutsideTouchable(false);
        // With outside touch off, the popup closes through the close button or the compare button.
        mPopupWindow.setTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // 初始化战队选择的部分
        initChooseView(chooseView);

        // 搜索部分的监听
        initSearch();
    }

    /**
     * Clearing the search field fires the text watcher with an empty key, which runs
     * resetPopWindow. Each opening therefore starts from the full list filtered by the current
     * tag. The popup is placed at the top right, offset down by the status bar height.
     */
    public void showPopWindow(){
        if (mPopupWindow == null) {
            initPopWindow();
        }
        mSearchEdit.setText("");

        mPopupWindow.showAtLocation(mInfoText, Gravity.RIGHT | Gravity.TOP, 0, LayoutUtil.getStatusBarHeight(getActivity()));
    }

    public void dismissPopWindow() {
        if(mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Restores the area picker and refills the popup grid from mServerList, then selects the area
     * cell matching mTag and applies that filter.
     */
    public void resetPopWindow() {
        mChooseText.setVisibility(View.VISIBLE);
        mAreaGrid.setVisibility(View.VISIBLE);

        mChooseTeamGridAdapter.clear();
        mChooseTeamGridAdapter.setAllTeamBeanList(mServerList);
        mChooseTeamGridAdapter.setList(mServerList);
        mAreaGridAdapter.setIndexByTag(mTag);
        if(mChooseTeamGridAdapter != null){
            mChooseTeamGridAdapter.filter(mTag);
        }
    }
}
