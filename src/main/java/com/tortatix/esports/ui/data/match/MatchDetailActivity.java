/*
 * Shows one tournament: a header with name, dates and icon, a comment count, and four tabbed pages
 * backed by MatchListFragment, MatchTeamFragment, MatchPlayerFragment and MatchHeroFragment, each
 * given the loaded MatchDetailBean. The tournament id comes from a URI query parameter or an
 * intent extra. loadData fetches the details and builds the pager adapter only on success, while
 * getCommentCount fills the comment label on its own. Sharing needs the adapter's page titles. The
 * two header methods tell ScrollableHeader callers whether the collapsing header is fully open or
 * fully closed.
 */
package com.tortatix.esports.ui.data.match;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.tools.utils.LayoutUtil;
import com.tools.utils.ToastUtils;
import com.tortatix.esports.R;
import com.tortatix.esports.base.image.ImageLoader;
import com.tortatix.esports.base.network.DataProvider;
import com.tortatix.esports.base.network.NetWorkHelper;
import com.tortatix.esports.base.network.RetrofitManager;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.bean.CommentCountBean;
import com.tortatix.esports.bean.data.MatchDetailBean;
import com.tortatix.esports.ui.base.ui.BaseActivity;
import com.tortatix.esports.ui.base.ui.webview.CommonFragmentActivity;
import com.tortatix.esports.ui.comment.CommentListFragment;
import com.tortatix.esports.ui.data.career.view.team.ScrollableHeader;

import java.util.ArrayList;
import java.util.List;

public class MatchDetailActivity extends BaseActivity implements ScrollableHeader {
    private static final String TAG = MatchDetailActivity.class.getSimpleName();
    private Context mContext;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private LiveViewPagerAdapter mLiveViewPagerAdapter;
    private MatchDetailBean matchDetailBean;
    private String tourid;
    private TextView textTitle;
    private TextView textComment;
    private ImageView imageIcon;
    private TextView textName;
    private TextView textTime;
    private ImageView imageBack;
    private RelativeLayout layoutShare;
    private RelativeLayout layoutComment;
    private View mHeader;
    /**
     * Query parameter name read from a launching URI.
     */
    private final String ID_KEY = "id";

    /**
     * Passes the id as the "tourid" extra; with SINGLE_TOP, if this activity is already on top it
     * is reused and onNewIntent receives the new id instead of a second instance being created.
     */
    public static void start(Context context, String tourid) {
        Intent intent = new Intent();
        intent.setClass(context, MatchDetailActivity.class);
        intent.putExtra("tourid", tourid);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_detail);
        mContext = this;
        // A data URI takes priority: when present, the id comes from its id query parameter and
        // the tourid extra is not read.
        Uri uri = getIntent().getData();
        if (uri != null) {
            tourid = uri.getQueryParameter(ID_KEY);
        } else {
            tourid = getIntent().getStringExtra("tourid");
        }
        // Starts with an empty bean so the field is non-null before loadData succeeds.
        matchDetailBean = new MatchDetailBean();
        textTitle = (TextView) findViewById(R.id.text_title);
        textComment = (TextView) findViewById(R.id.text_comment);
        imageIcon = (ImageView) findViewById(R.id.image_icon);
        textName = (TextView) findViewById(R.id.text_name);
        textTime = (TextView) findViewById(R.id.text_time);
        imageBack = (ImageView) findViewById(R.id.image_back);
        layoutShare = (RelativeLayout) findViewById(R.id.layout_share);
        layoutComment = (RelativeLayout) findViewById(R.id.layout_comment);

        mHeader = findViewById(R.id.collapse_toolbar);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comment type "1" is the same type string getCommentCount sends, so the list and
                // the count query the same kind of comments for this id; String.valueOf turns a
                // null tourid into the text "null".
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                bundle.putString("id", String.valueOf(tourid));
                bundle.putBoolean("no_title", false);//显示标题
                CommonFragmentActivity.start(mContext, CommentListFragment.class.getName(), bundle);
            }
        });
        layoutShare = (RelativeLayout) findViewById(R.id.layout_share);
        layoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter exists only after a successful loadData, and the share title needs
                // its page title, so sharing is ignored until then.
                if (mLiveViewPagerAdapter == null) {
                    return;
                }
                String title = "Dota2职业赛事--" + matchDetailBean.name + "：" + mLiveViewPagerAdapter.getPageTitle(viewPager.getCurrentItem());
                PwrdUtil.shareForScreenshot(MatchDetailActivity.this, title);
            }
        });
        loadData();
        getCommentCount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads only the extra, not a URI, then resets the bean and repeats both requests for the
        // new id.
        tourid = intent.getStringExtra("tourid");
        matchDetailBean = new MatchDetailBean();
        loadData();
        getCommentCount();
    }

    @Override
    public boolean isHeadExpandAll() {
        // The header is fully expanded when its visible part starts at its own top edge, meaning
        // none of it has scrolled off.
        Rect r = new Rect();
        mHeader.getLocalVisibleRect(r);
        return r.top == 0;
    }

    @Override
    public boolean isCollapseAll() {
        // Fully collapsed only when the header's window y equals minus 230 dp in pixels; for
        // example, where 230 dp is 460 px, location[1] must be exactly -460, and any other offset
        // counts as not collapsed.
        int[] location = new int[2];
        mHeader.getLocationInWindow(location);
        return location[1] == -LayoutUtil.GetPixelByDIP(this, 230);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The endpoint path is passed both to the provider and as the subscriber's tag.
        String net = "comp/tour/{id}";
        DataProvider.getNormalNetObservable(RetrofitManager.getInstance(mContext).getDataAPIService().getMatchDetail(tourid)
                , net, false)
                .subscribe(new SimpleNetSubscriber<MatchDetailBean>(this, net) {
                    @Override
                    protected void success(MatchDetailBean matchDetailBean, String msgInfo) {
                        super.success(matchDetailBean, msgInfo);
                        textTitle.setText(matchDetailBean.shortName);
                        textName.setText(matchDetailBean.name);
                        textTime.setText("时间：" + TimeUtil.getSimpleFormatDate2(matchDetailBean.startTime) + "-" + TimeUtil.getSimpleFormatDate2(matchDetailBean.endTime));
                        ImageLoader.getInstance(mContext).loadImageToView(mContext, matchDetailBean.icon, imageIcon);
                        // The parameter shadows the field, so the field is assigned through
                        // MatchDetailActivity.this; this must happen before the adapter is built,
                        // because getItem reads the field.
                        MatchDetailActivity.this.matchDetailBean = matchDetailBean;
                        // Page order here must match getPageTitle: index 0 is the list, 1 team, 2
                        // player, 3 hero.
                        List<String> fragmentList = new ArrayList<>();
                        fragmentList.add(MatchListFragment.class.getName());
                        fragmentList.add(MatchTeamFragment.class.getName());
                        fragmentList.add(MatchPlayerFragment.class.getName());
                        fragmentList.add(MatchHeroFragment.class.getName());

                        // A new adapter is created on each successful load, including after
                        // onNewIntent, so the pages are rebuilt with the new bean; the tab layout
                        // is bound only after the pager has its adapter.
                        mLiveViewPagerAdapter = new LiveViewPagerAdapter(getSupportFragmentManager(), mContext, fragmentList);
                        viewPager.setAdapter(mLiveViewPagerAdapter);
                        tabLayout.setViewPager(viewPager);
                    }

                    @Override
                    protected void fail(int code, String err) {
                        super.fail(code, err);
                        // If no load has succeeded yet, no adapter exists, so the tabs stay empty
                        // and share does nothing.
                        ToastUtils.getInstance(mContext).showToast(R.string.result_error_default_retry_tips);
                    }
                });
    }

    private void getCommentCount() {
        NetWorkHelper.getInstance().getCommentCount("1", String.valueOf(tourid))
                .subscribe(new SimpleNetSubscriber<CommentCountBean>(this, "comment/count") {
                    @Override
                    protected void success(CommentCountBean commentCountBean, String msgInfo) {
                        textComment.setText("评论(" + commentCountBean.getCommentCount() + ")");
                    }

                    // Failures are ignored, leaving the comment label as it was.
                    @Override
                    protected void fail(int code, String err) {
                    }
                });
    }

    class LiveViewPagerAdapter extends FragmentStatePagerAdapter {
        private List<String> fragmentList;
        private Context context;

        public LiveViewPagerAdapter(FragmentManager fragmentManager, Context context, List<String> params) {
            super(fragmentManager);
            this.context = context;
            this.fragmentList = params;
        }

        /**
         * Called whenever the state adapter needs a page, including when it re-creates a destroyed
         * page, so each page gets the bean current at that moment, stored in its arguments along
         * with gameVersion.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("MatchDetailBean", matchDetailBean);
            bundle.putString("gameVersion",matchDetailBean.gameVersion);
            // Fragment.instantiate builds the fragment from its class name and attaches the bundle
            // as its arguments.
            return Fragment.instantiate(context, fragmentList.get(position), bundle);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0, 1 or 2 gets the hero title, which covers index 3.
            return position == 0 ? getResources().getString(R.string.match_index) : (position == 1
                    ? getResources().getString(R.string.match_team) : position == 2 ? getResources().getString(R.string.match_player) : getResources().getString(R.string.match_hero));
        }
    }
}
