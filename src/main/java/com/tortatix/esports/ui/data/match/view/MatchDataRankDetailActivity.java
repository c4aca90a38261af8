/*
 * Shows a detailed data ranking for a match in a main list, with a second, foldable list that
 * opens under the title bar. onCreate first reads the parameters from the launching intent and
 * builds a MatchDataRankDetailPresenter from them, then builds the views. The presenter fills both
 * lists and sets the title, and it can open or close the folder through setFolderVisible. Tapping
 * the title toggles the folder, the right button shares a screenshot and the left button goes
 * back. onNewIntent rebuilds only the presenter and leaves the existing views and listeners in
 * place.
 */
package com.tortatix.esports.ui.data.match.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.tools.customview.widget.recycler.loadmore.LoadMoreRecyclerView;
import com.tortatix.esports.R;
import com.tortatix.esports.base.frame.SimpleActivity;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.ui.base.ui.top.TopBar;
import com.tortatix.esports.ui.data.match.MatchContract;
import com.tortatix.esports.ui.data.match.presenter.MatchDataRankDetailPresenter;
import com.tortatix.esports.ui.widget.LoadingHelper;
import com.tortatix.esports.ui.widget.RxSafeOnClickListener;
import com.tortatix.refreshlib.pullToRefresh.PtrFrameLayout;

/**
 * 赛事-数据排行（详情）
 */

public class MatchDataRankDetailActivity extends SimpleActivity implements MatchContract.DataRankDetailView {
    /**
     * These key names serve both as intent extra keys and as query parameter names on the data URI
     * in initVariable.
     */
    private static final String EXTRA_ORDER_KEY = "id";
    private static final String EXTRA_MATCH_ID="matchId";
    private static final String EXTRA_SEQUENCE="sequence";
    private MatchContract.DataRankDetailPresenter mPresenter;
    private LoadingHelper mLoadingHelper;
    private RecyclerView mContentRecycler;
    private RecyclerView mPosRecycler;
    private TopBar topBar;

    /**
     * The id travels as a String extra and is parsed to an int later, so "42" becomes 42.
     */
    public static void start(Context context, String id, String sequence, int type){
        Intent intent = new Intent(context, MatchDataRankDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_KEY, id);
        intent.putExtra(EXTRA_SEQUENCE,sequence);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initVariable runs before initView, so the presenter already exists when the retry
        // listener and the other callers reach it through getPresenter().
        initVariable(getIntent());
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an intent arrives for a running instance, only the presenter is replaced. The views
        // stay, and their listeners pick up the new presenter because they call getPresenter().
        initVariable(intent);
    }

    /**
     * Values come from the query parameters of the intent's data URI, or from the extras put by
     * start() when there is no URI. With no intent, the presenter gets empty strings and id 0.
     */
    private void initVariable(Intent intent) {
        String matchId="";
        String sequence="";
        int id=0;
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // A query parameter missing from the URI yields null for matchId or sequence.
                matchId=uri.getQueryParameter(EXTRA_MATCH_ID);
                sequence=uri.getQueryParameter(EXTRA_SEQUENCE);
                // If the id parameter is missing or not numeric, Integer.valueOf throws
                // NumberFormatException. For example, "?id=7" gives 7.
                id = Integer.valueOf(uri.getQueryParameter(EXTRA_ORDER_KEY));
            } else {
                // On the extras path matchId is never read, so it stays the empty string.
                sequence = intent.getStringExtra(EXTRA_SEQUENCE);
                String orderKey = intent.getStringExtra(EXTRA_ORDER_KEY);
                // If there is no id extra, id stays 0.
                if (orderKey != null) {
                    id = Integer.valueOf(orderKey);
                }
            }
        }
        mPresenter = new MatchDataRankDetailPresenter(this,matchId,sequence,id);
    }

    private void initView() {
        setContentView(R.layout.activity_match_data_rank_detail);
        mContentRecycler = (RecyclerView) findViewById(R.id.recycler);
        mContentRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Both lists share the common data divider.
        mContentRecycler.addItemDecoration(PwrdUtil.getCommonDataDivider(this));
        mPosRecycler = (RecyclerView)findViewById(R.id.folderRecycler);
        mPosRecycler.setLayoutManager(new LinearLayoutManager(this));
        mPosRecycler.addItemDecoration(PwrdUtil.getCommonDataDivider(this));
        // Fixed size tells RecyclerView that changes to the adapter's content do not change the
        // size of this view.
        mPosRecycler.setHasFixedSize(true);
        initTop();

        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().initData();
            }
        }, LoadingHelper.THEME_TYPE.DATA_THEME);
        // The helper wraps the content list. Its retry only calls initData and does not first
        // switch back to the loading state.
        mLoadingHelper.onCreateView(LayoutInflater.from(this), mContentRecycler);
    }

    private void initTop() {
        topBar = new TopBar(this.findViewById(R.id.topBar));
        topBar.setDataTheme(this);
        topBar.getRoot().setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        topBar.getTitleIconImg().setVisibility(View.VISIBLE);
        topBar.getTitleLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This toggles the folder: if it is visible it gets hidden, and if it is gone or
                // invisible it is shown.
                setFolderVisible(mPosRecycler.getVisibility() != View.VISIBLE);
            }
        });
        topBar.getRightImg().setVisibility(View.VISIBLE);
        topBar.getRightLayout().setVisibility(View.VISIBLE);
        topBar.getRightImg().setImageResource(R.drawable.icon_share);
        topBar.getRightLayout().setOnClickListener(new RxSafeOnClickListener() {
            @Override
            public void doOnClick(View v) {
                share();
            }
        });

        // The folder starts closed, which also sets the down arrow. This has to run after initView
        // has found mPosRecycler, because setFolderVisible uses it.
        setFolderVisible(false);
        topBar.getLeftLayout().setOnClickListener(new RxSafeOnClickListener() {
            @Override
            public void doOnClick(View v) {
                onBackPressed();
            }
        });
    }

    private void share() {
        // Shares a screenshot of the screen with a fixed caption.
        PwrdUtil.shareForScreenshot(MatchDataRankDetailActivity.this,"Dota2职业赛事--数据排行");
    }

    @Override
    public void setFolderVisible(boolean isShow) {
        mPosRecycler.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The arrow points up while the folder is open and down while it is closed, so the icon
        // always matches the folder state.
        topBar.getTitleIconImg().setImageResource(isShow ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
    }

    @Override
    public void setTitle(String title) {
        topBar.setTitle(title);
    }

    @Override
    public RecyclerView getFolderRecycler() {
        return mPosRecycler;
    }

    @Override
    public MatchContract.DataRankDetailPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public RecyclerView getRecycler() {
        return mContentRecycler;
    }

    @Override
    public LoadingHelper getLoadingHelper() {
        return mLoadingHelper;
    }

    @Override
    public PtrFrameLayout getRefreshLayout() {
        // This screen has neither pull-to-refresh nor load-more, so both this getter and the next
        // one return null.
        return null;
    }

    @Override
    public LoadMoreRecyclerView getLoadMoreRecycler() {
        return null;
    }

}
