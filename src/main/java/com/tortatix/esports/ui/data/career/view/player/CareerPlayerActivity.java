/*
 * Shows one player's profile header above two content areas, a four-page career pager and a
 * pass-by area that hosts a PlayerFragment, and a button switches between them. The player comes
 * from the intent, either the "id" extra or the playerId or steamId query parameter of a data URI,
 * and an optional "index" parameter picks the first career page. onCreate parses the intent,
 * builds the presenter around the resulting PlayerCareerModel and wires the views. The header,
 * comment count and follow state are then filled through the PlayerHomeView callbacks. onNewIntent
 * parses again and tears down the old fragments only when the player changed. The top bar shares
 * the visible page, and the bottom tab opens compare, follow and comment actions.
 */
package com.tortatix.esports.ui.data.career.view.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.tools.customview.widget.recycler.loadmore.LoadMoreRecyclerView;
import com.tools.utils.OsVersionUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.SimpleActivity;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.StartActHelper;
import com.tortatix.esports.ui.base.ui.Shareable;
import com.tortatix.esports.ui.base.ui.top.TopBar;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewFragment;
import com.tortatix.esports.ui.base.ui.webview.PullToRefreshWebViewFragment;
import com.tortatix.esports.ui.data.career.CareerContract;
import com.tortatix.esports.ui.data.career.model.BottomTab;
import com.tortatix.esports.ui.data.career.model.PlayerCareerModel;
import com.tortatix.esports.ui.data.career.presenter.player.CareerPlayerPresenter;
import com.tortatix.esports.ui.data.compare.DataCompareFragment;
import com.tortatix.esports.ui.data.compare.bean.PlayerBean;
import com.tortatix.esports.ui.data.player.PlayerFragment;
import com.tortatix.esports.ui.data.player.ViewPagerSwitcher;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.RxSafeOnClickListener;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Two content areas share the screen. At any moment one is visible, and isInPassBy records which
 * one.
 */
public class CareerPlayerActivity extends SimpleActivity implements CareerContract.PlayerHomeView, ViewPagerSwitcher {
    private LoadingHelper mLoadingHelper;

    private SlidingTabLayout mCareerTab;
    private ViewPager mCareerViewPager;
    private ImageView mNationIcon, mAvatarIcon;
    private PlayerCareerModel mPlayerModel;
    private TextView mNickNameTv, mRealNameTv, mDescTv;
    private PlayerHomeAdapter mCareerAdapter;
    private CareerPlayerPresenter mCareerPresenter;
    private Button mSwitchBtn;
    private SlidingTabLayout mPassByTab;
    /**
     * Starts false because onCreate shows the career area. The switch button flips it, and share
     * reads it to pick the fragment to capture.
     */
    private boolean isInPassBy = false;
    private View mPassByContent, mCareerContent;
    /**
     * Created lazily on the first switch to pass-by. It is null before that and again after
     * refreshPresenter handles a new player.
     */
    private PlayerFragment passByFragment;

    private BottomTab mCareerBottom;

    /**
     * Passes only the "id" extra, so a new instance opens with mStartPos at its default of 0, the
     * summary page.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, CareerPlayerActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public CareerContract.HomePresenter getPresenter() {
        return mCareerPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // enableSlowWholeDocumentDraw only takes effect if called before any WebView is created.
        // That is why it runs ahead of super.onCreate and setContentView, and it lets web pages be
        // captured whole.
        if(OsVersionUtils.hasLollipop()){
            WebView.enableSlowWholeDocumentDraw();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_career_player_home);
        // The order matters. initPresenter needs the model built here, and initBottom inside
        // initView reads mStartPos, which is also set here.
        initVariable(getIntent());
        initPresenter();
        initView();
        gotoStartPage();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // initVariable always replaces mPlayerModel. If refreshPresenter reports the same player,
        // the old instance the presenter was built with is put back, so the bottom-tab handlers
        // keep reading that instance.
        PlayerCareerModel previousModel = mPlayerModel;
        initVariable(intent);
        if (refreshPresenter()) {
            mPlayerModel = previousModel;
        }
        gotoStartPage();
    }

    /**
     * These are the accepted values of the URI "index" parameter. Each one maps to a page constant
     * below.
     */
    public static final String HERO_STATISTICS_INDEX = "hero_statistics", LATEST_MATCH_INDEX = "lastest_match";

    private int mStartPos = 0;

    /**
     * Page positions in the career pager. PlayerHomeAdapter uses them as array slots, and
     * getShareCallback uses them to pick the share title.
     */
    public static final int PAGE_SUMMARY = 0, PAGE_TREND = 1 , PAGE_MATCH = 2, PAGE_HERO_LIST = 3;

    /**
     * Builds a fresh model on every call. If a data URI is present, its playerId, or else its
     * steamId, replaces the "id" extra even when both parameters are missing, and the result is
     * then null.
     */
    private void initVariable(Intent intent) {
        mPlayerModel = new PlayerCareerModel();
        if (intent != null) {
            String idStr = intent.getStringExtra("id");
            Uri uri = intent.getData();
            if (uri != null) {
                String index = uri.getQueryParameter("index");
                // A missing or unknown index leaves mStartPos as it was.
                if(!TextUtils.isEmpty(index)) {
                    switch (index){
                        case LATEST_MATCH_INDEX:
                            mStartPos = PAGE_MATCH;
                            break;
                        case HERO_STATISTICS_INDEX:
                            mStartPos = PAGE_HERO_LIST;
                            break;
                    }
                }
                idStr = uri.getQueryParameter("playerId");
                if(TextUtils.isEmpty(idStr)){
                    idStr = uri.getQueryParameter("steamId");
                }
            }
            // long ids are treated as steam ids
            if(!TextUtils.isEmpty(idStr) && idStr.length() > 5) {
                // For example, "123456" (6 chars) becomes steamIdStr and "4242" (4 chars) becomes
                // id. A null or empty value also goes to id.
                mPlayerModel.steamIdStr = idStr;
            }else{
                mPlayerModel.id = idStr;
            }
        }
    }

    private void initPresenter() {

        mCareerPresenter = new CareerPlayerPresenter(this, mPlayerModel);
    }

    private void initView() {
        mNationIcon = (ImageView) findViewById(R.id.nationLogoIcon);
        mAvatarIcon = (ImageView) findViewById(R.id.avatarIcon);
        mNickNameTv = (TextView) findViewById(R.id.nickNameTv);
        mRealNameTv = (TextView) findViewById(R.id.realNameTv);
        mDescTv = (TextView) findViewById(R.id.descTv);
        mSwitchBtn = (Button) findViewById(R.id.switchBtn);
        mCareerTab = (SlidingTabLayout) findViewById(R.id.careerTab);
        mCareerViewPager = (ViewPager) findViewById(R.id.careerViewPager);

        mPassByTab = (SlidingTabLayout) findViewById(R.id.passByTab);

        mPassByContent = findViewById(R.id.passByContent);
        mCareerContent = findViewById(R.id.careerContent);

        initTop();
        initBottom();

        // Shows the other area and flips the flag. showPassBy creates the pass-by fragment the
        // first time it runs.
        mSwitchBtn.setOnClickListener(new RxSafeOnClickListener() {
            @Override
            public void doOnClick(View v) {
                if (isInPassBy) {
                    showCareer();
                    isInPassBy = false;
                }
                else {
                    showPassBy();
                    isInPassBy = true;
                }
            }
        });

        // The compare entry in the bottom tab is shown only on page 0, the summary page.
        // initBottom applies the same rule to the start page.
        mCareerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position == 0){
                    mCareerBottom.showFirst();
                }else{
                    mCareerBottom.hideFirst();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Retry handler for the loading and error view. It shows loading again and asks the
        // presenter for basic info.
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CareerPlayerActivity.this.loading();
                getPresenter().getBasicInfo();
            }
        }, LoadingHelper.THEME_TYPE.DATA_THEME);
        mLoadingHelper.onCreateView(LayoutInflater.from(this), findViewById(R.id.content));
    }

    /**
     * Resets only when the new model's id and steam id both differ from the presenter's. Nulling
     * the adapter lets the next initCareer build fresh pages, and nulling passByFragment makes the
     * next switch add a new one. The screen also returns to career mode. Returns true when the
     * presenter already shows this player, and then nothing changes.
     */
    private boolean refreshPresenter() {
        if (mCareerPresenter == null) {
            initPresenter();
        }
        else {
            // Both ids must differ. For example, the same playerId with a new steamId still counts
            // as the same player and returns true.
            if (!mCareerPresenter.getPlayerId().equals(mPlayerModel.id) && !mCareerPresenter.getSteamId().equals(mPlayerModel.steamIdStr)) {
                mCareerPresenter.setPlayerCareerModel(mPlayerModel);
                // FragmentPagerAdapter looks up an already-added fragment by view id and position
                // and reuses it instead of calling getItem. The old pages are removed here so the
                // next adapter's fresh fragments are shown.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (mCareerAdapter != null) {
                    for (int i = 0; i < mCareerAdapter.getCount(); i++) {
                        transaction.remove(mCareerAdapter.getItem(i));
                    }
                }
                if (passByFragment != null) {
                    transaction.remove(passByFragment);
                }
                transaction.commit();
                mCareerAdapter = null;
                passByFragment = null;
                showCareer();
                isInPassBy = false;
                // Reloads data for the new model. initCareer is expected to build the new pager
                // after mCareerAdapter was nulled above.
                mCareerPresenter.start();
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void initCareer(String id){
        if (mCareerAdapter == null){
            mCareerViewPager.setOffscreenPageLimit(3);
            mCareerAdapter = new PlayerHomeAdapter(this, getSupportFragmentManager(), id);
            mCareerViewPager.setAdapter(mCareerAdapter);
            mCareerTab.setViewPager(mCareerViewPager, mCareerAdapter.getTitles());
            // Called again here because the ViewPager had no adapter when onCreate posted the
            // first jump.
            gotoStartPage();
        }
    }

    /**
     * Posting defers setCurrentItem until the pager has been attached and laid out, not during the
     * current creation step.
     */
    private void gotoStartPage(){
        mCareerViewPager.post(new Runnable() {
            @Override
            public void run() {
                mCareerViewPager.setCurrentItem(mStartPos);
            }
        });
    }

    @Override
    public void fillData(String avatar, String nationIcon, String nickName, String realName, String teamName, String positionStr, String mainStr) {
        ImageLoader.getInstance(this).loadImageToView(this, avatar, mAvatarIcon);
        ImageLoader.getInstance(this).loadImageToView(this, nationIcon, mNationIcon);
        mNickNameTv.setText(nickName);
        mRealNameTv.setText(realName);
        String des = String.format(Locale.getDefault(), "%s/%s", teamName, positionStr);
        if(!TextUtils.isEmpty(mainStr)){
            des += (" " + mainStr);
        }
        mDescTv.setText(des);
    }

    private void initTop() {
        TopBar topBar = new TopBar(findViewById(R.id.topBar));
        topBar.setDataTheme(this);
        topBar.getRightImg().setVisibility(View.VISIBLE);
        topBar.getRightImg().setImageResource(R.drawable.icon_share);
        topBar.setTitle(R.string.career_player);
        // throttleFirst drops taps that arrive within 300 ms of one that was handled. This stops
        // double shares and double back presses.
        RxView.clicks(topBar.getRightLayout())
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        CareerPlayerActivity.this.share();
                    }
                });
        RxView.clicks(topBar.getLeftLayout())
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        CareerPlayerActivity.this.onBackPressed();
                    }
                });
    }


    /**
     * Captures the pass-by area's current sub-fragment or the career pager's current page. If
     * pass-by is shown but its fragment was never created, nothing happens.
     */
    private void share() {
        Fragment fragment;
        if (isInPassBy) {
            fragment = passByFragment != null ? passByFragment.getCurFragment() : null;
        }
        else {
            fragment = mCareerAdapter != null ? mCareerAdapter.getItem(mCareerViewPager.getCurrentItem()) : null;
        }

        if (!isInPassBy || passByFragment != null) {
            // Shareable pages render their own image with the shareTop header. Any other page
            // falls back to a screenshot of the activity.
            if (fragment instanceof Shareable) {
                ((Shareable) fragment).shareWithHeader(findViewById(R.id.shareTop), getShareCallback());
            }
            else {
                PwrdUtil.screenshot(this, getShareCallback());
            }
        }
    }

    /**
     * The label follows the career pager's current index even while pass-by is visible. Index 0, 1
     * and 2 map to their labels, and 3 or any other index uses the hero label.
     */
    private Shareable.shareCallBack getShareCallback() {
        int index = mCareerViewPager.getCurrentItem();
        String content;
        if (index == PAGE_SUMMARY) {
            content = "职业数据综述";
        }
        else if (index == PAGE_TREND) {
            content = "趋势分析";
        }
        else if (index == PAGE_MATCH) {
            content = "近期赛事";
        }
        else {
            content = "英雄统计";
        }
        // The share text joins a fixed prefix, the nickname currently shown in the header and the
        // page label.
        return PwrdUtil.getCommonShareCallback(this, "Dota2职业数据--选手" + mNickNameTv.getText().toString() + " : " + content);
    }

    /**
     * Needs mStartPos, so it must run after initVariable.
     */
    private void initBottom() {
        mCareerBottom = BottomTab.init(findViewById(R.id.careerBottom));
        if(mStartPos == PAGE_SUMMARY){
            mCareerBottom.showFirst();
        }else{
            mCareerBottom.hideFirst();
        }
        mCareerBottom.thirdImg.setImageResource(R.drawable.icon_tab_message);
        mCareerBottom.firstLayout.setOnClickListener(new RxSafeOnClickListener() {
            @Override
            public void doOnClick(View v) {
                String steamId;
                // steamIdStr can hold several ids separated by commas, and only the first is
                // compared. For example, "111,222" gives "111".
                if(mPlayerModel.steamIdStr.contains(",")){
                    steamId = mPlayerModel.steamIdStr.substring(0, mPlayerModel.steamIdStr.indexOf(","));
                }else{
                    steamId = mPlayerModel.steamIdStr;
                }
                PlayerBean bean = new PlayerBean(steamId,
                        mPlayerModel.avatar, mPlayerModel.gameName, mPlayerModel.teamIcon);
                // The bean is marked pro ("1") only when the model carries a player id.
                bean.setIsPro(TextUtils.isEmpty(mPlayerModel.id) ? "0" : "1");
                bean.setPlayerId(mPlayerModel.id);
                bean.setTeamId(mPlayerModel.teamId);
                // The bean is saved before the compare screen opens, with compare_from and
                // page_index both 0.
                PlayerBean.saveOrUpdate(bean);
                Bundle bundle = new Bundle();
                bundle.putInt("compare_from", 0);
                bundle.putInt("page_index", 0);
                StartActHelper.startAct(CareerPlayerActivity.this, DataCompareFragment.class.getName(), bundle);
            }
        });
        mCareerBottom.secondLayout.setOnClickListener(new RxSafeOnClickListener() {
            @Override
            public void doOnClick(View v) {
                getPresenter().focus();
            }
        });
        mCareerBottom.thirdLayout.setOnClickListener(new RxSafeOnClickListener() {
            @Override
            public void doOnClick(View v) {
                getPresenter().comment();
            }
        });
    }

    @Override
    public void setComment(String num) {
        // A null count or "0" shows the plain comment label. For example, "12" shows 评论(12).
        mCareerBottom.thirdTv.setText(num == null || "0".equals(num) ? getString(R.string.comment) : String.format(Locale.getDefault(), "评论(%s)", num));
    }

    @Override
    public void setFocus(boolean focus) {
        // Both the label and the icon switch together, so the button offers the opposite of the
        // current follow state.
        mCareerBottom.secondTv.setText(focus ? R.string.cancel_focus : R.string.focus);
        mCareerBottom.secondImg.setImageResource(focus ? R.drawable.icon_tab_remove : R.drawable.icon_tab_add);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Only changes visibility and the button text. Callers update isInPassBy themselves.
     */
    private void showCareer() {
        mSwitchBtn.setText(R.string.pass_by_data);
        mCareerContent.setVisibility(View.VISIBLE);
        mCareerTab.setVisibility(View.VISIBLE);
        mPassByTab.setVisibility(View.GONE);
        mPassByContent.setVisibility(View.GONE);
    }

    private void showPassBy() {
        mSwitchBtn.setText(R.string.career_data);
        mCareerContent.setVisibility(View.GONE);
        mCareerTab.setVisibility(View.GONE);
        mPassByTab.setVisibility(View.VISIBLE);
        mPassByContent.setVisibility(View.VISIBLE);

        initPassByFragment();
    }

    /**
     * Uses the presenter's steam id rather than the model's, with is_bind_steam false. The
     * fragment is added only if none exists.
     */
    private void initPassByFragment() {
        if (passByFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putString("id", mCareerPresenter.getSteamId());
            bundle.putBoolean("is_bind_steam", false);
            bundle.putString("name", mPlayerModel.getName());
            passByFragment = (PlayerFragment) Fragment.instantiate(this, PlayerFragment.class.getCanonicalName(), bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.passByContent, passByFragment).commit();
        }
    }

    @Override
    public LoadingHelper getLoadingHelper() {
        return mLoadingHelper;
    }

    /**
     * This screen has no pull-to-refresh layout, so null is returned.
     */
    @Override
    public PtrFrameLayout getRefreshLayout() {
        return null;
    }

    /**
     * This screen has no load-more list, so null is returned.
     */
    @Override
    public LoadMoreRecyclerView getLoadMoreRecycler() {
        return null;
    }

    /**
     * Returns the pass-by tab strip, not mCareerTab.
     */
    @Override
    public SlidingTabLayout getTabLayout() {
        return mPassByTab;
    }

    /**
     * Builds all four fragments eagerly in the constructor. getItem returns the same instances
     * every time, which share and refreshPresenter rely on to reach the live pages.
     */
    private static class PlayerHomeAdapter extends FragmentPagerAdapter {
        private String mPlayerId;
        private static final int SIZE = 4;
        private Fragment[] mFragments;
        private String[] mTitles;
        private Context mContext;

        public PlayerHomeAdapter(Context context, FragmentManager fm, String playerId) {
            super(fm);
            mPlayerId = playerId;
            mContext = context;
            initFragments();
        }

        private void initFragments() {
            mFragments = new Fragment[SIZE];
            // String.valueOf turns a null id into "null" for the hero page, while the match page
            // receives the raw value.
            mFragments[PAGE_HERO_LIST] = PlayerHeroStaticsFragment.init(mContext, String.valueOf(mPlayerId));
            mFragments[PAGE_TREND] = CommonWebViewFragment.init(mContext, getTrendUrl(), true , LoadingHelper.THEME_TYPE.DATA_THEME);
            mFragments[PAGE_MATCH] = NewPlayerRecentGameInfoFragment.init(mContext, mPlayerId);
            mFragments[PAGE_SUMMARY] = PullToRefreshWebViewFragment.init(mContext, getSummaryUrl(), true, LoadingHelper.THEME_TYPE.DATA_THEME);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments[position];
        }

        /**
         * The summary and trend pages are static web pages. Each one takes the player id as its
         * playerId query value.
         */
        private String getSummaryUrl() {
            return String.format(Locale.getDefault(), "http://cbss.api.esports.example/static/player_data.html?playerId=%s", mPlayerId);
        }

        private String getTrendUrl() {
            return String.format(Locale.getDefault(), "http://cbss.api.esports.example/static/player_trend.html?playerId=%s", mPlayerId);
        }

        @Override
        public int getCount() {
            return SIZE;
        }

        /**
         * Built once, and in the same order as the PAGE_ constants so each tab lines up with its
         * fragment.
         */
        public String[] getTitles() {
            if (mTitles == null) {
                mTitles = new String[SIZE];
                mTitles[0] = mContext.getString(R.string.career_data);
                mTitles[1] = mContext.getString(R.string.trend_analyse);
                mTitles[2] = mContext.getString(R.string.recent_match);
                mTitles[3] = mContext.getString(R.string.match_hero);
            }
            return mTitles;
        }
    }

}
