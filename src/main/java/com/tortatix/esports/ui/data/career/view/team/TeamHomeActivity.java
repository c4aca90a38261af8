/*
 * Hosts a team's home screen: a header with name, logo and area icon, a tabbed ViewPager of team
 * pages, and a bottom bar for compare, follow and comment. Intent extras, or a deep-link Uri's
 * teamId, are packed into a TeamCareerModel that feeds a TeamHomePresenter. The presenter calls
 * back through HomeView (setFocus, setComment, loading state) and through fillData. The header
 * visibility checks let the scrolling child pages decide when the header is fully shown or
 * collapsed. onNewIntent rebuilds the presenter without rebuilding the views, so the listeners
 * read mPresenter at click time.
 */
package com.tortatix.esports.ui.data.career.view.team;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.tools.customview.widget.recycler.loadmore.LoadMoreRecyclerView;
import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.SimpleActivity;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.StartActHelper;
import com.tortatix.esports.ui.base.ui.Shareable;
import com.tortatix.esports.ui.data.career.CareerContract;
import com.tortatix.esports.ui.data.career.model.BottomTab;
import com.tortatix.esports.ui.data.career.model.TeamCareerModel;
import com.tortatix.esports.ui.data.career.presenter.team.TeamHomePresenter;
import com.tortatix.esports.ui.data.compare.DataCompareFragment;
import com.tortatix.esports.ui.data.compare.bean.TeamBean;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.RxSafeOnClickListener;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

import java.util.Locale;

public class TeamHomeActivity extends SimpleActivity implements ScrollableHeader, CareerContract.HomeView {
    private static final String TAG = TeamHomeActivity.class.getSimpleName();
    /**
     * Page indices of the ViewPager; the chosen one is passed to the presenter as the start page.
     */
    public static final int PAGE_SUMMARY = 0;
    public static final int PAGE_BP = 1;
    public static final int PAGE_INFO = 2;

    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private TeamHomePresenter mPresenter;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private LoadingHelper mLoadingHelper;
    private View mHeader;

    /**
     * Bottom bar: first slot opens team comparison (page 0 only), second toggles follow, third
     * opens comments.
     */
    private BottomTab mBottom;

    private String mTeamId;
    private String teamName;
    private String teamLogo;
    /**
     * Start page from the intent, 0 (summary) when absent.
     */
    private int mPage;

    ImageView mLogoImg;
    ImageView mAreaImg;
    TextView mNameTv;

    public static void start(Context context, String teamId, String name, String logo, String areaIcon) {
        // Opens on the summary page.
        start(context, teamId, name, logo, areaIcon, PAGE_SUMMARY);
    }

    public static void start(Context context, String teamId, String name, String logo, String areaIcon,
            int page) {
        Intent starter = new Intent(context, TeamHomeActivity.class);
        starter.putExtra("id", teamId);
        starter.putExtra("teamName", name);
        starter.putExtra("teamIcon", logo);
        starter.putExtra("teamArea", areaIcon);
        starter.putExtra("page", page);
        context.startActivity(starter);
    }

    @Override
    public TeamHomePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_home);
        initVariable(getIntent());
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the presenter is rebuilt from the new intent; the views and their listeners from
        // onCreate stay in place.
        initVariable(intent);
    }

    private void initVariable(Intent intent) {
        TeamCareerModel data = null;
        if (intent != null) {
            mTeamId = intent.getStringExtra("id");
            teamName = intent.getStringExtra("teamName");
            String teamArea = intent.getStringExtra("teamArea");
            teamLogo = intent.getStringExtra("teamIcon");
            mPage = intent.getIntExtra("page", 0);
            Uri uri = intent.getData();
            // A deep-link Uri overrides the id extra; if it has no teamId query parameter, mTeamId
            // becomes null.
            if (uri != null) {
                mTeamId = uri.getQueryParameter("teamId");
            }
            data = new TeamCareerModel(mTeamId, teamName, teamLogo, teamArea);
        }
        // With a null intent the presenter gets null data.
        mPresenter = new TeamHomePresenter(this, mPage, data);
    }

    private void initView() {
        mHeader = findViewById(R.id.header);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.teamHomeTab);
        mViewPager = (ViewPager) findViewById(R.id.teamHomeViewPager);

        initTop();
        initBottom();

        mLogoImg = (ImageView) findViewById(R.id.nationLogoIcon);
        mAreaImg = (ImageView) findViewById(R.id.teamAreaIcon);
        mNameTv = (TextView) findViewById(R.id.teamNameTv);

        // A limit of 2 keeps the other two of the three pages alive wherever the user is, so
        // switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(2);
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The compare entry in the bottom bar appears only on the first page.
                if (position == 0) {
                    mBottom.showFirst();
                } else {
                    mBottom.hideFirst();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.addOnPageChangeListener(mPageChangeListener);

        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading();
                getPresenter().getBasicInfo();
            }
        }, LoadingHelper.THEME_TYPE.DATA_THEME);
        // The loading helper is attached to the bottom bar view, and its retry reloads the basic
        // team info.
        mLoadingHelper.onCreateView(LayoutInflater.from(this), findViewById(R.id.bottom));
    }

    private void initTop() {
        findViewById(R.id.backLayout).setOnClickListener(new RxSafeOnClickListener() {
            @Override
            public void doOnClick(View v) {
                TeamHomeActivity.this.onBackPressed();
            }
        });
        findViewById(R.id.shareImg).setOnClickListener(new RxSafeOnClickListener() {
            @Override
            public void doOnClick(View v) {
                // Sharing only works on the first page. If the presenter's web fragment implements
                // Shareable, it shares with the shareTop view as header; otherwise the whole
                // screen is captured.
                if (mViewPager.getCurrentItem() == 0) {
                    Fragment fragment = getPresenter().getWebFragment();
                    if (fragment instanceof Shareable){
                        ((Shareable)fragment).shareWithHeader(findViewById(R.id.shareTop),getShareCallback());
                    } else {
                        PwrdUtil.screenshot(TeamHomeActivity.this, getShareCallback());
                    }
                }
            }

        });
    }

    /**
     * The share title is built from the current tab. For example, on index 1 with teamName "X" the
     * title is "Dota2职业数据--X战队 : B/P统计"; any index above 1 gets the match-info label.
     */
    private Shareable.shareCallBack getShareCallback() {
        int index = mViewPager.getCurrentItem();
        String content;
        if (index == 0) {
            content = "战队综述";
        } else if (index == 1) {
            content = "B/P统计";
        } else {
            content = "比赛信息";
        }

        return PwrdUtil.getCommonShareCallback(TeamHomeActivity.this,
                "Dota2职业数据--" + teamName + "战队" + " : " + content);
    }

    private void initBottom() {
        mBottom = BottomTab.init(findViewById(R.id.bottom));
        mBottom.firstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The team is saved as a TeamBean before the compare screen opens, so that screen
                // can find it; teamLogo here may already have been updated by fillData.
                TeamBean teamBean = new TeamBean();
                teamBean.setId(mTeamId);
                teamBean.setName(teamName);
                teamBean.setIcon(teamLogo);
                TeamBean.saveOrUpdate(teamBean);
                Bundle data = new Bundle();
                data.putInt("compare_from", 0);
                data.putInt("page_index", 1);
                StartActHelper.startAct(TeamHomeActivity.this, DataCompareFragment.class.getName(), data);
            }
        });

        // The third slot is given the message icon for comments.
        mBottom.thirdImg.setImageResource(R.drawable.icon_tab_message);

        mBottom.secondLayout.setOnClickListener(new RxSafeOnClickListener() {
            @Override
            public void doOnClick(View v) {
                mPresenter.focus();
            }
        });
        mBottom.thirdLayout.setOnClickListener(new RxSafeOnClickListener() {
            @Override
            public void doOnClick(View v) {
                mPresenter.comment();
            }
        });
    }

    /**
     * Called with fetched team details. teamLogo is stored so a later compare entry saves the
     * fetched logo; the area icon loads as is, and the logo is center-cropped with a default
     * placeholder.
     */
    public void fillData(String name, String teamLogo, String teamArea) {
        mNameTv.setText(name);
        this.teamLogo = teamLogo;
        ImageLoader.getInstance(this).loadImageToView(this, teamArea, mAreaImg);
        ImageLoader.getInstance(this).loadCenterCropImage(this, teamLogo, mLogoImg, R.drawable.data_default_img);
    }

    public SlidingTabLayout getTabLayout() {
        return mTabLayout;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public void setComment(String count) {
        // A null or "0" count shows the plain comment label; otherwise the count goes in brackets,
        // e.g. "12" gives 评论(12).
        mBottom.thirdTv.setText(count == null || "0".equals(count) ? getString(R.string.comment)
                : String.format(Locale.getDefault(), "评论(%s)", count));
    }

    @Override
    public void setFocus(boolean isFocused) {
        // A followed team shows the cancel text and remove icon; otherwise it shows the follow
        // text and add icon.
        mBottom.secondTv.setText(isFocused ? R.string.cancel_focus : R.string.focus);
        mBottom.secondImg.setImageResource(isFocused ? R.drawable.icon_tab_remove : R.drawable.icon_tab_add);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mViewPager != null) {
            // The page listener is removed on destroy.
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
    }

    @Override
    public boolean isHeadExpandAll() {
        // getLocalVisibleRect gives the header's visible part in its own coordinates. A top of 0
        // means none of it has scrolled off the top.
        Rect rect = new Rect();
        mHeader.getLocalVisibleRect(rect);
        return rect.top == 0;
    }

    @Override
    public boolean isCollapseAll() {
        Rect rect = new Rect();
        mHeader.getLocalVisibleRect(rect);
        // Collapsed once the hidden part is at least the header height minus the app bar height.
        // For example, with a 300px header and a 56px bar, collapsed means top >= 244, leaving
        // only the bar-height strip visible.
        return rect.top >= getResources().getDimensionPixelSize(R.dimen.career_team_header)
                - getResources().getDimensionPixelSize(R.dimen.app_bar_height);
    }

    @Override
    public LoadingHelper getLoadingHelper() {
        return mLoadingHelper;
    }

    @Override
    public PtrFrameLayout getRefreshLayout() {
        return null;
    }

    @Override
    public LoadMoreRecyclerView getLoadMoreRecycler() {
        return null;
    }
}
