/*
 * Drives a team's home screen: a three-tab pager (summary web page, ban/pick statistics, recent
 * matches), a header with the team's name, icon and area flag, and the follow and comment-count
 * controls. start() sets up the pager and either fills the header from the model passed in, when
 * its data is ready, or loads basic info by team id. Each resume() re-requests the follow state
 * and comment count; their callbacks update the view later, while resume itself pushes the cached
 * values straight away. focus() flips the follow state at once and flips it back if the request
 * fails.
 */
package com.tortatix.esports.ui.data.career.presenter.team;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tortatix.esports.R;
import com.tortatix.esports.base.data.ResultCode;
import com.tortatix.esports.base.frame.RxPresenter;
import com.tortatix.esports.base.network.DataNetHelper;
import com.tortatix.esports.base.network.NetWorkHelper;
import com.tortatix.esports.base.network.SimpleListNetSubscriber;
import com.tortatix.esports.base.network.SimpleNetSubscriber;
import com.tortatix.esports.base.rx.rxBus.RxEvent;
import com.tortatix.esports.base.utils.PwrdUtil;
import com.tortatix.esports.bean.CommentCountBean;
import com.tortatix.esports.ui.base.IView;
import com.tortatix.esports.ui.base.model.IsMyFollowWrapper;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewFragment;
import com.tortatix.esports.ui.comment.CommentListAct;
import com.tortatix.esports.ui.data.career.CareerContract;
import com.tortatix.esports.ui.data.career.model.TeamCareerModel;
import com.tortatix.esports.ui.data.career.view.team.TeamBanPickFragment;
import com.tortatix.esports.ui.data.career.view.team.TeamGameInfoFragment;
import com.tortatix.esports.ui.data.career.view.team.TeamHomeActivity;
import com.tortatix.esports.ui.widget.LoadingHelper;

import java.util.List;
import java.util.Locale;

import rx.Subscription;

/**
 * 战队首页数据处理类。
 */
public class TeamHomePresenter extends RxPresenter implements CareerContract.HomePresenter {
    private TeamHomeActivity mView;
    private TeamHomeAdapter mAdapter;
    private TeamCareerModel mTeamInfoModel;
    private boolean mIsFocus;
    private String mCommentNum;
    private String mTeamId;
    private int mPage;

    /**
     * Instantiates a new Team home presenter.
     *
     * @param view the view
     * @param page the page
     * @param teamModel the team model
     */
    public TeamHomePresenter(TeamHomeActivity view, int page, TeamCareerModel teamModel) {
        mView = view;
        mPage = page;
        // A null model is replaced by an empty one, so mTeamInfoModel is never null after
        // construction and mTeamId is read from whichever model is kept.
        mTeamInfoModel = teamModel != null ? teamModel : new TeamCareerModel();
        mTeamId = mTeamInfoModel.id;
        // Runs here, before any of the NetWorkHelper.getInstance() calls made by resume(), focus()
        // and comment counting.
        NetWorkHelper.init(view.getContext());
    }

    @Override
    public void consumeObservable(RxEvent rxEvent) {
    }

    @Override
    public void start() {
        mAdapter = new TeamHomeAdapter(mView.getContext(), mView.getSupportFragmentManager(), mTeamId);
        mView.getViewPager().setAdapter(mAdapter);
        // The titles come from the same adapter, so the tab order matches getItem positions 0 to
        // 2.
        mView.getTabLayout().setViewPager(mView.getViewPager(), mAdapter.getTitles());
        mView.getViewPager().setCurrentItem(mPage);
        // Uses the model passed in when it already has the data; otherwise it shows loading and
        // fetches the team by id, and getBasicInfo's callbacks end the loading state.
        if (mTeamInfoModel.isDataReady()) {
            mView.fillData(mTeamInfoModel.getFullName(), mTeamInfoModel.icon, mTeamInfoModel.areaFlag);
        } else {
            mView.loading();
            getBasicInfo();
        }
    }

    @Override
    public void resume() {
        super.resume();
        // Both requests are asynchronous, so the setters below show the values cached from earlier
        // rounds (mIsFocus false and mCommentNum null before any response). The callbacks
        // overwrite them when results arrive.
        getIsFocus();
        getCommentNum();

        mView.setFocus(mIsFocus);
        mView.setComment(mCommentNum);
    }

    @Override
    public void finish() {
        // Only drops the adapter's reference to the summary web fragment.
        mAdapter.release();
    }

    @Override
    public IView getView() {
        return mView;
    }

    @Override
    public void getBasicInfo() {
        Subscription sub = DataNetHelper.getSafeInstance(mView).getTeamInfo(mTeamId)
                .subscribe(new SimpleListNetSubscriber<TeamCareerModel>(mView, "comp/team/batchGetTeam") {
                    @Override
                    protected void success(List<TeamCareerModel> modelList, String msg, int totalPage,
                            String nextTime, boolean hasNext) {
                        super.success(modelList, msg, totalPage, nextTime, hasNext);
                        // Only the first element of the result is used. An empty or missing list
                        // counts as a failure and shows the default retry message.
                        if (PwrdUtil.getCollectionSize(modelList) > 0) {
                            mTeamInfoModel = modelList.get(0);
                            mView.loadSuc();
                            mView.fillData(mTeamInfoModel.getFullName(), mTeamInfoModel.icon,
                                    mTeamInfoModel.areaFlag);
                        } else {
                            mView.loadFail(ResultCode.Android.Error_default_retry.msg);
                        }
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        mView.loadFail(msg);
                    }
                });
        addSubscription(sub);
    }

    @Override
    public void focus() {
        // Updates the state and the UI before the request. Example: not followed (false) becomes
        // true on screen immediately, and commitFollow receives !mIsFocus, which is false, the
        // state before the tap. If the request fails, the fail callback flips it back to false.
        mIsFocus = !mIsFocus;
        mView.setFocus(mIsFocus);

        Subscription sub = NetWorkHelper.getInstance().commitFollow(mTeamId, 1, !mIsFocus)
                .subscribe(new SimpleNetSubscriber<Object>(mView, "me/follow") {
                    @Override
                    protected void success(Object o, String msg) {
                        super.success(o, msg);
                    }

                    @Override
                    protected void fail(int code, String msg) {
                        super.fail(code, msg);
                        mIsFocus = !mIsFocus;
                        mView.setFocus(mIsFocus);
                    }
                });
        addSubscription(sub);
    }

    /**
     * 获取战队的Web的fragment。
     *
     * @return the web fragment
     */
    public Fragment getWebFragment() {
        return mAdapter.getWebFragment();
    }

    /**
     * 获取是否关注。
     */
    private void getIsFocus() {
        Subscription sub = NetWorkHelper.getInstance().isMyFollow(mTeamId, 1)
                .subscribe(new SimpleNetSubscriber<IsMyFollowWrapper>(mView, "me/isFollowed") {
                    @Override
                    protected void success(IsMyFollowWrapper isMyFollowWrapper, String msg) {
                        super.success(isMyFollowWrapper, msg);
                        // An isFollowed of 1 means followed; any other value clears the flag. A
                        // failure is ignored, so the flag keeps its previous value.
                        mIsFocus = isMyFollowWrapper.isFollowed == 1;
                        mView.setFocus(mIsFocus);
                    }

                    @Override
                    protected void fail(int code, String msg) {

                    }
                });
        addSubscription(sub);
    }

    @Override
    public void comment() {
        // Uses the same type argument "5" as the comment-count request, so the list and the count
        // refer to the same target.
        CommentListAct.start(getView().getContext(), "5", mTeamId);
    }

    /**
     * 获取当前总的评论数量。
     */
    private void getCommentNum() {
        Subscription sub = NetWorkHelper.getInstance().getCommentCount("5", mTeamId)
                .subscribe(new SimpleNetSubscriber<CommentCountBean>(mView, "comment/count") {
                    @Override
                    protected void success(CommentCountBean commentCountBean, String msg) {
                        super.success(commentCountBean, msg);
                        // A failed count request is ignored, and the last known count stays on
                        // screen.
                        mCommentNum = commentCountBean.getCommentCount();
                        mView.setComment(mCommentNum);
                    }

                    @Override
                    protected void fail(int code, String msg) {
                    }
                });
        addSubscription(sub);
    }


    /**
     * Creates the fragments for the three tabs and keeps the summary web fragment so the presenter
     * can reach it through getWebFragment.
     */
    private static class TeamHomeAdapter extends FragmentPagerAdapter {
        private static final int SIZE = 3;
        private String[] mTitles;
        private String mTeamId;
        private Context mContext;
        private CommonWebViewFragment mWebFragment;

        /**
         * Instantiates a new Team home adapter.
         *
         * @param context the context
         * @param fm      the fm
         * @param teamId  the team id
         */
        public TeamHomeAdapter(Context context, FragmentManager fm, String teamId) {
            super(fm);
            mTeamId = teamId;
            mContext = context;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 1:
                    fragment = TeamBanPickFragment.init(mContext, mTeamId);
                    break;
                case 2:
                    fragment = TeamGameInfoFragment.init(mContext, mTeamId);
                    break;
                // Position 0, and any unexpected position, builds the summary web fragment and
                // records it in mWebFragment. FragmentPagerAdapter calls getItem only when the
                // FragmentManager doesn't already hold the fragment for that position, so
                // mWebFragment is null until this adapter creates position 0, and again after
                // release().
                default:
                    mWebFragment = CommonWebViewFragment.init(mContext, getSummaryUrl(), true,
                        LoadingHelper.THEME_TYPE.DATA_THEME);
                    fragment = mWebFragment;
                    break;
            }

            return fragment;
        }

        /**
         * 获取Web Fragment.
         *
         * @return the web fragment
         */
        public Fragment getWebFragment() {
            return mWebFragment;
        }

        /**
         * Inserts the team id into the summary page's query string.
         */
        private String getSummaryUrl() {
            return String.format(Locale.getDefault(), "http://stats.example/static/team_overview.html?teamId=%s",
                    mTeamId);
        }

        @Override
        public int getCount() {
            return SIZE;
        }

        /**
         * Gets titles.
         *
         * @return the titles
         */
        public String[] getTitles() {
            // Built lazily on the first call and cached afterwards; index order must stay in step
            // with the positions in getItem.
            if (mTitles == null) {
                mTitles = new String[SIZE];
                mTitles[0] = mContext.getString(R.string.team_summary);
                mTitles[1] = mContext.getString(R.string.bp_statics);
                mTitles[2] = mContext.getString(R.string.game_info);
            }
            return mTitles;
        }

        /**
         * Share.
         */
        public void share() {
            // Needs mWebFragment to be set, which means position 0 has been created and release()
            // has not yet run.
            mWebFragment.share(null);
        }

        /**
         * Release.
         */
        public void release() {
            mWebFragment = null;
        }
    }
}
