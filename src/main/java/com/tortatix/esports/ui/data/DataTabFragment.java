/*
 * Builds a data tab screen that shows either a login and bind prompt or the bound account's panel,
 * based on the login and Steam-bind state read from UserManager. onActivityCreated binds views,
 * click handlers, the DB grid and the avatar, then requests the top notice. When an account is
 * bound, onResume fills the profile fields and the two account grids, requests a weekly summary
 * and posts a friend-update request. The summary's callback feeds the count and rate texts, the
 * recent match row, the weekday highlight and the chart layout. Pull-to-refresh repeats the notice
 * and summary requests, and the scroll position is saved in onPause and restored after onResume.
 */
package com.tortatix.esports.ui.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tools.utils.LayoutUtil;
import com.tools.utils.LogUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.manager.SettingManager;
import com.tortatix.esports.base.manager.SystemManager;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.StartActHelper;
import com.tortatix.esports.base.utils.SteamBindHelper;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.bean.EmptyBean;
import com.tortatix.esports.bean.NoticeBean;
import com.tortatix.esports.bean.UserBean;
import com.tortatix.esports.bean.data.UserGameResult;
import com.tortatix.esports.ui.base.common.CustomAlertDialog;
import com.tortatix.esports.ui.base.ui.BaseFragment;
import com.tortatix.esports.ui.center.LoginActivity;
import com.tortatix.esports.ui.center.MyCenterFragment;
import com.tortatix.esports.ui.center.guess.inventory.MyInventoryActivity;
import com.tortatix.esports.ui.data.career.view.home.CareerHomeFragment;
import com.tortatix.esports.ui.data.compare.DataCompareFragment;
import com.tortatix.esports.ui.data.equip.view.ItemListActivity;
import com.tortatix.esports.ui.data.hero.view.HeroListActivity;
import com.tortatix.esports.ui.data.leaderboards.LeaderBoardsFragment;
import com.tortatix.esports.ui.data.myfollow.MyFollowFragment;
import com.tortatix.esports.ui.data.player.PlayerActivity;
import com.tortatix.esports.ui.data.player.game_detail.GameDetailAct;
import com.tortatix.esports.ui.data.search.ComplexSearchFragment;
import com.tortatix.esports.ui.data.statistics.CompetitionStatisticsFragment;
import com.tortatix.esports.ui.data.statistics.HeroStatisticsFragment;
import com.tortatix.esports.ui.data.statistics.LineupStatisticsFragment;
import com.tortatix.esports.ui.data.steam.SteamFriendActivity;
import com.tortatix.esports.ui.widget.DataChartLayout;
import com.tortatix.esports.ui.widget.RefreshHeadView;
import com.tortatix.esports.ui.widget.ScrollGridView;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;
import com.tortatix.refreshlib.pullToRefresh.PtrHandler;

import java.util.Arrays;
import java.util.List;

/**
 * description:数据Tab
 *
 */
public class DataTabFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Log tag used only by the weekly summary callbacks.
     */
    private static final String TAG = "DataTabFragment";
    /**
     * Replaced by a new Toast on each showBindToast call, so it only ever holds the latest one.
     */
    private Toast mBindToast;
    /**
     * Set in onCreateView; every findViewById in initView reads from it, so initView must run
     * after the view is inflated.
     */
    private View mRootView;
    private LinearLayout mAddRoleLayout;
    private ScrollView mScrollView;
    private ImageView mMyImage;
    private TextView mSearchText;
    private RelativeLayout mNoticeLayout;
    private TextView mNoticeText;
    private RelativeLayout mCloseLayout;
    private LinearLayout mNoLoginLayout;
    private TextView mAddRoleText;
    private TextView mLoginSteamText;
    private TextView mAuthText;
    private LinearLayout mInfoLayout;
    private LinearLayout mLoginLayout;
    private ImageView mAvatarImage;
    private TextView mNameText;
    private TextView mAuthStatusText;
    private TextView mIdText;
    private TextView mCompetitionText;
    private TextView mRateText;
    private Button mLineupBtn;
    private Button mHeroBtn;
    private Button mCompetitionBtn;
    private LinearLayout mAuthLayout;
    private ImageView mAuthImage;
    private DataChartLayout mDataChartLayout;
    private ScrollGridView mWeekDayGridView;
    /**
     * Created lazily in setBindSteamData, so it stays null until the first bound-account load; the
     * weekday click handler checks for this.
     */
    private DateGridAdapter mWeekDayGridAdapter;
    private ScrollGridView mDotaGridView;
    private MyDotaGridAdapter mMyDotaGridAdapter;
    private ScrollGridView mDBGridView;
    private DataDBGridAdapter mDBGridAdapter;
    private ImageView mMatchAvatarImage;
    private ImageView mMatchResultImage;
    private TextView mMatchModeText;
    private TextView mMatchTimeText;
    private TextView mMatchKDAText;
    private TextView mMatchKillDeathAssistText;
    private LinearLayout mRecentCompetitionLayout;

    private FrameLayout mBindSteamLayout;
    /**
     * Scroll offsets saved in onPause and replayed by onResume, so returning to the tab keeps the
     * reading position.
     */
    private int mScrollX;
    private int mScrollY;
    /**
     * Forces a full reload on the next bound onResume; set to false once that reload has run.
     */
    private boolean isFirstInit = true;
    /**
     * Id the panel was last loaded for. setUIBySteamState sets it to null when unbound; after
     * rebinding, getSteamId().equals(null) is false, so onResume reloads the panel.
     */
    private String mCurrentSteamId;
    /**
     * Notice currently on screen; the notice click and close handlers read its url and id.
     */
    private NoticeBean mNoticeBean;
    /**
     * Shown only for a logged-in user whose SystemManager flag asks for it.
     */
    private View redDotView;

    /**
     * Pull-to-refresh container; its header is added once by addRefreshHead.
     */
    private PtrFrameLayout mPtrFrameLayout;
    private RefreshHeadView mHeadView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        mRootView = inflater.inflate(R.layout.fragment_data_tab, container, false);
        return mRootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This records the id the view is first built for. A new view has no bound data yet, so
        // the next onResume does a full reload.
        mCurrentSteamId = UserManager.getInstance(getActivity()).getUserInfo().getSteamId();
        isFirstInit = true;
        initView();
        initActions();
        // The DB grid and top avatar are filled here because they don't depend on bind state.
        setData();
        // The notice is requested on every view creation; getNoticeRequest decides whether it is
        // shown.
        getNoticeRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visibility is set before the load decision, so an unbound user sees the prompt and
        // mCurrentSteamId is cleared first.
        setUIBySteamState();
        setUIByAuthState(UserManager.getInstance(getActivity()).isAuth());
        setRedDotState();
        // Example: bound, isFirstInit false and the stored id equal to the current id means no
        // reload; only the top avatar is refreshed in the else branch.
        if (UserManager.getInstance(getActivity()).isBindSteam()
                && (isFirstInit || !UserManager.getInstance(getActivity()).getUserInfo().getSteamId().equals(mCurrentSteamId))) {
            setBindSteamData();
            // The summary request reads the id from UserManager, not from mCurrentSteamId.
            loadDataCoverData();
            // Updated before loadUpdateFriendsData because that method sends mCurrentSteamId.
            mCurrentSteamId = UserManager.getInstance(getActivity()).getUserInfo().getSteamId();
            loadUpdateFriendsData();
            // Later resumes reload only on an account change. onActivityCreated and onDestroy set
            // this back to true.
            isFirstInit = false;
        } else {
            // Without a reload, only the top avatar is refreshed, in case the user's avatar
            // changed elsewhere.
            ImageLoader.getInstance(getActivity()).loadAvatar(getContext(),
                    UserManager.getInstance(getContext()).getUserInfo().getAvatar(), mMyImage,
                    LayoutUtil.getScreenWidth(getActivity()), LayoutUtil.getScreenWidth(getActivity()));
        }
        // Posted to the view's queue so the scroll runs after the current resume work, including
        // layout changes from the visibility updates above.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.smoothScrollTo(mScrollX, mScrollY);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDataChartLayout != null) {
            // Closes any popup the chart has open before the tab leaves the screen.
            mDataChartLayout.dismissPop();
        }
        // Saved here and replayed by the posted smoothScrollTo in onResume.
        mScrollX = mScrollView.getScrollX();
        mScrollY = mScrollView.getScrollY();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ensures a fragment that is recreated reloads its data on the next resume.
        isFirstInit = true;
        if (mDataChartLayout != null) {
            // Releases the chart's data when the fragment is destroyed.
            mDataChartLayout.clearData();
        }
    }

    private void initView() {
        // The head view must exist before addRefreshHead installs it.
        mHeadView = new RefreshHeadView(getActivity());
        mPtrFrameLayout = (PtrFrameLayout) mRootView.findViewById(R.id.ptr_layout);
        addRefreshHead();

        mMyImage = (ImageView) mRootView.findViewById(R.id.my_image);
        mSearchText = (TextView) mRootView.findViewById(R.id.search_text);
        mNoticeLayout = (RelativeLayout) mRootView.findViewById(R.id.layout_notice);
        mNoticeText = (TextView) mRootView.findViewById(R.id.text_notice);
        mCloseLayout = (RelativeLayout) mRootView.findViewById(R.id.layout_close);
        // Stays hidden until getNoticeRequest receives a notice newer than the stored one.
        mNoticeLayout.setVisibility(View.GONE);

        mAddRoleLayout = (LinearLayout) mRootView.findViewById(R.id.add_role_layout);
        mRecentCompetitionLayout = (LinearLayout) mRootView.findViewById(R.id.recent_competition_layout);
        mInfoLayout = (LinearLayout) mRootView.findViewById(R.id.info_layout);
        mLoginLayout = (LinearLayout) mRootView.findViewById(R.id.login_layout);
        mAvatarImage = (ImageView) mRootView.findViewById(R.id.avatar_image);
        mNameText = (TextView) mRootView.findViewById(R.id.name_text);
        mAuthStatusText = (TextView) mRootView.findViewById(R.id.auth_status_text);
        mIdText = (TextView) mRootView.findViewById(R.id.id_text);
        mAuthLayout = (LinearLayout) mRootView.findViewById(R.id.auth_layout);
        mAuthText = (TextView) mRootView.findViewById(R.id.auth_text);
        mAuthImage = (ImageView) mRootView.findViewById(R.id.auth_image);

        mNoLoginLayout = (LinearLayout) mRootView.findViewById(R.id.no_login_layout);
        mAddRoleText = (TextView) mRootView.findViewById(R.id.add_role_text);
        mLoginSteamText = (TextView) mRootView.findViewById(R.id.login_steam_text);
        mBindSteamLayout = (FrameLayout) mRootView.findViewById(R.id.bind_steam_layout);

        mCompetitionText = (TextView) mRootView.findViewById(R.id.competition_text);
        mRateText = (TextView) mRootView.findViewById(R.id.rate_text);
        mLineupBtn = (Button) mRootView.findViewById(R.id.lineup_btn);
        mHeroBtn = (Button) mRootView.findViewById(R.id.hero_btn);
        mCompetitionBtn = (Button) mRootView.findViewById(R.id.competition_btn);
        mScrollView = (ScrollView) mRootView.findViewById(R.id.scroll_view);

        mDataChartLayout = (DataChartLayout) mRootView.findViewById(R.id.chart_layout);
        mWeekDayGridView = (ScrollGridView) mRootView.findViewById(R.id.weekday_grid);
        mDotaGridView = (ScrollGridView) mRootView.findViewById(R.id.dota_grid);
        mDBGridView = (ScrollGridView) mRootView.findViewById(R.id.db_grid);

        mMatchAvatarImage = (ImageView) mRootView.findViewById(R.id.hero_image);
        mMatchResultImage = (ImageView) mRootView.findViewById(R.id.result_image);
        mMatchModeText = (TextView) mRootView.findViewById(R.id.mode_text);
        mMatchTimeText = (TextView) mRootView.findViewById(R.id.time_text);
        mMatchKDAText = (TextView) mRootView.findViewById(R.id.kda_text);
        mMatchKillDeathAssistText = (TextView) mRootView.findViewById(R.id.kill_death_assist_text);
        // Badge next to the top avatar, toggled by setRedDotState.
        redDotView = mRootView.findViewById(R.id.red_dot_view);
    }

    private void addRefreshHead() {
        // The guard keeps the header and its UI handler from being added twice if a header is
        // already set.
        if (mPtrFrameLayout.getHeaderView() == null) {
            mPtrFrameLayout.setHeaderView(mHeadView);
            mPtrFrameLayout.addPtrUIHandler(mHeadView);
            // Applies the head view's data styling once, when it is installed.
            mHeadView.setDataTheme();
        }
    }


    private void initActions() {
        // All plain clicks go to onClick. mAuthLayout is left out because setUIByAuthState
        // registers it only while authorization is missing.
        mMyImage.setOnClickListener(this);
        mSearchText.setOnClickListener(this);
        mNoticeLayout.setOnClickListener(this);
        mCloseLayout.setOnClickListener(this);
        mInfoLayout.setOnClickListener(this);
        mAddRoleLayout.setOnClickListener(this);

        mAddRoleText.setOnClickListener(this);
        mLoginSteamText.setOnClickListener(this);
        mBindSteamLayout.setOnClickListener(this);

        mLineupBtn.setOnClickListener(this);
        mHeroBtn.setOnClickListener(this);
        mCompetitionBtn.setOnClickListener(this);

        // Positions follow the order of R.array.my_dota, which setBindSteamData loads into this
        // grid. Position 1 passes 3 and false to PlayerActivity, while info_layout passes 0.
        mDotaGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: //我的关注
                        MyFollowFragment.start(getActivity(),
                                UserManager.getInstance(getActivity()).getUserInfo().getSteamId());
                        break;
                    case 1:
                        PlayerActivity.start(getActivity(),
                                UserManager.getInstance(getActivity()).getUserInfo().getSteamId(),
                                UserManager.getInstance(getActivity()).getUserInfo().getSteamAvatar(),
                                UserManager.getInstance(getActivity()).getUserInfo().getSteamName(), 3, false);
                        break;
                    case 2: //我的库存
                        MyInventoryActivity.start(getActivity(), 1);
                        break;
                    case 3: //我的好友
                        SteamFriendActivity.start(getActivity(),
                                UserManager.getInstance(getActivity()).getUserInfo().getSteamId());
                        break;
                    default:
                        break;
                }
            }
        });
        // Positions follow R.array.dota_db, loaded in setData. Positions 4 to 6 open
        // CareerHomeFragment with no argument, then 1, then 2.
        mDBGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: //英雄列表
                        HeroListActivity.start(getActivity());
                        break;
                    case 1: //装备列表
                        ItemListActivity.start(getActivity());
                        break;
                    case 2: //选手排行
                        StartActHelper.startAct(getActivity(), LeaderBoardsFragment.class.getName(), null);
                        break;
                    case 3: //选手对比
                        // compare_from is 0 for this entry point into the compare screen.
                        Bundle bundle = new Bundle();
                        bundle.putInt("compare_from", 0);
                        StartActHelper.startAct(getActivity(), DataCompareFragment.class.getName(), bundle);
                        break;
                    case 4:
                        CareerHomeFragment.start(getActivity());
                        break;
                    case 5:
                        CareerHomeFragment.start(getActivity(), 1);
                        break;
                    case 6:
                        CareerHomeFragment.start(getActivity(), 2);
                        break;
                    default:
                        break;
                }
            }
        });
        mWeekDayGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight moves only to days that have chart data, but onSelectEntry still
                // gets every position. Example: with 3 days of data, tapping position 5 leaves the
                // highlight on its old day and still calls onSelectEntry(5).
                if (position < mDataChartLayout.getCurrentWeekDataCount() && mWeekDayGridAdapter != null) {
                    mWeekDayGridAdapter.setCurrentIndex(position);
                }
                mDataChartLayout.onSelectEntry(position);
            }
        });
        //下拉刷新
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the scroll view is at its top; otherwise the pull
                // gesture scrolls the content.
                return mScrollView.getScrollY() == 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The notice is refreshed for every user. The summary reloads only when logged in
                // and bound, because its callbacks are what end the refresh.
                getNoticeRequest();
                if (UserManager.getInstance(getActivity()).isLogin() && UserManager.getInstance(getActivity()).isBindSteam()) {
                    loadDataCoverData();
                } else {
                    // No request is made in this case, so the refresh must be ended here or the
                    // header would stay spinning.
                    refreshComplete();
                }
            }
        });
    }

    private void refreshComplete() {
        // Called from both summary callbacks and from the no-request branch of onRefreshBegin.
        mPtrFrameLayout.refreshComplete();
    }

    /**
     * 根据Steam绑定状态显示布局
     */
    private void setUIBySteamState() {
        // Both login and binding are required to show the account panel; either one missing shows
        // the prompt.
        boolean hasBindSteam = (UserManager.getInstance(getActivity()).isLogin() && UserManager.getInstance(getActivity()).isBindSteam());
        mInfoLayout.setVisibility(hasBindSteam ? View.VISIBLE : View.GONE);
        mLoginLayout.setVisibility(hasBindSteam ? View.VISIBLE : View.GONE);
        mNoLoginLayout.setVisibility(!hasBindSteam ? View.VISIBLE : View.GONE);
        // Clearing the id makes the next bound onResume see a changed id and reload.
        if(!UserManager.getInstance(getActivity()).isBindSteam()) {
            mCurrentSteamId = null;
        }
    }


    /**
     * 游戏授权UI更新
     */
    private void setUIByAuthState(boolean hasAuth) {
        // When authorized, the status reads as the authorized string in parentheses; otherwise it
        // reads as the not-authorized string.
        mAuthStatusText.setText(hasAuth ? "(" + getString(R.string.has_auth) + ")" : getString(R.string.no_auth));
        mAuthText.setText(hasAuth ? getString(R.string.has_auth) : getString(R.string.to_auth));
        if (hasAuth) {
            mAuthText.setCompoundDrawables(null, null, null, null);
        } else {
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // minimum size first.
            Drawable arrowDrawable = getResources().getDrawable(R.drawable.arrow_right_icon);
            arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
            mAuthText.setCompoundDrawables(null, null, arrowDrawable, null);
        }
        mAuthImage.setImageResource(hasAuth ? R.drawable.steam_has_auth : R.drawable.steam_no_auth);
        // setOnClickListener also makes the view clickable. That is why setClickable runs after
        // it.
        if (!hasAuth) {
            mAuthLayout.setOnClickListener(this);
        }
        // When authorized, the layout is not clickable, so a listener left from an earlier
        // unauthorized state does not fire on taps.
        mAuthLayout.setClickable(!hasAuth);
    }

    private void setRedDotState() {
        // A logged-out user never sees the dot, whatever SystemManager reports.
        if (UserManager.getInstance(getActivity()).isLogin()) {
            if (SystemManager.getInstance(getActivity()).isShowRedDot()) {
                redDotView.setVisibility(View.VISIBLE);
            } else {
                redDotView.setVisibility(View.GONE);
            }
        } else {
            redDotView.setVisibility(View.GONE);
        }
    }

    private void setData() {
        // The adapter survives view recreation because the fragment instance keeps it; only the
        // grid binding is redone.
        if(mDBGridAdapter == null) {
            mDBGridAdapter = new DataDBGridAdapter(getActivity());
        }
        mDBGridView.setAdapter(mDBGridAdapter);
        // Entries come from resources, and their order fixes the positions used by the DB grid
        // click handler.
        mDBGridAdapter.setList(Arrays.asList(getResources().getStringArray(R.array.dota_db)));

        // Loads the top avatar at screen-width size in both dimensions.
        ImageLoader.getInstance(getActivity()).loadAvatar(getContext(),
                UserManager.getInstance(getContext()).getUserInfo().getAvatar(), mMyImage,
                LayoutUtil.getScreenWidth(getActivity()), LayoutUtil.getScreenWidth(getActivity()));
    }

    private void setBindSteamData() {
        UserBean userBean = UserManager.getInstance(getActivity()).getUserInfo();
        mNameText.setText(userBean.getSteamName());
        // Formats the Steam id into the R.string.id template.
        mIdText.setText(getString(R.string.id, userBean.getSteamId()));
        ImageLoader.getInstance(getActivity()).loadAvatar(getContext(), userBean.getSteamAvatar(),
                mAvatarImage, LayoutUtil.getScreenWidth(getActivity()), LayoutUtil.getScreenWidth(getActivity()));

        if(mWeekDayGridAdapter == null) {
            mWeekDayGridAdapter = new DateGridAdapter(getActivity());
        }
        // Pairs the weekday names with TimeUtil's dates for the current week; the highlight is set
        // later by setCalenderData.
        mWeekDayGridAdapter.setList(Arrays.asList(getResources().getStringArray(R.array.weekday)), TimeUtil.getCurrentWeekDate());
        mWeekDayGridView.setAdapter(mWeekDayGridAdapter);

        // Hidden until the summary arrives with at least one latest game.
        mRecentCompetitionLayout.setVisibility(View.GONE);

        if(mMyDotaGridAdapter == null) {
            mMyDotaGridAdapter = new MyDotaGridAdapter(getActivity());
        }
        mDotaGridView.setAdapter(mMyDotaGridAdapter);
        // The order of R.array.my_dota must match the positions handled by the dota grid click
        // handler.
        mMyDotaGridAdapter.setList(Arrays.asList(getResources().getStringArray(R.array.my_dota)));
    }


    private void loadDataCoverData() {
        // Tag passed both to the observable and to the subscriber for this request.
        String netTag = "self/gameWeek";
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity())
                .getDataAPIService().getDataCover(UserManager.getInstance(getActivity()).getUserInfo().getSteamId()),
                netTag, false).subscribe(new SimpleNetSubscriber<DataCoverModel>(this, netTag) {
            @Override
            protected void success(DataCoverModel dataCoverModel, String msg) {
                super.success(dataCoverModel, msg);
                // A null model updates nothing, and refreshComplete is not reached in that case.
                if (dataCoverModel != null) {
                    mCompetitionText.setText(dataCoverModel.getGames() + "");
                    mRateText.setText(PwrdUtil.formatToRate(dataCoverModel.getWinRate()));

                    // Only the first entry of the latest games list is displayed.
                    if (dataCoverModel.getLatestGames() != null && dataCoverModel.getLatestGames().size() > 0) {
                        setCompetitionData(dataCoverModel.getLatestGames().get(0));
                        mRecentCompetitionLayout.setVisibility(View.VISIBLE);
                    } else {
                        mRecentCompetitionLayout.setVisibility(View.GONE);
                    }

                    // The calendar highlight is set before the chart so both reflect the same
                    // current-week list.
                    setCalenderData(dataCoverModel.getCurrWeek());
                    setChartData(dataCoverModel.getLatestWeek(), dataCoverModel.getCurrWeek());

                    LogUtils.d(TAG, "success");
                    refreshComplete();
                }
            }

            @Override
            protected void fail(int code, String msg) {
                super.fail(code, msg);
                LogUtils.d(TAG, "fail");
                refreshComplete();
            }
        });
    }

    private void setChartData(List<DataCoverModel.DataCoverBean> latestWeek, List<DataCoverModel.DataCoverBean> currWeek) {
        boolean hasNoData = true;
        // The chart counts as empty unless some current-week entry has a nonzero game count.
        // Example: counts 0, 0, 2 give data; an empty list gives no data.
        for (DataCoverModel.DataCoverBean dataCoverBean : currWeek) {
            if (dataCoverBean.getGames() != 0) {
                hasNoData = false;
                break;
            }
        }
        // Jumps to the top whenever new chart data arrives.
        mScrollView.smoothScrollTo(0, 0);
        if (hasNoData) {
            mDataChartLayout.showLineChart(false);
        } else {
            mDataChartLayout.showLineChart(true);
            // The chart is given the anchor view, scroll view and fragment before its settings and
            // data, the order used here.
            mDataChartLayout.setAnchorView(mLoginLayout);
            mDataChartLayout.setParentScrollView(mScrollView);
            mDataChartLayout.setFragment(this);
            mDataChartLayout.initChartSettings();
            mDataChartLayout.setChartData(latestWeek, currWeek);
        }
    }

    private void setCalenderData(List<DataCoverModel.DataCoverBean> currWeek) {
        // Highlights the last entry of the current-week list. Four entries give index 3; an empty
        // list gives -1.
        int currPos = currWeek.size() - 1;
        mWeekDayGridAdapter.setCurrentIndex(currPos);
    }

    private void setCompetitionData(final UserGameResult.UserGameBean userGameBean) {
        // The listener captures this bean, so a tap opens the match that was loaded last.
        mRecentCompetitionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDetailAct.start(getActivity(), userGameBean.getMatchId(),
                        UserManager.getInstance(getActivity()).getUserInfo().getSteamId());
            }
        });
        ImageLoader.getInstance(getActivity()).loadAvatar(getActivity(), userGameBean.getIcon(), mMatchAvatarImage);
        // An empty killHero shows the unknown icon whatever the result is. Otherwise "1" shows the
        // win icon, "0" the loss icon, and any other value the unknown icon.
        if (TextUtils.isEmpty(userGameBean.getKillHero())) {
            mMatchResultImage.setImageResource(R.drawable.unknown_icon);
        } else if ("1".equals(userGameBean.getResult())) {
            mMatchResultImage.setImageResource(R.drawable.win_icon);
        } else if ("0".equals(userGameBean.getResult())) {
            mMatchResultImage.setImageResource(R.drawable.lose_icon);
        } else {
            mMatchResultImage.setImageResource(R.drawable.unknown_icon);
        }
        if(TextUtils.isEmpty(userGameBean.getGameModeName())) {
            // An empty mode name shows "--" instead of a blank.
            mMatchModeText.setText("--");
        } else {
            mMatchModeText.setText(userGameBean.getGameModeName());
        }
        mMatchTimeText.setText(getString(R.string.last_match) +
                TimeUtil.getFormatTime(userGameBean.getStartTime()));
        // The same empty-killHero check as above. It clears the KDA text and shows a loading
        // message instead of the counts.
        if(TextUtils.isEmpty(userGameBean.getKillHero())) {
            mMatchKDAText.setText("");
            mMatchKillDeathAssistText.setText("数据正在加载中");
        } else {
            mMatchKDAText.setText(PwrdUtil.formatNum2(userGameBean.getKda()));
            // Spaces pad each side of the slashes. Example: kills 5, deaths 2, assists 9 render as
            // "5 / 2 / 9" in green, red and yellow.
            mMatchKillDeathAssistText.setText(
                    getKDAStr(
                            getActivity(),
                            userGameBean.getKillHero() + " ",
                            " " + userGameBean.getDeath() + " ",
                            " " + userGameBean.getAssist()));
        }
    }
    /**
     * Joins the three parts, each colored across its full length, with a gray slash between them.
     * The same slash span string is appended twice.
     */
    private CharSequence getKDAStr(Context context, String l1, String l2, String l3) {
        int l1C = context.getResources().getColor(R.color.green_00ff02);
        int l2C = context.getResources().getColor(R.color.red_ff2e2f);
        int l3C = context.getResources().getColor(R.color.yellow_fde906);
        int l4C = context.getResources().getColor(R.color.gray_63);
        SpannableString l4 = new SpannableString("/");
        l4.setSpan(new ForegroundColorSpan(l4C), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString l1S = new SpannableString(l1 + "");
        l1S.setSpan(new ForegroundColorSpan(l1C), 0, l1S.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(l1S).append(l4);
        SpannableString l2S = new SpannableString(l2 + "");
        l2S.setSpan(new ForegroundColorSpan(l2C), 0, l2S.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(l2S).append(l4);
        SpannableString l3S = new SpannableString(l3 + "");
        l3S.setSpan(new ForegroundColorSpan(l3C), 0, l3S.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(l3S);
        return builder;
    }


    @Override
    public void onClick(View v) {
        // Only the search and add-role cases fill the bundle; every other case passes null or
        // builds nothing.
        Bundle bundle = null;

        switch (v.getId()) {
            case R.id.my_image:
                StartActHelper.startAct(getActivity(), MyCenterFragment.class.getName(), null);
                break;
            case R.id.search_text:
                bundle = new Bundle();
                // Search opens with type "", while the add-role path uses "6".
                bundle.putString("type", "");
                StartActHelper.startAct(getActivity(), ComplexSearchFragment.class.getName(), bundle);
                break;
            case R.id.layout_notice:
                // A notice without a url is not acted on. A followed notice records its id so it
                // isn't shown again.
                if (mNoticeBean != null && !TextUtils.isEmpty(mNoticeBean.url)) {
                    setLastNotice(mNoticeBean.id);
                    mNoticeLayout.setVisibility(View.GONE);
                    EsportUtils.uriStartAct(getActivity(), mNoticeBean.url);
                }
                break;
            case R.id.layout_close:
                // Closing records the id too, so the same notice stays hidden after later fetches.
                mNoticeLayout.setVisibility(View.GONE);
                if (mNoticeBean != null) {
                    setLastNotice(mNoticeBean.id);
                }
                if (mDataChartLayout != null) {
                    mDataChartLayout.dismissPop();
                }
                break;
            case R.id.info_layout:
                // Opens the bound player's page with 0 and false; the dota grid entry passes 3
                // instead.
                PlayerActivity.start(getActivity(),
                        UserManager.getInstance(getActivity()).getUserInfo().getSteamId(),
                        UserManager.getInstance(getActivity()).getUserInfo().getSteamAvatar(),
                        UserManager.getInstance(getActivity()).getUserInfo().getSteamName(), 0, false);
                break;
            case R.id.auth_layout:
                steamBind();
                break;
            case R.id.lineup_btn:
                StartActHelper.startAct(getActivity(), LineupStatisticsFragment.class.getName(), null);
                break;
            case R.id.hero_btn:
                StartActHelper.startAct(getActivity(), HeroStatisticsFragment.class.getName(), null);
                break;
            case R.id.competition_btn:
                StartActHelper.startAct(getActivity(), CompetitionStatisticsFragment.class.getName(), null);
                break;
            // Both add-role views require login; hasLogin shows the login dialog and blocks when
            // the user is logged out.
            case R.id.add_role_layout:
            case R.id.add_role_text:
                if(hasLogin()) {
                    bundle = new Bundle();
                    bundle.putString("type", "6");
                    StartActHelper.startAct(getActivity(), ComplexSearchFragment.class.getName(), bundle);
                }
                break;
            // The prompt's bind views share the auth layout's path through steamBind.
            case R.id.bind_steam_layout:
            case R.id.login_steam_text:
                steamBind();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a toast from a custom layout, placed at the top and stretched across the screen
     * width, for a short duration.
     */
    private void showBindToast(String msg) {
        View bindView = getActivity().getLayoutInflater().inflate(R.layout.layout_bind_toast, null);
        TextView bindText = (TextView) bindView.findViewById(R.id.bind_text);
        bindText.setText(msg);
        mBindToast = new Toast(getActivity());
        mBindToast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        mBindToast.setDuration(Toast.LENGTH_SHORT);
        mBindToast.setView(bindView);
        mBindToast.show();

    }

    /**
     * Returns true right away when logged in. Otherwise it shows a dialog whose confirm button
     * opens LoginActivity and returns false, so the caller stops.
     */
    private boolean hasLogin() {
        if(UserManager.getInstance(getActivity()).isLogin()) {
            return true;
        }
        CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity());
        alertDialog.hideTitleTv();
        alertDialog.setMessage(R.string.login_bind_role);
        alertDialog.setSureBtn(R.string.login_or_register, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.start(getActivity());
            }
        });
        alertDialog.showDialog();
        return false;
    }


    /**
     * Steam verification starts only after the login check passes.
     */
    private void steamBind() {
        if(hasLogin()) {
            new SteamBindHelper(this).verifySteam();
        }
    }

    /**
     * 用于更新用户登录后好友信息
     */
    private void loadUpdateFriendsData() {
        // Sends mCurrentSteamId, so onResume assigns that field before calling here.
        String netTag = "self/updateFriends";
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity())
                .getDataAPIService().updateFriends(mCurrentSteamId), netTag, false)
                .subscribe(new SimpleNetSubscriber<EmptyBean>(this, netTag) {
            // The override has an empty body and does not call super.fail, so a failed update
            // gives no feedback.
            @Override
            protected void fail(int code, String msg) {
            }
        });

    }


    /**
     * 记住通知栏提醒本次提示的提醒id
     * @param id 通知栏id
     */
    private void setLastNotice(int id) {
        // Stored through SettingManager; getNoticeRequest compares new notice ids against this
        // value.
        SettingManager.getInstance(getActivity()).setLastNotice(id);
    }

    private void getNoticeRequest() {
        String netTag = "notice/top";
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(getActivity())
                .getCommonAPIService().topNotice(), netTag, false)
                .subscribe(new SimpleNetSubscriber<NoticeBean>(this, netTag) {
            @Override
            protected void success(NoticeBean bean, String msg) {
                super.success(bean, msg);
                // Example: with 12 stored, a notice with id 12 stays hidden and one with id 13 is
                // shown.
                int noticeId = SettingManager.getInstance(getActivity()).getLastNotice();
                if (bean == null || bean.id <= noticeId) {
                    return;
                }
                mNoticeLayout.setVisibility(View.VISIBLE);
                // Sets the background drawable's alpha to 150 out of 255, leaving it partly
                // transparent.
                mNoticeLayout.getBackground().setAlpha(150);
                mNoticeText.setText(bean.content);
                // Kept so the notice's click and close handlers can read its url and id.
                mNoticeBean = bean;
            }

            @Override
            protected void fail(int code, String msg) {
                // A failed fetch hides any notice shown earlier.
                mNoticeLayout.setVisibility(View.GONE);
            }
        });
    }

}
